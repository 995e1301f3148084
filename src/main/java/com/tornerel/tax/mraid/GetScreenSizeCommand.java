/*
 * Handles the MRAID getScreenSize command as unsupported; execute only reports a GET_SCREEN_SIZE
 * error through the display controller's error handler.
 */
package com.tornerel.tax.mraid;

import java.util.Map;

public class GetScreenSizeCommand extends MraidCommand {

    public GetScreenSizeCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        controller.getDisplayController().errorHandler.reportError(MraidAction.GET_SCREEN_SIZE, "Unsupported action getScreenSize");
    }

}
