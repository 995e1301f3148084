/*
 * Handles the MRAID getResizeProperties command as unsupported; execute reports a
 * GET_RESIZE_PROPERTIES error straight through the controller's own reportError.
 */
package com.tornerel.tax.mraid;

import java.util.Map;

public class GetResizePropertiesCommand extends MraidCommand {

    public GetResizePropertiesCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        controller.reportError(MraidAction.GET_RESIZE_PROPERTIES, "Unsupported action getResizeProperties.");
    }

}
