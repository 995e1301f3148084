// Stand-in for TradPlus's global state: the activity in the foreground since the SDK started.
package com.tradplus.ads.base;

import android.app.Activity;

public class GlobalTradPlus {
    private static GlobalTradPlus instance;
    private Activity activity;

    public static GlobalTradPlus getInstance() {
        if (instance == null) { instance = new GlobalTradPlus(); }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
