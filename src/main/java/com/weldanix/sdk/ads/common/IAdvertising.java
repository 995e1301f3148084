package com.weldanix.sdk.ads.common;

/**
 * One ad network behind AdvertisingProxy; the proxy creates it by class name and hands it the
 * rewarded, interstitial and banner callbacks.
 */
public interface IAdvertising {
    /**
     * The callbacks arrive in the order rewarded, interstitial, banner, one callback per format.
     */
    void initalize(String extradata, AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds);

    void showRewardAds(String placementId);

    boolean isReadyRewardAd();

    void showInterstitialAds(String placementId);

    boolean isReadyInterstitial();

    void showBanner();

    void hideBanner();
}
