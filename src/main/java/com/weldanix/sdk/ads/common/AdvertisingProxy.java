/*
 * Bridges Unity calls to a single ad network that is chosen by name at run time, and reports that
 * network's ad events back to Unity. initialize maps the name to a class, creates it by reflection
 * as an IAdvertising, and hands it three AdsCallback instances. Those callbacks forward rewarded,
 * interstitial and banner events as UnitySendMessage calls to the "AdvertisingProxy" game object.
 * After a successful initialize, canInitialize is false and later initialize calls do nothing.
 * Until a network exists, each show or hide method does nothing and each readiness query returns
 * false.
 */
package com.weldanix.sdk.ads.common;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy {
    private static AdvertisingProxy _instance = null;

    /*
     * Advertising SDK Instance
     */
    private IAdvertising _advertising = null;
    private boolean canInitialize = true;
    private String _adsNative;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AdvertisingProxy getInstance() {
        if (_instance == null) {
            _instance = new AdvertisingProxy();
        }

        return _instance;
    }

    /**
     * Each override calls the base AdsCallback first and then posts a Unity message named after
     * the event; onAdShow sends the fixed text "impression" rather than a network name.
     */
    private AdsCallback rewardAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String adNetwork) {
            super.onAdLoaded(adNetwork);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnRewardAdLoaded", adNetwork);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnRewardAdShow", "impression");
        }

        @Override
        public void onAdClose(String adNetwork) {
            super.onAdClose(adNetwork);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnRewardAdClose", adNetwork);
        }

        @Override
        public void onImpression(String data) {
            super.onImpression(data);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnRewardAdImpression", data);
        }
    };

    private AdsCallback interstitialAdsCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String adNetwork) {
            super.onAdLoaded(adNetwork);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdLoaded", adNetwork);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdShow", "impression");
        }

        @Override
        public void onAdClose(String adNetwork) {
            super.onAdClose(adNetwork);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdClose", adNetwork);
        }

        @Override
        public void onImpression(String data) {
            super.onImpression(data);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdImpression", data);
        }
    };

    /**
     * Only load and impression are overridden here, so banner show and close events produce no
     * Unity message.
     */
    private AdsCallback bannerCallback = new AdsCallback() {
        @Override
        public void onAdLoaded(String adNetwork) {
            super.onAdLoaded(adNetwork);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnBannerLoaded", adNetwork);
        }

        @Override
        public void onImpression(String data) {
            super.onImpression(data);
            AdvertisingProxy.UnitySendMessage("AdvertisingProxy", "OnBannerImpression", data);
        }
    };

    /**
     * adsNative must match one of the four map keys exactly, including case; any other name
     * returns silently and leaves _advertising null. _adsNative is stored before that check, so it
     * keeps even an unknown name.
     */
    public void initialize(String applovinKey, String adsNative) {
        if (!canInitialize) {
            return;
        }

        _adsNative = adsNative;
        Map<String, String> networkObject = new HashMap<String, String>();
        networkObject.put("Admob", "com.weldanix.sdk.ads.admob.AdmobSDK");
        networkObject.put("Ironsource", "com.weldanix.sdk.ads.ironsource.IronsourceSDK");
        networkObject.put("Topon", "com.weldanix.sdk.ads.topon.ToponSDK");
        networkObject.put("Max", "com.weldanix.sdk.ads.max.MaxSDK");

        if (!networkObject.containsKey(adsNative)) {
            return;
        }

        try {
            // The named class must be on the classpath and have an accessible no-argument
            // constructor for newInstance to succeed.
            Class classType = Class.forName(networkObject.get(adsNative));
            if (classType == null) {
                return;
            }
            _advertising = (IAdvertising)classType.newInstance();
            // If this call throws a runtime exception, canInitialize stays true while _advertising
            // is already set.
            _advertising.initalize(applovinKey, rewardAdsCallback, interstitialAdsCallback, bannerCallback);
            // The flag is cleared only after the network's initalize returns, so that a failed
            // attempt can be retried.
            canInitialize = false;
        } catch (ClassNotFoundException e) {
            canInitialize = true;
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            canInitialize = true;
            e.printStackTrace();
        } catch (InstantiationException e) {
            canInitialize = true;
            e.printStackTrace();
        }
    }

    public void showRewardAds(String placement) {
        if (_advertising == null) {
            return;
        }

        _advertising.showRewardAds(placement);
    }

    public boolean isReadyRewardAd() {
        if (_advertising == null) {
            return false;
        }

        return _advertising.isReadyRewardAd();
    }

    public void showInterstitialAds(String placement) {
        if (_advertising == null) {
            return;
        }

        _advertising.showInterstitialAds(placement);
    }

    public boolean isReadyInterstitial() {
        if (_advertising == null) {
            return false;
        }

        return _advertising.isReadyInterstitial();
    }

    public void showBanner() {
        if (_advertising == null) {
            return;
        }
        _advertising.showBanner();
    }

    public void hideBanner() {
        if (_advertising == null) {
            return;
        }
        _advertising.hideBanner();
    }

    /**
     * Posts the message onto the current activity's UI thread; when no activity is set, the
     * message is silently dropped.
     */
    public static void UnitySendMessage(final String gameObject, final String method, final String message) {
        if (UnityPlayer.currentActivity != null) {
            UnityPlayer.currentActivity.runOnUiThread( () -> UnityPlayer.UnitySendMessage(gameObject, method, message));
        }
    }
}
