// Stand-in for TorneRel's banner listener.
package com.tornerel.tax.api;

public interface OnTorneRelBannerListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClosed();

    void onAdClicked();

    void onAdFailedToLoad(TorneRelAdError torneRelAdError);
}
