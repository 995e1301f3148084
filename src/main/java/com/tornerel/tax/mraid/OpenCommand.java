/*
 * Carries out the MRAID open command by sending the url parameter to whatever should show it. Urls
 * containing "deeplink" are launched as intents, and intent-scheme urls are parsed into an Intent
 * first. Other urls notify the controller's open listener first. A non-web scheme goes to an
 * installed app that can handle it. Web urls, and non-web urls that no app handles, go to the
 * external browser or the in-app TaxWebViewActivity, as BrowserSettings decides. A missing url or
 * a failed deeplink launch is reported as an OPEN error rather than thrown.
 */
package com.tornerel.tax.mraid;

import android.content.Intent;
import android.net.Uri;

import com.tornerel.tax.common.intent.IntentChecker;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.ui.TaxWebViewActivity;
import com.tornerel.tax.util.BrowserSettings;
import com.tornerel.tax.util.IntentUtils;

import java.util.Map;

public class OpenCommand extends MraidCommand {

    public OpenCommand(Map<String, String> params, MraidController controller) {
        super(params, controller);
    }

    @Override
    public void execute() {
        String url = params.get("url");

        if (url == null) {
            controller.reportError(MraidAction.OPEN, "Url can not be null.");
            return;
        }

        if (url.contains("deeplink")) {
            Uri uri = Uri.parse(url);
            try {
                if ("intent".equalsIgnoreCase(uri.getScheme())) {
                    Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves the system to resolve the intent
                    // from its action, data and categories, not from a target named inside the
                    // url.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    IntentUtils.startIntent(controller.getContext(), intent);
                } else {
                    IntentUtils.startUri(controller.getContext(), uri);
                }
            } catch (Exception e) {
                // Any failure, from parsing the intent uri to starting it, ends here as an OPEN
                // error.
                controller.reportError(MraidAction.OPEN, "Could not open deeplink: " + url);
            }
        } else {
            MraidBrowserController browserController = controller.getBrowserController();
            LogUtil.d("MraidBrowserController", "Opening url: " + url);
            MraidController mraidController = browserController.controller;
            // The open listener hears about the open before any app or browser is launched.
            if (mraidController.getOnOpenListener() != null) {
                mraidController.getOnOpenListener().onOpen(mraidController);
            }
            // Non-web urls are handed to an app that can handle them, if any
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // When no installed app answers ACTION_VIEW for this url, the code only logs and
                // falls through to the browser launch below.
                if (!IntentChecker.canHandle(browserController.context, intent)) {
                    LogUtil.w("MraidBrowserController",
                            "Could not handle application specific action: " + url
                            + ". You may be running in the emulator or another device which does not have the required application.");
                } else {
                    browserController.launchApplicationUrl(url);
                    return;
                }
            }
            Intent intent;
            if (BrowserSettings.openInExternalBrowser) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            } else {
                intent = new Intent(browserController.context, TaxWebViewActivity.class);
                intent.putExtra("url", url);
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserController.context.startActivity(intent);
        }
    }

    /**
     * Accepts every request, whatever it contains.
     */
    @Override
    public boolean canExecute(MraidController.Request request) {
        return true;
    }

}
