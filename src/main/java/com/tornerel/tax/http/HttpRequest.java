/*
 * Carries one request's method, URL, body, headers and callback as final fields and answers
 * HttpTask's queries through HttpRequestContract. The URL and method getters write a log line each
 * time they are read, and both timeouts are fixed constants rather than configured values. When
 * the task finishes, onResponse turns the raw bytes into a string and forwards it to the optional
 * callback.
 */
package com.tornerel.tax.http;

import android.text.TextUtils;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.http.HttpTask.HttpRequestContract;
import com.tornerel.tax.http.HttpTask.HttpRequestContract.HttpMethod2;
import com.tornerel.tax.log.LogUtil;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

public class HttpRequest implements HttpRequestContract {

    public final String url;
    public final HttpMethod2 method;
    public final String body;
    /**
     * Raw Map; getHeaders hands it back as Map<String, String> without checking entry types.
     */
    public final Map headers;
    public final HttpHelper.ResultCallback callback;

    public HttpRequest(HttpMethod2 method,
                       String url,
                       String body,
                       Map headers,
                       HttpHelper.ResultCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] { -101, -77 }), Crypto.decrypt(new byte[] {}, new byte[] { -119, -36 }) + url);
        return url;
    }

    @Override
    public HttpMethod2 getMethod() {
        LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] { -117, -39 }), Crypto.decrypt(new byte[] {}, new byte[] { -101, 54 }) + method);
        return method;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public int getConnectTimeout() {
        return 1000 * 60;
    }

    @Override
    public int getReadTimeout() {
        return 1000 * 60;
    }

    @Override
    public void onResponse(int code, byte[] responseBody, Map<String, List<String>> headers, String message) {
        String def = Crypto.decrypt(new byte[] {}, new byte[] {});
        // A null or empty server message is swapped for the default string from Crypto.decrypt
        // before it reaches the callback.
        message = TextUtils.isEmpty(message) ? def : message;
        // Stays empty, not null, when no body is decoded, so GET or bodiless replies reach the
        // callback as "".
        String res = "";
        // Only POST responses carry their body on to the callback
        if (responseBody != null && responseBody.length > 0 && method == HttpMethod2.POST){
            Charset charset = Charset.forName(Crypto.decrypt(new byte[] {}, new byte[] { -14, 123 }));
            res = new String(responseBody, charset);
        }
        // The callback is optional; with none, the response is dropped after decoding.
        if (callback != null) {
            callback.onResult(code, message, res);
        }
    }
}
