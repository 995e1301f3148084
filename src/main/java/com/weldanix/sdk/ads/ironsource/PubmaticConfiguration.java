/*
 * Gives PubMatic OpenWrap the app's store URL, read from a string resource on Unity's current
 * activity. If there is no activity it does nothing, and a malformed URL is rethrown as an
 * unchecked exception.
 */
package com.weldanix.sdk.ads.ironsource;

import android.app.Activity;

import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.unity3d.player.UnityPlayer;

import java.net.MalformedURLException;
import java.net.URL;

public class PubmaticConfiguration{
    public static void config(){
        Activity mainActivity = UnityPlayer.currentActivity;
        // Without an activity the string resource cannot be read, so PubMatic is left without
        // application info.
        if (mainActivity == null) return;
        String storeUrl = mainActivity.getString(R.string.app_url);
        POBApplicationInfo applicationInfo = new POBApplicationInfo();
        try {
            applicationInfo.setStoreURL(new URL(storeUrl));
        } catch (MalformedURLException e) {
            // The exception is rethrown as unchecked, so it reaches initalize and stops the ad
            // setup.
            throw new RuntimeException(e);
        }
        OpenWrapSDK.setApplicationInfo(applicationInfo);
    }
}
