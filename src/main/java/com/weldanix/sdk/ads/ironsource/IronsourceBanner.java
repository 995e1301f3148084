/*
 * Shows a smart-size ironSource banner pinned to the bottom of the Unity activity's content frame
 * and reloads it with a growing delay after failures. show sets the visible flag and calls load.
 * load may first fetch an APS bid; on either outcome it runs loadOnUiThread, which creates,
 * attaches and loads the banner view only once. hide clears the flag and destroys the view. As the
 * banner listener, the class reports loads to AdsCallback, requests a fresh APS bid after each
 * load, and on failure destroys the view before scheduling load again.
 */
package com.weldanix.sdk.ads.ironsource;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

class IronsourceBanner implements LevelPlayBannerListener {

    private IronSourceBannerLayout _adView;

    private FrameLayout _rootLayout;

    private boolean _visible;

    private boolean _useAPS;
    private AdsCallback _adsCallback;

    IronsourceBanner(AdsCallback callBack) {
        _adsCallback = callBack;

        View contentView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // When the content view is not a FrameLayout, _rootLayout stays null and load never does
        // anything.
        if (contentView instanceof FrameLayout) { _rootLayout = (FrameLayout)contentView; }

        _visible = false;
        _adView = null;
        _useAPS = false;
        _retryAttempt = 0;
    }

    public IronsourceBanner useAPS(boolean enable) { _useAPS = enable; return this; }

    public void load() {
        if (_rootLayout == null) { return; }

        if (_useAPS) {
            ApsAdapter.getInstance().loadBanner(new ApsAdapter.CallBack() {
                @Override
                public void onFailure() { UnityPlayer.currentActivity.runOnUiThread(loadOnUiThread); }
                @Override
                public void onSuccess() { UnityPlayer.currentActivity.runOnUiThread(loadOnUiThread); }
            });
        } else { UnityPlayer.currentActivity.runOnUiThread(loadOnUiThread); }
    }

    /**
     * A view is created only when none exists; it is 55 dp high, full width, bottom-aligned, and
     * inserted at index 1 of the root frame. If anything throws, the reference is dropped so the
     * next load builds a new view.
     */
    private Runnable loadOnUiThread = () -> {
        try {
            if (_adView == null) {
                _adView = IronSource.createBanner(UnityPlayer.currentActivity, ISBannerSize.SMART);

                FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(55), Gravity.BOTTOM);
                _adView.setLayoutParams(adViewLayoutParams);

                _adView.setLevelPlayBannerListener(this);

                _rootLayout.addView(_adView, 1, adViewLayoutParams);
                IronSource.loadBanner(_adView);
            }
            // Visibility follows _visible on every run, including when the view already existed.
            _adView.setVisibility(_visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) { _adView = null; }
    };

    /**
     * Rounds to the nearest pixel: for example, 55 dp at density 2.75 gives 151.25 plus 0.5, which
     * truncates to 151.
     */
    public int dip2px(float dpValue){
        final float scale = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    public void show() {
        if (_visible) {
            return;
        }

        _visible = true;

        load();
    }

    /**
     * Because hide destroys the view, the next show creates and loads a new banner instead of
     * reusing the old one.
     */
    public void hide() {
        if (!_visible) {
            return;
        }

        _visible = false;

        destroy();
    }

    public void destroy() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_rootLayout != null && _adView != null) {
                _adView.removeBannerListener();
                _rootLayout.removeView(_adView);
                IronSource.destroyBanner(_adView);
                _adView = null;
            }
        });
    }

    private int _retryAttempt;

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        _retryAttempt = 0;

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_adView != null) { _adView.setVisibility(_visible ? View.VISIBLE : View.GONE); }
        });
        // The next APS bid is requested with no callback, so it is ready for the banner's next
        // refresh.
        if (_useAPS) { ApsAdapter.getInstance().loadBanner(null); }
        if (_adsCallback != null) {
            _adsCallback.onAdLoaded("ironsource");
            _adsCallback.onImpression(IronsourceSDK.BuildAdInfoJson( adInfo, "DefaultBanner"));
        }
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
        _retryAttempt++;
        destroy();
        // The delay is 2 raised to min(6, attempts) seconds: 2 s after the first failure, 8 s
        // after the third, and capped at 64 s from the sixth onward. onAdLoaded resets the count
        // to zero.
        long delayMills = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _retryAttempt)));

        new Handler().postDelayed(() -> {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                load();
            });
        }, delayMills);
    }
    @Override public void onAdClicked(AdInfo adInfo) { }
    @Override
    public void onAdLeftApplication(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {

    }
}
