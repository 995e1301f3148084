// Stand-in for a TradPlus rewarded ad; no ads are served. A load with an ad unit id fills on the
// main looper, one without fails, and is logged under the tag "TradPlus" with its custom params;
// a show of the loaded ad reports its impression, video start and end, reward and close.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Map;

public class TPReward {
    private final String adUnitId;
    private RewardAdListener listener;
    private Map<String, Object> customParams;
    private boolean ready;

    public TPReward(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    public void loadAd() {
        Log.i("TradPlus", "reward load " + adUnitId + " " + customParams);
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
            listener.onAdReward(adInfo);
            listener.onAdClosed(adInfo);
        });
    }
}
