package com.weldanix.sdk.ads.common;

/**
 * Ad events of one ad format; each method does nothing unless overridden.
 */
public class AdsCallback {
    public void onAdLoaded(String adNetwork) {
    }

    /**
     * Unlike load and close, show carries no network name.
     */
    public void onAdShow() {
    }

    public void onAdClose(String adNetwork) {
    }

    public void onImpression(String data) {
    }
}
