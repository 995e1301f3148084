/*
 * Handles the MRAID getMaxSize command as unsupported; execute only reports a GET_MAX_SIZE error
 * through the display controller's error handler.
 */
package com.tornerel.tax.mraid;

import java.util.Map;

public class GetMaxSizeCommand extends MraidCommand {

    public GetMaxSizeCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        controller.getDisplayController().errorHandler.reportError(MraidAction.GET_MAX_SIZE, "Unsupported action getMaxSize");
    }

}
