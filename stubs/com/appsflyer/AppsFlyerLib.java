// Stand-in for the AppsFlyer SDK; nothing is sent. Start answers organic conversion data on the
// main looper, or a failure for an empty dev key; calls are logged under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) { instance = new AppsFlyerLib(); }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void enableTCFDataCollection(boolean enable) {
        Log.i(TAG, "TCF data collection " + enable);
    }

    /**
     * Logs and answers locally from a fixed map, unlike the real SDK, which reports conversion
     * data it gets back from AppsFlyer's servers.
     */
    public void start(Context context) {
        Log.i(TAG, "start " + devKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (conversionListener == null) { return; }
            if (TextUtils.isEmpty(devKey)) {
                conversionListener.onConversionDataFail("dev key is empty");
                return;
            }
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(conversionData);
        });
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
        Log.i(TAG, "customer user id " + id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
