// Stand-in for AppsFlyer's cross promotion: clicks and impressions are logged under the tag
// "AppsFlyer", and a click opens the promoted app's store page.
package com.appsflyer.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class CrossPromotionHelper {
    public static void logAndOpenStore(Context context, String promotedAppId, String campaign, Map<String, String> parameters) {
        Log.i("AppsFlyer", "cross promotion click " + promotedAppId + " " + campaign + " " + parameters);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promotedAppId));
        context.startActivity(store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logCrossPromoteImpression(Context context, String promotedAppId, String campaign, Map<String, String> parameters) {
        Log.i("AppsFlyer", "cross promotion impression " + promotedAppId + " " + campaign + " " + parameters);
    }
}
