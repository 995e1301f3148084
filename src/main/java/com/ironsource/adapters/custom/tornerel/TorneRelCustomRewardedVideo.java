/*
 * Loads and shows a TorneRel rewarded ad through the mediation rewarded-video contract. loadAd
 * creates a new TorneRelRewardedAds for the configured placement and wires its listener to the
 * load listener. That listener forwards open, click, close, video start and end, reward and
 * failure events, and tracks availability in a flag. showAd only triggers the SDK's show, so all
 * later events go to the listener captured at load. Without a prior load that had non-null ad
 * data, showAd does nothing and availability stays false.
 */
package com.ironsource.adapters.custom.tornerel;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tornerel.tax.api.OnTorneRelRewardListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelRewardedAds;
import com.tornerel.tax.utils.TorneRelHelper;

public class TorneRelCustomRewardedVideo extends BaseRewardedVideo<TorneRelCustomAdapter> {

    /**
     * True from a load success until the ad closes or a later load fails; a failed show leaves it
     * true.
     */
    private boolean mIsAdAvailable;
    /**
     * Replaced by each load with non-null ad data, which drops the previous ad object.
     */
    private TorneRelRewardedAds mTorneRelRewardedAds;

    public TorneRelCustomRewardedVideo(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, final Activity activity, final RewardedVideoAdListener listener) {
        if (adData != null) {
            // placementId must be present in the configuration, because a missing entry would fail
            // on toString.
            final String placementId = adData.getConfiguration().get("placementId").toString();
            mTorneRelRewardedAds = new TorneRelRewardedAds(activity);
            mTorneRelRewardedAds.setAdUnitId(placementId);
            // This click flag is created per load and held in an array so the listener can change
            // it; only the first click on each loaded ad is reported.
            final boolean[] isClicked = new boolean[1];
            mTorneRelRewardedAds.setListener(new OnTorneRelRewardListener() {
                @Override
                public void onAdLoaded() {
                    // Cleared on close and on a failed load.
                    mIsAdAvailable = true;
                    listener.onAdLoadSuccess();
                }

                @Override
                public void onAdShown() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    if (!isClicked[0]) {
                        // The first click is also sent to the SDK as a custom event carrying the
                        // placement id.
                        TorneRelHelper.reportCustomEvent(activity, "ironsource_ads_rewarded_click", placementId);
                        listener.onAdClicked();
                        isClicked[0] = true;
                    }
                }

                @Override
                public void onAdClosed() {
                    mIsAdAvailable = false;
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(TorneRelAdError torneRelAdError) {
                    mIsAdAvailable = false;
                    // ErrorUtils maps code 3 to no fill and any other code to internal.
                    listener.onAdLoadFailed(ErrorUtils.getType(torneRelAdError), torneRelAdError.getCode(), torneRelAdError.getMessage());
                }

                @Override
                public void onAdShowFailed(TorneRelAdError torneRelAdError) {
                    listener.onAdShowFailed(torneRelAdError.getCode(), torneRelAdError.getMessage());
                }

                // Video start maps to mediation started, separately from onAdShown, which maps to
                // opened.
                @Override
                public void onVideoStart() {
                    listener.onAdStarted();
                }

                // Video completion maps to mediation ended; the reward is reported only through
                // onRewarded.
                @Override
                public void onVideoCompleted() {
                    listener.onAdEnded();
                }

                @Override
                public void onRewarded(TorneRelRewardedAds.RewardItem rewardItem) {
                    listener.onAdRewarded();
                }

                @Override
                public void onRewardFailed() {

                }
            });
            mTorneRelRewardedAds.loadReward();
        }
    }

    @Override
    public void showAd(AdData adData, RewardedVideoAdListener listener) {
        // The listener argument is unused, because show results come through the listener captured
        // at load.
        if (mTorneRelRewardedAds != null) {
            mTorneRelRewardedAds.showReward();
        }
    }

    /**
     * Returns the flag kept by the callbacks rather than asking the SDK.
     */
    @Override
    public boolean isAdAvailable(AdData adData) {
        return mIsAdAvailable;
    }
}
