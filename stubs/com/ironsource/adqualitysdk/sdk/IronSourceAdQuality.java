// Stand-in for the ironSource AdQuality SDK: it starts for a context and an app key, logged under
// the tag "AdQuality", and throws without either.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class IronSourceAdQuality {
    private static IronSourceAdQuality instance;

    public static IronSourceAdQuality getInstance() {
        if (instance == null) { instance = new IronSourceAdQuality(); }
        return instance;
    }

    public void initialize(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("AdQuality needs a context and an app key");
        }
        Log.i("AdQuality", "initialized " + appKey);
    }
}
