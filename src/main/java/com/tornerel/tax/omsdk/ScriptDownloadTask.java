/*
 * Downloads a script as text from a url as a Runnable. When a callback is set and the text is
 * non-empty, it passes the text to a ScriptLoadedNotifier posted on the UI thread.
 */
package com.tornerel.tax.omsdk;

import com.tornerel.tax.ads.omid.OmidScriptListener;
import com.tornerel.tax.ads.omid.ScriptLoadedNotifier;
import com.tornerel.tax.util.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class ScriptDownloadTask implements Runnable {

    public final String url;
    public final OmidScriptLoader.LoadCallback callback;

    public ScriptDownloadTask(OmidScriptLoader loader, String url, OmidScriptLoader.LoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.url);
            InputStream inputStream = url.openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line, the last one included, gets a "\n"
                // back. A two-line response "a\r\nb" becomes "a\nb\n".
                builder.append(line + "\n");
            }

            // Without a callback the download still runs, but its result is dropped.
            if (callback == null) {
                return;
            }

            String script = builder.toString();
            // An empty response produces no notification at all.
            if (script.length() > 0) {
                ThreadUtils.runOnUiThread(new ScriptLoadedNotifier((OmidScriptListener) callback, script));
            }

        } catch (Throwable e) {
            // Download failures are ignored
        }
    }
}
