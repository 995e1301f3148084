/*
 * Mutable request description: the constructor sets only the method, and callers assign the URL,
 * tag, parameter builder and headers before RequestLauncher.send.
 */
package com.tornerel.tax.http;

import com.tornerel.tax.http.HttpTask.HttpRequestContract.HttpMethod2;
import com.tornerel.tax.model.request.RequestParams;

import java.util.Map;

public class RequestData {
    public HttpMethod2 method;
    public String url;
    public String tag;
    public RequestParams.Builder params;
    public Map<String, String> headers;

    public RequestData(HttpMethod2 method) {
        this.method = method;
    }
}
