/*
 * Static entry points that wrap a URL, headers, optional body and callback into an HttpRequest,
 * attach it to a fresh HttpTask and execute it with the caller's read timeout; the task later
 * reports back through HttpRequest.onResponse, which calls the ResultCallback.
 */
package com.tornerel.tax.http;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.http.HttpTask.HttpRequestContract.HttpMethod2;

import java.util.Map;

public class HttpHelper {
    static {
        Crypto.decrypt(new byte[] {}, new byte[] { -97, 70 });
    }

    public interface ResultCallback {
        /**
         * Receives the status code, message and response text; the text is empty unless the
         * request was a POST with a non-empty reply.
         */
        void onResult(int code, String message, String responseBody);
    }

    public static void get(String url,
                           int readTimeout,
                           Map<String, String> headers,
                           ResultCallback callback) {
        HttpTask task = new HttpTask();
        task.request = new HttpRequest(HttpMethod2.GET, url, null, headers, callback);
        task.execute(readTimeout);
    }

    public static void post(String url,
                            int readTimeout,
                            Map<String, String> headers,
                            String data,
                            ResultCallback callback) {
        HttpTask task = new HttpTask();
        task.request = new HttpRequest(HttpMethod2.POST, url, data, headers, callback);
        task.execute(readTimeout);
    }
}
