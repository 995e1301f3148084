/*
 * Connects ironSource mediation's network start-up to the TradPlus SDK. init reads "appid" from
 * the AdData, reports failure when it is missing and reports success at once when TradPlus is
 * already initialized. Otherwise it registers a TradPlus init listener that relays success, then
 * starts the SDK. The remaining methods report version strings and map the debug flag to TradPlus
 * test-device mode; the banner and interstitial classes are typed on this adapter.
 */
package com.ironsource.adapters.custom.hkwl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.tradplus.ads.base.TradPlus;
import com.tradplus.ads.base.util.TestDeviceUtil;
import com.tradplus.ads.open.TradPlusSdk;

public class HKWLCustomAdapter extends BaseAdapter {
    private static final String TAG = "TPMediationAdapter";

    @Override
    public void init(AdData adData, Context context, final NetworkInitializationListener networkInitializationListener) {
        String appId = adData.getString("appid");
        // A null or empty appid ends init with code 0. When no listener was passed, it returns
        // silently.
        if (TextUtils.isEmpty(appId)) {
            if (networkInitializationListener != null) {
                networkInitializationListener.onInitFailed(0, "appId is Empty");
                return;
            }
            return;
        }
        // Skips registering another init listener and calling initSdk a second time, and reports
        // success synchronously.
        if (TradPlusSdk.getIsInit()) {
            Log.i(TAG, "TradPlus SDK IsInit: ");
            if (networkInitializationListener != null) {
                networkInitializationListener.onInitSuccess();
                return;
            }
            return;
        }
        // Registered before initSdk so that a callback fired by the start-up reaches the
        // ironSource listener. Only the success callback is overridden here.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                Log.i(HKWLCustomAdapter.TAG, "TradPlus SDK...onInitSuccess");
                if (networkInitializationListener != null) {
                    networkInitializationListener.onInitSuccess();
                }
            }
        });
        Log.i(TAG, "Initializing TradPlus SDK...");
        TradPlusSdk.initSdk(context, appId);
    }

    @Override
    public String getNetworkSDKVersion() {
        return TradPlus.getTradPlusVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    public String getAliasAdapterName() {
        return "v731";
    }

    @Override
    public void setAdapterDebug(boolean isDebug) {
        // Sets test-device mode on the TradPlus singleton, so it applies to every ad this SDK
        // serves.
        TestDeviceUtil.getInstance().setTestDevice(isDebug);
    }
}
