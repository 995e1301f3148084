// Stand-in for TorneRel's interstitial listener.
package com.tornerel.tax.api;

public interface OnTorneRelInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(TorneRelAdError torneRelAdError);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdShowFailed(TorneRelAdError torneRelAdError);
}
