// Stand-in for a TorneRel banner; no ads are served. A load fills on the main looper as
// TorneRelAds.loadError allows; the ad view reports shown when attached to a window and each click
// on it. Loads are logged under the tag "TorneRel" with their size.
package com.tornerel.tax.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.tornerel.tax.core.AdSize;

public class TorneRelBannerAds {
    private final View adView;
    private String adUnitId;
    private AdSize adSize;
    private OnTorneRelBannerListener listener;

    public TorneRelBannerAds(Activity activity) {
        adView = new View(activity);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(view -> listener.onAdClicked());
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onAdShown();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void setListener(OnTorneRelBannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        Log.i(TorneRelAds.TAG, "banner load " + adUnitId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(() -> {
            TorneRelAdError error = TorneRelAds.loadError(adUnitId);
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public View getAdView() {
        return adView;
    }
}
