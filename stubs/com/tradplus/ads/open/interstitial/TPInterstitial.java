// Stand-in for a TradPlus interstitial; no ads are served. A load with an ad unit id fills on the
// main looper, one without fails; a show of the loaded ad reports its impression, video start and
// end, and close.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public TPInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("TradPlus", "interstitial load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailed(new TPAdError(1002, "ad unit id is empty"));
                return;
            }
            ready = true;
            listener.onAdLoaded(new TPAdInfo(adUnitId));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity, String sceneId) {
        ready = false;
        TPAdInfo adInfo = new TPAdInfo(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdImpression(adInfo);
            listener.onAdVideoStart(adInfo);
            listener.onAdVideoEnd(adInfo);
            listener.onAdClosed(adInfo);
        });
    }
}
