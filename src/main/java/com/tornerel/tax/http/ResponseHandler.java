/*
 * Adapts a RequestData to HttpRequestContract for HttpTask: it serves the URL, method and headers
 * from the request data, builds the JSON body by stamping device, channel and advertising details
 * onto the parameter builder, and takes both timeouts from NetworkConfig. When the task completes,
 * onResponse reports either a parsed result or the raw status, depending on which callback
 * interface the caller supplied.
 */
package com.tornerel.tax.http;

import android.text.TextUtils;

import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.base.config.NetworkConfig;
import com.tornerel.tax.core.info.ChannelInfo;
import com.tornerel.tax.core.info.InstallInfo;
import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.http.HttpTask.HttpRequestContract;
import com.tornerel.tax.http.HttpTask.HttpRequestContract.HttpMethod2;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.model.request.RequestParams;
import com.tornerel.tax.util.DeviceIdHelper;
import com.tornerel.tax.util.adid.AdIdHelper;
import com.tornerel.tax.util.adid.AdIdInfo;
import com.tornerel.tax.util.device.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ResponseHandler implements HttpRequestContract {
    public final RequestData requestData;
    public final RequestLauncher.Callback callback;

    public ResponseHandler(RequestData requestData, RequestLauncher.Callback callback) {
        this.requestData = requestData;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String url = requestData.url;
        LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] { 36, 58 }), Crypto.decrypt(new byte[] {}, new byte[] {}) + url);
        return url;
    }

    @Override
    public HttpMethod2 getMethod() {
        HttpMethod2 method = requestData.method;
        LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] { -101, 121 }), Crypto.decrypt(new byte[] {}, new byte[] { -33, 6 }) + method);
        return method;
    }

    @Override
    public String getBody() {
        // Mutates the caller's builder in place, so the added fields remain on it after the
        // request.
        RequestParams.Builder request = requestData.params;
        // Any exception here is swallowed, so fields set before a failing step are kept and later
        // ones are skipped; a null builder fails here silently, then again at requireNonNull
        // below.
        try {
            request.networkType = DeviceInfo.getNetworkType(TorneRelAds.getContext());
            request.deviceId = DeviceIdHelper.getDeviceId(TorneRelAds.getContext());
            request.channel = ChannelInfo.getChannel(TorneRelAds.getContext());
            request.debugUser = DeviceInfo.isDebugUser(TorneRelAds.getContext())
                    ? Crypto.decrypt(new byte[] { -125 }, new byte[] { -78, 44 })
                    : Crypto.decrypt(new byte[] { -61 }, new byte[] { -13, -42 });
            AdIdInfo dinfo = AdIdHelper.getInfo(TorneRelAds.getContext());
            // The advertising id and its tracking flag are only added when the info exists and its
            // id is non-empty.
            if (dinfo != null) {
                if (!TextUtils.isEmpty(dinfo.id)) {
                    request.advertisingId = dinfo.id;
                    request.limitAdTracking = dinfo.limitAdTracking
                            ? Crypto.decrypt(new byte[] { 25 }, new byte[] { 40, 20 })
                            : Crypto.decrypt(new byte[] { -83 }, new byte[] { -99, 65 });
                }
            }
            // Install info is attached only to the install-report request; calling getUrl here
            // logs the URL a second time.
            if (getUrl().equals(ChannelInfo.getInstallReportUrl(TorneRelAds.getContext()))) {
                request.installInfo = InstallInfo.collect(TorneRelAds.getContext());
            }
        } catch (Exception e) {
        }
        Objects.requireNonNull(request);
        String body = null;
        // A serialization failure also yields a null body rather than an exception.
        try {
            body = new RequestParams(request).toJson().toString();
        } catch (Exception e) {
        }
        return body;
    }

    @Override
    public int getConnectTimeout() {
        return NetworkConfig.getTimeout();
    }

    @Override
    public int getReadTimeout() {
        return NetworkConfig.getTimeout();
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.headers;
    }

    @Override
    public void onResponse(int code, byte[] responseBody, Map<String, List<String>> headers, String message) {
        // ResponseCallback is checked first, so a callback implementing both interfaces only gets
        // onResult; a null or plain Callback gets nothing.
        if (callback instanceof RequestLauncher.ResponseCallback) {
            String tag = requestData.tag;
            RequestLauncher.ResponseCallback responseCallback = (RequestLauncher.ResponseCallback) callback;
            // -1 is what callers see when the reply is successful but the JSON lacks the code key
            // or cannot be parsed.
            int errCode = -1;
            String errMsg;
            String data = null;
            LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] {}), Crypto.decrypt(new byte[] {}, new byte[] {}) + code);
            // Any status other than 200 or 204 is passed through as the error code, with the
            // transport message and null data.
            if (code != 200 && code != 204) {
                errCode = code;
                errMsg = message;
            } else {
                String bodyStr = null;
                errMsg = message;
                // 解析接口数据
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        bodyStr = new String(responseBody, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        errMsg = e.getLocalizedMessage();
                    }
                }
                // A non-empty body clears the transport message, so errMsg ends up null unless the
                // JSON supplies one.
                if (!TextUtils.isEmpty(bodyStr)) {
                    errMsg = null;
                    try {
                        // Malformed JSON is ignored, leaving errCode -1 and errMsg null, with any
                        // fields read before the failure kept.
                        JSONObject jsonObject = new JSONObject(bodyStr);
                        if (jsonObject.has(Crypto.decrypt(new byte[] {}, new byte[] { 87, -73 }))) {
                            errCode = jsonObject.getInt(Crypto.decrypt(new byte[] {}, new byte[] { -7, 86 }));
                        }
                        if (jsonObject.has(Crypto.decrypt(new byte[] {}, new byte[] { 35, -123 }))) {
                            errMsg = jsonObject.getString(Crypto.decrypt(new byte[] {}, new byte[] { -91, -91 }));
                        }
                        if (jsonObject.has(Crypto.decrypt(new byte[] {}, new byte[] { 108, -103 }))) {
                            data = jsonObject.getString(Crypto.decrypt(new byte[] {}, new byte[] { -102, 1 }));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A success status with no body maps to 7; for example a 204 with an empty
                    // body gives onResult(7, message, null).
                    errCode = 7;
                }
            }
            LogUtil.iv(Crypto.decrypt(new byte[] {}, new byte[] { -120, -53 }), Crypto.decrypt(new byte[] {}, new byte[] { -114, 57 }) + errCode + Crypto.decrypt(new byte[] {}, new byte[] { -113, 53 }) + tag + Crypto.decrypt(new byte[] {}, new byte[] {}) + errMsg);
            if (responseCallback != null) {
                responseCallback.onResult(errCode, errMsg, data);
            }
        } else if (callback instanceof RequestLauncher.ErrorCallback) {
            String tag = requestData.tag;
            RequestLauncher.ErrorCallback errorCallback = (RequestLauncher.ErrorCallback) callback;
            if (errorCallback != null) {
                errorCallback.onError(code, message);
            }
        }
    }
}
