// Stand-in for PubMatic's OpenWrap SDK settings; it logs the app info under the tag "OpenWrap".
package com.pubmatic.sdk.common;

import android.util.Log;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        Log.i("OpenWrap", "store URL " + applicationInfo.getStoreURL());
    }
}
