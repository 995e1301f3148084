/*
 * Wraps the IronSource interstitial for the Unity app. The constructor registers the object as the
 * LevelPlay interstitial listener. load() can first ask the APS adapter for an interstitial, then
 * hands off to loadIronsource(), which skips the request if one is already running or an ad is
 * ready. The SDK callbacks clear the loading flag, retry failed loads with a growing delay, report
 * each close or failed show to the AdsCallback as JSON, and start the next load.
 */
package com.weldanix.sdk.ads.ironsource;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class IronsourceInterstitial implements LevelPlayInterstitialListener {
    private AdsCallback _adsCallback;
    private String _placement;
    private boolean _isLoading;
    private boolean _useAPS;
    /**
     * Counts load failures in a row; onAdReady sets it back to zero, and it sets the retry delay.
     */
    private int _retryAttempt;
    IronsourceInterstitial(AdsCallback adsCallback){
        _adsCallback = adsCallback;
        _placement = "";
        _isLoading = false;
        _useAPS = false;
        _retryAttempt = 0;
        // Registration happens in the constructor, so the callbacks below can fire as soon as the
        // object exists.
        IronSource.setLevelPlayInterstitialListener(this);
    }

    public IronsourceInterstitial useAPS(boolean isUseAPS){
        _useAPS = isUseAPS;
        return this;
    }

    public void load(){
        // The APS success and failure callbacks both go on to the IronSource load, so a failed APS
        // request never stops the interstitial from loading.
        if(_useAPS){
            ApsAdapter.getInstance().loadInterstitial(new ApsAdapter.CallBack() {
                @Override
                public void onFailure() {
                    loadIronsource();
                }

                @Override
                public void onSuccess() {
                    loadIronsource();
                }
            });
        }else {
            loadIronsource();
        }
    }

    public void loadIronsource() {
        // _isLoading stays true until onAdReady or onAdLoadFailed clears it, so repeated calls
        // while a request is running are dropped.
        if(_isLoading){
            return;
        }

        if(isReady()){
            return;
        }

        _isLoading = true;
        // The SDK call is posted to the UI thread of Unity's current activity, which must not be
        // null here.
        UnityPlayer.currentActivity.runOnUiThread(()->{
            IronSource.loadInterstitial();
        });
    }

    public void show(String placement){
        // If no ad is ready, the call starts a load and shows nothing, and _placement keeps its
        // old value.
        if (!isReady()){
            load();
            return;
        }
        _placement = placement;
        UnityPlayer.currentActivity.runOnUiThread(() ->{
            IronSource.showInterstitial(placement);
        });
    }

    public boolean isReady(){
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        _isLoading = false;
        _retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(IronSourceError ironSourceError) {
        _isLoading = false;
        _retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _retryAttempt)));
        // The retry goes through load(), so APS is asked again first. A no-argument Handler needs
        // a Looper on the thread that runs this callback.
        new Handler().postDelayed(this::load, retryDelay);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        if (_adsCallback != null){
            _adsCallback.onAdShow();
            // The fallback name is used only for null, so an empty placement string is passed
            // through unchanged.
            _adsCallback.onImpression(IronsourceSDK.BuildAdInfoJson(adInfo, _placement !=null ?_placement:"DefaultInterstitial"));
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Placement", _placement);
        data.put("Status", "succ");
        data.put("Mediation", "Ironsource");
        // The placement is cleared after it has been copied into the report, so the next report
        // cannot carry it.
        _placement = "";

        if (_adsCallback != null )
            _adsCallback.onAdClose(new JSONObject(data).toString());
        // Loading right after the close gets the next interstitial ready; loadIronsource ignores
        // the call if one is already ready.
        load();
    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {}

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Placement", _placement);
        data.put("Status", "fail");
        data.put("Mediation", "Ironsource");
        _placement = "";
        if (_adsCallback != null )
            _adsCallback.onAdClose(new JSONObject(data).toString());
        load();
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {}
}
