/*
 * Loads a TradPlus banner for an ironSource banner request. loadAd checks "placementid", takes the
 * size from ISBannerSize, sends width and height as custom params, attaches a listener that maps
 * TradPlus callbacks onto the ironSource listener, and then starts the load. On success the
 * TPBanner view itself goes to ironSource with centred layout params. mISAdListener and tpBanner
 * are shared by loadAd, the callbacks and destroyAd, and each loadAd replaces both.
 */
package com.ironsource.adapters.custom.hkwl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;

public class HKWLCustomBanner extends BaseBanner<HKWLCustomAdapter> {
    private static final String TAG = "TPBanner";
    private BannerAdListener mISAdListener;
    /**
     * The size defaults to 320x50 dp. These fields are not reset between loads, so a later load
     * with a null size reuses the previous size.
     */
    private int mAdWidth = 320;
    private int mAdHeight = 50;
    private TPBanner tpBanner;

    public HKWLCustomBanner(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, final Activity activity, ISBannerSize iSBannerSize, BannerAdListener bannerAdListener) {
        String placementId = adData.getString("placementid");
        if (TextUtils.isEmpty(placementId)) {
            Log.i(TAG, "loadAd Failed to request Banner Ads because of missing slot id.");
            // Fails with internal error 1002 before any field is stored, so an earlier listener
            // and banner stay in place.
            bannerAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL, 1002, "Missing required slot id.");
            return;
        }
        this.mISAdListener = bannerAdListener;
        if (iSBannerSize != null) {
            this.mAdWidth = iSBannerSize.getWidth();
            this.mAdHeight = iSBannerSize.getHeight();
        }
        HashMap<String, Object> customParams = new HashMap<>();
        customParams.put("width", this.mAdWidth);
        customParams.put("height", this.mAdHeight);
        this.tpBanner = new TPBanner(activity);
        this.tpBanner.setAdListener(new com.tradplus.ads.open.banner.BannerAdListener() {
            @Override
            public void onBannerRefreshed() {
            }

            @Override
            public void onAdLoaded(TPAdInfo tPAdInfo) {
                Log.i(HKWLCustomBanner.TAG, "onAdLoaded: ");
                if (HKWLCustomBanner.this.mISAdListener != null) {
                    // Only the width is fixed, converted from dp to pixels. The height is
                    // WRAP_CONTENT, so the banner view sets its own height.
                    int widthPx = HKWLCustomBanner.dip2px(activity, HKWLCustomBanner.this.mAdWidth);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    HKWLCustomBanner.this.mISAdListener.onAdLoadSuccess(HKWLCustomBanner.this.tpBanner, layoutParams);
                }
            }

            @Override
            public void onAdClicked(TPAdInfo tPAdInfo) {
                Log.i(HKWLCustomBanner.TAG, "onAdClicked: ");
                if (HKWLCustomBanner.this.mISAdListener != null) {
                    HKWLCustomBanner.this.mISAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tPAdInfo) {
                Log.i(HKWLCustomBanner.TAG, "onAdImpression: ");
                if (HKWLCustomBanner.this.mISAdListener != null) {
                    // A TradPlus impression is reported to ironSource as the banner being opened.
                    HKWLCustomBanner.this.mISAdListener.onAdOpened();
                }
            }

            @Override
            public void onAdShowFailed(TPAdError tPAdError, TPAdInfo tPAdInfo) {
                // A show failure is only logged and is not passed on to the ironSource listener.
                Log.i(HKWLCustomBanner.TAG, "onAdShowFailed: code :" + tPAdError.getErrorCode() + " , msg : " + tPAdError.getErrorMsg());
            }

            @Override
            public void onAdLoadFailed(TPAdError tPAdError) {
                Log.i(HKWLCustomBanner.TAG, "onAdLoadFailed: ");
                if (HKWLCustomBanner.this.mISAdListener != null) {
                    if (tPAdError != null) {
                        String errorMsg = tPAdError.getErrorMsg();
                        int errorCode = tPAdError.getErrorCode();
                        // Every load failure is reported as no-fill, whatever its cause. A null
                        // error becomes code 0 with an empty message.
                        HKWLCustomBanner.this.mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, errorCode, errorMsg);
                        return;
                    }
                    HKWLCustomBanner.this.mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 0, "");
                }
            }

            @Override
            public void onAdClosed(TPAdInfo tPAdInfo) {
                Log.i(HKWLCustomBanner.TAG, "onAdClosed: ");
            }
        });
        Log.i(TAG, "loadAd slot : " + placementId + ", width : " + this.mAdWidth + ", height : " + this.mAdHeight);
        // Custom params are set before loadAd so that the request carries the width and height.
        this.tpBanner.setCustomParams(customParams);
        this.tpBanner.loadAd(placementId);
    }

    @Override
    public void destroyAd(AdData adData) {
        Log.i(TAG, "destroyAd: ");
        if (this.tpBanner != null) {
            // The field is left set after onDestroy.
            this.tpBanner.onDestroy();
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 321 dp at density 1.5 gives 481.5 + 0.5 = 482.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
