// Stand-in for APS (Amazon Publisher Services) registration; no ads are served. The app key given
// here lets DTBAdRequest answer bids.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AdRegistration {
    private static final String TAG = "APS";
    static String appKey;

    public static AdRegistration getInstance(String appKey, Context context) {
        Log.i(TAG, "register " + appKey);
        AdRegistration.appKey = appKey;
        return new AdRegistration();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.i(TAG, "MRAID policy " + policy);
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo adNetworkInfo) {
        Log.i(TAG, "ad network " + adNetworkInfo.adNetwork);
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.i(TAG, "MRAID versions " + Arrays.toString(versions));
    }
}
