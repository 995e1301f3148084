// Stand-in for a TorneRel interstitial; no ads are served. A load fills on the main looper as
// TorneRelAds.loadError allows; a show of the loaded ad reports shown and closed, and one with
// nothing loaded fails.
package com.tornerel.tax.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TorneRelInterstitialAds {
    private String adUnitId;
    private OnTorneRelInterstitialListener listener;
    private boolean loaded;

    public TorneRelInterstitialAds(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OnTorneRelInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadInterstitial() {
        Log.i(TorneRelAds.TAG, "interstitial load " + adUnitId);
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

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                listener.onAdShowFailed(new TorneRelAdError(4, "No ad to show"));
                return;
            }
            loaded = false;
            listener.onAdShown();
            listener.onAdClosed();
        });
    }
}
