// Stand-in for the TorneRel ad SDK start; no ads are served. Calls are logged under the tag
// "TorneRel".
package com.tornerel.tax.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TorneRelAds {
    static final String TAG = "TorneRel";
    private static boolean initialized;
    private static String channel;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setChannel(String channel) {
        TorneRelAds.channel = channel;
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init " + appKey + " channel " + channel);
        initialized = true;
    }

    public static void setLGPDConsent(int consent) {
        Log.i(TAG, "LGPD consent " + consent);
    }

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    /**
     * The error a load of this ad unit ends with, or null when it fills: code 1 before init, code
     * 3 (no fill) without an ad unit id.
     */
    static TorneRelAdError loadError(String adUnitId) {
        if (!initialized) { return new TorneRelAdError(1, "SDK is not initialized"); }
        if (TextUtils.isEmpty(adUnitId)) { return new TorneRelAdError(3, "No fill"); }
        return null;
    }
}
