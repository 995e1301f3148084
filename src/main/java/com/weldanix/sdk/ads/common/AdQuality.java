/*
 * Keeps one lazily created AdQuality and passes an app key, with Unity's current activity, to the
 * IronSource Ad Quality SDK.
 */
package com.weldanix.sdk.ads.common;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.unity3d.player.UnityPlayer;

public class AdQuality {
    private static AdQuality _instance;

    public static AdQuality getInstance(){
        if (_instance == null){
            _instance = new AdQuality();
        }
        return _instance;
    }

    public void initialize(String appKey){
        try {
            IronSourceAdQuality.getInstance().initialize(UnityPlayer.currentActivity, appKey);
        } catch (Exception e) {
            Log.e("AdQuality", "AdQuality Initialzie Error");
        }
    }
}
