/*
 * Handles the MRAID getDefaultPosition command by refusing it: execute only sends an
 * unsupported-action error for GET_DEFAULT_POSITION to the display controller's error handler.
 */
package com.tornerel.tax.mraid;

import java.util.Map;

public class GetDefaultPositionCommand extends MraidCommand {

    public GetDefaultPositionCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        controller.getDisplayController().errorHandler.reportError(MraidAction.GET_DEFAULT_POSITION, "Unsupported action getDefaultPosition");
    }

}
