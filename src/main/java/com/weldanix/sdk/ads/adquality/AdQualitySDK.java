/*
 * Lazily creates one shared instance that starts the ironSource Ad Quality SDK on the current
 * Unity activity with a caller-supplied app key, logging an error instead of throwing when
 * start-up fails.
 */
package com.weldanix.sdk.ads.adquality;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.unity3d.player.UnityPlayer;

public class AdQualitySDK {
    private static AdQualitySDK _instance = null;

    public static AdQualitySDK getInstance() {
        if (_instance == null) {
            _instance = new AdQualitySDK();
        }

        return _instance;
    }

    public void initialize(String appKey) {
        try {
            IronSourceAdQuality.getInstance().initialize(UnityPlayer.currentActivity, appKey);
        } catch (Exception e) {
            Log.e("AdQuality", "AdQuality Initialzie Error");
        }
    }
}
