// Stand-in for TorneRel's rewarded listener.
package com.tornerel.tax.api;

public interface OnTorneRelRewardListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(TorneRelAdError torneRelAdError);

    void onAdShowFailed(TorneRelAdError torneRelAdError);

    void onVideoStart();

    void onVideoCompleted();

    void onRewarded(TorneRelRewardedAds.RewardItem rewardItem);

    void onRewardFailed();
}
