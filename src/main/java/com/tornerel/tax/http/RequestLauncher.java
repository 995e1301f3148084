/*
 * Sends a RequestData by wrapping it in a ResponseHandler run on a new HttpTask; the empty
 * Callback interface only marks callbacks, and the subtype passed decides whether ResponseHandler
 * reports a parsed result or the raw status.
 */
package com.tornerel.tax.http;

import com.tornerel.tax.crypto.Crypto;

public class RequestLauncher {
    static {
        Crypto.decrypt(new byte[] {}, new byte[] {});
    }

    public interface Callback {

    }

    public interface ResponseCallback extends Callback {
        void onResult(int errCode, String errMsg, String data);
    }

    public interface ErrorCallback extends Callback {
        void onError(int code, String message);
    }

    public static void send(RequestData requestData, int readTimeout, Callback callback) {
        HttpTask task = new HttpTask();
        task.request = new ResponseHandler(requestData, callback);
        task.execute(readTimeout);
    }
}
