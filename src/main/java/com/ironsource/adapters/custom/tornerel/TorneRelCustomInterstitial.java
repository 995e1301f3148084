/*
 * Loads and shows a TorneRel interstitial through the mediation interstitial contract. loadAd
 * builds a new TorneRelInterstitialAds for the configured placement and attaches a listener. That
 * listener forwards SDK events to the load listener and keeps the availability flag up to date.
 * showAd then only asks that object to show, so show-time events, including failures, reach the
 * listener given at load. showAd does nothing until a load with non-null ad data has run.
 */
package com.ironsource.adapters.custom.tornerel;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tornerel.tax.api.OnTorneRelInterstitialListener;
import com.tornerel.tax.api.TorneRelAdError;
import com.tornerel.tax.api.TorneRelInterstitialAds;
import com.tornerel.tax.utils.TorneRelHelper;

public class TorneRelCustomInterstitial extends BaseInterstitial<TorneRelCustomAdapter> {

    /**
     * Read by isAdAvailable and written only from the SDK listener callbacks.
     */
    private boolean mIsAdAvailable;
    /**
     * Replaced by each load with non-null ad data, and null until then.
     */
    private TorneRelInterstitialAds mTorneRelInterstitialAds;

    public TorneRelCustomInterstitial(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, final Activity activity, final InterstitialAdListener listener) {
        // A null adData returns without creating an ad or calling the listener.
        if (adData != null) {
            // placementId must be present in the configuration, because a missing entry would fail
            // on toString.
            final String placementId = adData.getConfiguration().get("placementId").toString();
            mTorneRelInterstitialAds = new TorneRelInterstitialAds(activity);
            mTorneRelInterstitialAds.setAdUnitId(placementId);
            // This flag is created per load and held in an array so the anonymous listener can
            // change it, which limits each loaded ad to one reported click.
            final boolean[] isClicked = new boolean[1];
            mTorneRelInterstitialAds.setListener(new OnTorneRelInterstitialListener() {
                @Override
                public void onAdLoaded() {
                    // Set only on load success and cleared on close or a failed load, so a failed
                    // show leaves the ad counted as available.
                    mIsAdAvailable = true;
                    listener.onAdLoadSuccess();
                }

                @Override
                public void onAdFailedToLoad(TorneRelAdError torneRelAdError) {
                    mIsAdAvailable = false;
                    listener.onAdLoadFailed(ErrorUtils.getType(torneRelAdError), torneRelAdError.getCode(), torneRelAdError.getMessage());
                }

                @Override
                public void onAdShown() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    if (!isClicked[0]) {
                        // The first click is also sent to the SDK as a custom event tagged with
                        // the placement id.
                        TorneRelHelper.reportCustomEvent(activity, "ironsource_ads_interstitial_click", placementId);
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
                public void onAdShowFailed(TorneRelAdError torneRelAdError) {
                    // Show failures leave mIsAdAvailable unchanged and, unlike load failures,
                    // carry no error type.
                    listener.onAdShowFailed(torneRelAdError.getCode(), torneRelAdError.getMessage());
                }
            });
            mTorneRelInterstitialAds.loadInterstitial();
        }
    }

    @Override
    public void showAd(AdData adData, InterstitialAdListener listener) {
        // The listener argument is unused, because results arrive through the listener captured at
        // load.
        if (mTorneRelInterstitialAds != null) {
            mTorneRelInterstitialAds.show();
        }
    }

    @Override
    public boolean isAdAvailable(AdData adData) {
        return mIsAdAvailable;
    }
}
