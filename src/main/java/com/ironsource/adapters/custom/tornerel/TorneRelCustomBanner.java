/*
 * Loads one TorneRel banner per mediation request and returns its view centered in a full-size
 * frame. Each load builds a new TorneRelBannerAds with auto refresh off, picks its size from the
 * requested width, and attaches an anonymous listener. That listener forwards load, show, click
 * and failure events to the listener passed in. Click state lives in a one-element array created
 * per load, so clicks are tracked per banner. A null adData makes loadAd return without any
 * callback.
 */
package com.ironsource.adapters.custom.tornerel;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tornerel.tax.api.OnTorneRelBannerListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelBannerAds;
import com.tornerel.tax.core.AdSize;
import com.tornerel.tax.utils.TorneRelHelper;

public class TorneRelCustomBanner extends BaseBanner<TorneRelCustomAdapter> {

    public TorneRelCustomBanner(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(final AdData adData, final Activity activity, final ISBannerSize isBannerSize, final BannerAdListener listener) {
        if (adData != null) {
            // placementId must be present in the configuration; the same id is also attached to
            // the click report.
            final String placementId = adData.getConfiguration().get("placementId").toString();
            final TorneRelBannerAds torneRelBannerAds = new TorneRelBannerAds(activity);
            torneRelBannerAds.setAdUnitId(placementId);
            // Only the width is compared. A request as wide as BANNER, such as 320x50, gets
            // 320x50, and any other width, say 728, falls back to 300x250.
            if (isBannerSize.getWidth() == ISBannerSize.BANNER.getWidth()) {
                torneRelBannerAds.setAdSize(AdSize.Banner_320_50);
            } else {
                torneRelBannerAds.setAdSize(AdSize.Banner_300_250);
            }
            // With refresh off, the banner only changes when mediation calls loadAd again.
            torneRelBannerAds.setAutoRefresh(false);
            // A one-element array lets the anonymous listener change the flag, since captured
            // locals must be effectively final.
            final boolean[] isClicked = new boolean[1];
            torneRelBannerAds.setListener(new OnTorneRelBannerListener() {
                @Override
                public void onAdLoaded() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    listener.onAdLoadSuccess(torneRelBannerAds.getAdView(), layoutParams);
                }

                @Override
                public void onAdShown() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdClicked() {
                    // Only the first click on each loaded banner is reported, both as a custom SDK
                    // event and to mediation; later clicks are ignored.
                    if (!isClicked[0]) {
                        TorneRelHelper.reportCustomEvent(activity, "ironsource_ads_banner_click", placementId);
                        listener.onAdClicked();
                        isClicked[0] = true;
                    }
                }

                @Override
                public void onAdFailedToLoad(TorneRelAdError torneRelAdError) {
                    // ErrorUtils maps code 3 to no fill and every other code to internal.
                    listener.onAdLoadFailed(ErrorUtils.getType(torneRelAdError), torneRelAdError.getCode(), torneRelAdError.getMessage());
                }
            });
            torneRelBannerAds.loadBanner();
        }
    }

    @Override
    public void destroyAd(AdData adData) {

    }
}
