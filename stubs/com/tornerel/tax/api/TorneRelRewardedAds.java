// Stand-in for a TorneRel rewarded ad; no ads are served. A load fills on the main looper as
// TorneRelAds.loadError allows; a show of the loaded ad reports shown, video start and end, the
// reward and close, and one with nothing loaded fails.
package com.tornerel.tax.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TorneRelRewardedAds {
    public static class RewardItem {
    }

    private String adUnitId;
    private OnTorneRelRewardListener listener;
    private boolean loaded;

    public TorneRelRewardedAds(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OnTorneRelRewardListener listener) {
        this.listener = listener;
    }

    public void loadReward() {
        Log.i(TorneRelAds.TAG, "reward load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            TorneRelAdError error = TorneRelAds.loadError(adUnitId);
            loaded = error == null;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void showReward() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                listener.onAdShowFailed(new TorneRelAdError(4, "No ad to show"));
                return;
            }
            loaded = false;
            listener.onAdShown();
            listener.onVideoStart();
            listener.onVideoCompleted();
            listener.onRewarded(new RewardItem());
            listener.onAdClosed();
        });
    }
}
