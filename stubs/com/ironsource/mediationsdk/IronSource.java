// Stand-in for ironSource mediation's IronSource API; no ads are served. Init completes, loads fill
// at once, a show of a loaded ad opens, rewards (rewarded video) and closes it, and a show with
// nothing loaded fails. Calls are logged under the tag "IronSource"; callbacks come later on the
// main looper, as the SDK's do.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.Arrays;

import org.json.JSONObject;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";
    private static LevelPlayRewardedVideoBaseListener rewardedListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean rewardedReady;
    private static boolean interstitialReady;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The activity is ignored and the ad units are only logged in this stub, while ironSource's
     * init sets those units up.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        post(() -> {
            listener.onInitializationComplete();
            // In automatic mode the SDK loads rewarded video by itself.
            if (rewardedListener instanceof LevelPlayRewardedVideoListener) { fillRewardedVideo(); }
        });
    }

    /**
     * This stub only logs it, unlike ironSource, which passes the data to that network's adapter.
     */
    public static void setNetworkData(String networkKey, JSONObject networkData) {
        Log.i(TAG, "setNetworkData " + networkKey + " " + networkData);
    }

    /**
     * This stub only logs the segment, while ironSource applies it to the ads it serves.
     */
    public static void setSegment(IronSourceSegment segment) {
        Log.i(TAG, "setSegment iapTotal=" + segment.iapTotal + " isPaying=" + segment.isPaying);
    }

    /**
     * These lifecycle calls are only logged in this stub, while ironSource forwards them to its
     * networks.
     */
    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void loadRewardedVideo() {
        Log.i(TAG, "loadRewardedVideo");
        post(IronSource::fillRewardedVideo);
    }

    private static void fillRewardedVideo() {
        rewardedReady = true;
        if (rewardedListener instanceof LevelPlayRewardedVideoManualListener) {
            ((LevelPlayRewardedVideoManualListener) rewardedListener).onAdReady(new AdInfo("rewarded_video"));
        } else if (rewardedListener instanceof LevelPlayRewardedVideoListener) {
            ((LevelPlayRewardedVideoListener) rewardedListener).onAdAvailable(new AdInfo("rewarded_video"));
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void showRewardedVideo(String placementName) {
        Log.i(TAG, "showRewardedVideo " + placementName);
        post(() -> {
            AdInfo adInfo = new AdInfo("rewarded_video");
            if (!rewardedReady) {
                rewardedListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo);
                return;
            }
            rewardedReady = false;
            rewardedListener.onAdOpened(adInfo);
            // This stub always rewards before the close, while ironSource does not promise the
            // order of these two callbacks.
            rewardedListener.onAdRewarded(new Placement(placementName), adInfo);
            rewardedListener.onAdClosed(adInfo);
            if (rewardedListener instanceof LevelPlayRewardedVideoListener) { post(IronSource::fillRewardedVideo); }
        });
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        post(() -> {
            interstitialReady = true;
            interstitialListener.onAdReady(new AdInfo("interstitial"));
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        Log.i(TAG, "showInterstitial " + placementName);
        post(() -> {
            AdInfo adInfo = new AdInfo("interstitial");
            if (!interstitialReady) {
                interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), adInfo);
                return;
            }
            interstitialReady = false;
            interstitialListener.onAdOpened(adInfo);
            interstitialListener.onAdShowSucceeded(adInfo);
            interstitialListener.onAdClosed(adInfo);
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner " + banner.size.getWidth() + "x" + banner.size.getHeight());
        post(() -> {
            if (!banner.destroyed && banner.listener != null) { banner.listener.onAdLoaded(new AdInfo("banner")); }
        });
    }

    /**
     * This stub only flags the banner so a pending load is dropped, while ironSource's also tears
     * down the banner's ad.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.destroyed = true;
    }
}
