/*
 * Wraps a TradPlus interstitial for ironSource. loadAd checks "placementid", stores the ironSource
 * listener, creates a TPInterstitial for that slot wired to one shared listener object, and starts
 * the load. The shared listener reads mISAdListener at callback time. Because showAd overwrites
 * that field, show-phase events go to the listener passed to showAd. showAd needs an earlier
 * loadAd and a ready ad, and isAdAvailable applies the same readiness test.
 */
package com.ironsource.adapters.custom.hkwl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class HKWLCustomInterstitial extends BaseInterstitial<HKWLCustomAdapter> {
    private com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener mISAdListener;
    private TPInterstitial tpInterstitial;
    private static final String TAG = "TPInterstitial";
    /**
     * Created once per adapter object and reused by every TPInterstitial that loadAd creates. It
     * forwards each event to whatever mISAdListener holds at that moment.
     */
    private final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onAdVideoEnd(TPAdInfo tPAdInfo) {
        }

        @Override
        public void onAdVideoStart(TPAdInfo tPAdInfo) {
        }

        @Override
        public void onAdLoaded(TPAdInfo tPAdInfo) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdLoaded: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                HKWLCustomInterstitial.this.mISAdListener.onAdLoadSuccess();
            }
        }

        // All load failures map to no-fill. A null error is reported as code 0 with an empty
        // message.
        @Override
        public void onAdFailed(TPAdError tPAdError) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdFailed: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                if (tPAdError != null) {
                    String errorMsg = tPAdError.getErrorMsg();
                    int errorCode = tPAdError.getErrorCode();
                    HKWLCustomInterstitial.this.mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, errorCode, errorMsg);
                    return;
                }
                HKWLCustomInterstitial.this.mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 0, "");
            }
        }

        // One impression is reported as both opened and show success, in that order.
        @Override
        public void onAdImpression(TPAdInfo tPAdInfo) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdImpression: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                HKWLCustomInterstitial.this.mISAdListener.onAdOpened();
                HKWLCustomInterstitial.this.mISAdListener.onAdShowSuccess();
            }
        }

        @Override
        public void onAdClicked(TPAdInfo tPAdInfo) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdClicked: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                HKWLCustomInterstitial.this.mISAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed(TPAdInfo tPAdInfo) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdClosed: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                HKWLCustomInterstitial.this.mISAdListener.onAdClosed();
            }
        }

        // A video error during display is reported as a show failure, not a load failure.
        @Override
        public void onAdVideoError(TPAdInfo tPAdInfo, TPAdError tPAdError) {
            Log.i(HKWLCustomInterstitial.TAG, "onAdVideoError: ");
            if (HKWLCustomInterstitial.this.mISAdListener != null) {
                if (tPAdError != null) {
                    String errorMsg = tPAdError.getErrorMsg();
                    int errorCode = tPAdError.getErrorCode();
                    HKWLCustomInterstitial.this.mISAdListener.onAdShowFailed(errorCode, errorMsg);
                    return;
                }
                HKWLCustomInterstitial.this.mISAdListener.onAdShowFailed(0, "");
            }
        }
    };

    public HKWLCustomInterstitial(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, Activity activity, com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener interstitialAdListener) {
        String placementId = adData.getString("placementid");
        if (TextUtils.isEmpty(placementId)) {
            Log.i(TAG, "loadAd Failed to request Interstitial Ads because of missing slot id.");
            interstitialAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, "Missing required slot id.");
            return;
        }
        this.mISAdListener = interstitialAdListener;
        // Each load builds a new TPInterstitial and drops the reference to the previous one
        // without releasing it here.
        this.tpInterstitial = new TPInterstitial(activity, placementId);
        this.tpInterstitial.setAdListener(this.listener);
        Log.i(TAG, "loadAd slot :" + placementId);
        this.tpInterstitial.loadAd();
    }

    @Override
    public void showAd(AdData adData, com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener interstitialAdListener) {
        // The listener is replaced before the checks, so both the failure reports below and later
        // callbacks from the shared listener go to the show-time listener.
        this.mISAdListener = interstitialAdListener;
        // A showAd with no earlier loadAd fails here with code 0.
        if (this.tpInterstitial == null) {
            interstitialAdListener.onAdShowFailed(0, "tpReward == null");
        } else if (this.tpInterstitial.isReady()) {
            // Shows on the activity TradPlus currently tracks as foreground
            Activity activity = GlobalTradPlus.getInstance().getActivity();
            // When TradPlus tracks no activity, the show fails instead of being attempted.
            if (activity == null) {
                this.mISAdListener.onAdShowFailed(0, "activity == null");
            } else {
                this.tpInterstitial.showAd(activity, "");
            }
        } else {
            this.mISAdListener.onAdShowFailed(0, "tpReward is not ready");
        }
    }

    @Override
    public boolean isAdAvailable(AdData adData) {
        // Uses the same test as showAd, so true means showAd gets past the readiness check, though
        // it can still fail when no activity is tracked.
        return this.tpInterstitial != null && this.tpInterstitial.isReady();
    }
}
