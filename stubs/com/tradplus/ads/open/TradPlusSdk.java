// Stand-in for the TradPlus SDK start; no ads are served. Init follows the foreground activity for
// GlobalTradPlus and completes on the main looper.
package com.tradplus.ads.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.base.GlobalTradPlus;

public class TradPlusSdk {
    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    private static boolean isInit;
    private static TradPlusInitListener initListener;

    public static boolean getIsInit() {
        return isInit;
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        Log.i("TradPlus", "init " + appId);
        if (context instanceof Activity) { GlobalTradPlus.getInstance().setActivity((Activity) context); }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { GlobalTradPlus.getInstance().setActivity(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (GlobalTradPlus.getInstance().getActivity() == activity) { GlobalTradPlus.getInstance().setActivity(null); }
            }
        });
        // In this stub, init reports success on the next main-looper turn for any app id and never
        // fails, while the TradPlus SDK starts only after fetching its server configuration.
        new Handler(Looper.getMainLooper()).post(() -> {
            isInit = true;
            if (initListener != null) { initListener.onInitSuccess(); }
        });
    }
}
