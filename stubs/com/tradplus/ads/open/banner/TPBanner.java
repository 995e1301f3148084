// Stand-in for a TradPlus banner; no ads are served. A load with an ad unit id fills on the main
// looper, one without fails; the impression comes when the banner is attached to a window, and a
// click on it is reported. Loads are logged under the tag "TradPlus" with their custom params.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Map;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private Map<String, Object> customParams;
    private TPAdInfo adInfo;

    public TPBanner(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (adInfo != null && listener != null) { listener.onAdImpression(adInfo); }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        setOnClickListener(view -> {
            if (adInfo != null && listener != null) { listener.onAdClicked(adInfo); }
        });
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    public void loadAd(String adUnitId) {
        Log.i("TradPlus", "banner load " + adUnitId + " " + customParams);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) { return; }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(new TPAdError(1002, "ad unit id is empty"));
                return;
            }
            adInfo = new TPAdInfo(adUnitId);
            listener.onAdLoaded(adInfo);
        });
    }

    public void onDestroy() {
        Log.i("TradPlus", "banner destroy");
        listener = null;
        adInfo = null;
    }
}
