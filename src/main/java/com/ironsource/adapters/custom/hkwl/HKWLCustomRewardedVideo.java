/*
 * Bridges a TradPlus rewarded ad into the mediation rewarded-video adapter contract. loadAd reads
 * the slot id, builds a fresh TPReward bound to that slot, optionally attaches a user id, and
 * starts loading. The SDK's events then reach the shared rewardAdListener, which forwards them to
 * whichever mediation listener was stored last. showAd and isAdAvailable both depend on the
 * TPReward created by the latest load, so loadAd must run before either can succeed. Load and show
 * share one listener field, and showAd overwrites it, so events after a show go to the listener
 * passed to showAd.
 */
package com.ironsource.adapters.custom.hkwl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;

public class HKWLCustomRewardedVideo extends BaseRewardedVideo<HKWLCustomAdapter> {

    private static final String TAG = "TPReward";
    /**
     * Replaced on every load that passes the slot check, and null until then; showAd and
     * isAdAvailable treat null as no ad.
     */
    private TPReward tpReward;
    /**
     * Receives every forwarded SDK event; it is set in loadAd after a successful slot check and
     * set again in showAd.
     */
    private RewardedVideoAdListener mISAdListener;


    public HKWLCustomRewardedVideo(NetworkSettings networkSettings) {
        super(networkSettings);
    }

    @Override
    public void loadAd(AdData adData, Activity activity, RewardedVideoAdListener listener) {
        // The key is lowercase "placementid" here, unlike the "placementId" key read by the TorneRel
        // adapters.
        String slot = adData.getString("placementid");
        // A null or empty slot fails at once with internal error code 1002. No TPReward is created
        // and this listener is not stored, so an earlier TPReward and listener stay in place.
        if (TextUtils.isEmpty(slot)) {
            Log.i(TAG, "loadAd Failed to request Reward Video Ads because of missing slot id.");
            listener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1002,
                    "Missing required slot id.");
            return;
        }
        mISAdListener = listener;
        tpReward = new TPReward(activity, slot);
        // The listener is attached before loadAd runs so the load result reaches it.
        tpReward.setAdListener(rewardAdListener);
        // Any exception while reading the ad-unit data is only printed, so the load still goes
        // ahead without custom params.
        try {
            Map<String, Object> configInfo = adData.getAdUnitData();
            if (configInfo.containsKey("userId")) {
                Object userId = configInfo.get("userId");
                // Only a String userId is passed on, under the key user_id; for example
                // {userId="abc"} becomes {user_id="abc"}, while a numeric userId is dropped.
                if (userId instanceof String) {
                    Map<String, Object> customParams = new HashMap<>();
                    customParams.put("user_id", userId);
                    tpReward.setCustomParams(customParams);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.i(TAG, "loadAd slot :" + slot);
        tpReward.loadAd();
    }

    /**
     * This one listener instance is reused by every TPReward this object creates. Each callback is
     * skipped while no mediation listener has been stored.
     */
    private final RewardAdListener rewardAdListener = new RewardAdListener() {


        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            Log.i(TAG, "onAdLoaded: ");
            if (mISAdListener != null) {
                mISAdListener.onAdLoadSuccess();
            }
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            Log.i(TAG, "onAdClicked: ");
            if (mISAdListener != null) {
                mISAdListener.onAdClicked();
            }
        }

        // One impression is reported to mediation twice, first as opened and then as show success.
        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            Log.i(TAG, "onAdImpression: ");
            if (mISAdListener != null) {
                mISAdListener.onAdOpened();
                mISAdListener.onAdShowSuccess();
            }
        }

        // Every load failure is reported as no fill; a null error becomes code 0 with an empty
        // message.
        @Override
        public void onAdFailed(TPAdError tpAdError) {
            Log.i(TAG, "onAdFailed: ");
            if (mISAdListener != null) {
                if (tpAdError != null) {
                    String errorMsg = tpAdError.getErrorMsg();
                    int errorCode = tpAdError.getErrorCode();
                    mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, errorCode, errorMsg);
                }else {
                    mISAdListener.onAdLoadFailed(AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 0, "");
                }
            }
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            Log.i(TAG, "onAdClosed: ");
            if (mISAdListener != null) {
                mISAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {


        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        // Playback errors are reported as show failures, not load failures, and use the same
        // fallback of code 0 and an empty message for a null error.
        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            Log.i(TAG, "onAdVideoError: ");
            if (mISAdListener != null) {
                if (tpAdError != null) {
                    String errorMsg = tpAdError.getErrorMsg();
                    int errorCode = tpAdError.getErrorCode();
                    mISAdListener.onAdShowFailed(errorCode, errorMsg);
                }else {
                    mISAdListener.onAdShowFailed(0, "");
                }

            }
        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            Log.i(TAG, "onAdReward: ");
            if (mISAdListener != null) {
                mISAdListener.onAdRewarded();
            }
        }
    };

    /**
     * Fails with code 0 and a message naming the cause when no TPReward exists, when it is not
     * ready, or when GlobalTradPlus holds no activity. Otherwise it shows on that global activity
     * rather than the one given at load, passing an empty string as the second argument.
     */
    @Override
    public void showAd(AdData adData, RewardedVideoAdListener listener) {
        mISAdListener = listener;
        if (tpReward == null) {
            listener.onAdShowFailed(0, "tpReward == null");
        } else {
            if (tpReward.isReady()) {
                Activity activity = GlobalTradPlus.getInstance().getActivity();
                if (activity == null) {
                    mISAdListener.onAdShowFailed(0, "activity == null");
                }else {
                    tpReward.showAd(activity, "");
                }
            } else {
                mISAdListener.onAdShowFailed(0, "tpReward is not ready");
            }
        }
    }

    /**
     * Uses the SDK's own ready flag, and is false until a load has passed the slot check.
     */
    @Override
    public boolean isAdAvailable(AdData adData) {
        return tpReward != null && tpReward.isReady();
    }

}
