/*
 * Handles the MRAID getCurrentPosition command by refusing it: execute only sends an
 * unsupported-action error for GET_CURRENT_POSITION to the display controller's error handler.
 */
package com.tornerel.tax.mraid;

import java.util.Map;

public class GetCurrentPositionCommand extends MraidCommand {

    public GetCurrentPositionCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        controller.getDisplayController().errorHandler.reportError(MraidAction.GET_CURRENT_POSITION, "Unsupported action getCurrentPosition");
    }

}
