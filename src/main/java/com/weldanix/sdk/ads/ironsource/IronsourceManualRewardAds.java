/*
 * Rewarded video that is loaded by explicit calls, with an optional APS request before each
 * IronSource load. The load path, loading flag and backoff retry work as in the interstitial
 * wrapper. onAdOpened clears the reward flag and onAdRewarded sets it. The close report is held up
 * to a second so a late reward can still turn it into "succ". After each close or failed show the
 * placement and flag are reset and a new load starts.
 */
package com.weldanix.sdk.ads.ironsource;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Rewarded video driven by explicit load calls, used when APS is on; reports "succ" only if a
 * reward arrived between open and the close report.
 */
public class IronsourceManualRewardAds implements LevelPlayRewardedVideoManualListener {
    private AdsCallback _adsCallback;
    private String _placement;
    private boolean _useAPS;
    private boolean _isLoading;
    private int _retryAttempt;
    /**
     * Shared by onAdRewarded, onAdOpened and the close and failure reports; it has to be cleared
     * between shows so a reward never counts twice.
     */
    private boolean _isReward = false;
    IronsourceManualRewardAds(AdsCallback adsCallback){
        _adsCallback = adsCallback;
        _placement = "";
        _useAPS = false;
        _isLoading = false;
        _retryAttempt = 0;
        IronSource.setLevelPlayRewardedVideoManualListener(this);
    }

    public IronsourceManualRewardAds useAPS(boolean isUseAPS){
        _useAPS = isUseAPS;
        return this;
    }

    /**
     * Unlike the automatic variant, nothing loads unless this is called: by IronsourceSDK after
     * init, after each close or failed show, and by the retry timer.
     */
    public void load(){
        if(_useAPS){
            ApsAdapter.getInstance().loadVideo(new ApsAdapter.CallBack() {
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
        if(_isLoading){
            return;
        }

        if(isReady()){
            return;
        }

        _isLoading = true;
        UnityPlayer.currentActivity.runOnUiThread(()->{
            IronSource.loadRewardedVideo();
        });
    }

    /**
     * There is no readiness check here, so callers must check isReady first; the placement is
     * saved for the open and close reports.
     */
    public void show(String placement){
        _placement = placement;
        UnityPlayer.currentActivity.runOnUiThread(() ->{
            IronSource.showRewardedVideo(placement);
        });
    }

    public boolean isReady(){
        return IronSource.isRewardedVideoAvailable();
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
        new Handler().postDelayed(this::load, retryDelay);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        // Clearing the flag on open means a reward from an earlier show cannot mark this one as
        // succeeded.
        _isReward = false;
        if (_adsCallback != null){
            _adsCallback.onAdShow();
            _adsCallback.onImpression(IronsourceSDK.BuildAdInfoJson(adInfo, _placement !=null ?_placement:"DefaultVideo"));
        }
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // onAdRewarded may arrive before or after the close, so without a reward yet the close
        // waits a second for it.
        new Handler().postDelayed(() -> {
            Map<String, String> data = new HashMap<String, String>();
            data.put("Placement",_placement);
            data.put("Status", _isReward? "succ":  "fail");
            data.put("Mediation", "Ironsource");
            // Both fields are reset before the callback runs, so a show started from inside
            // onAdClose begins with a clean state.
            _isReward = false;
            _placement = "";
            if (_adsCallback != null){
                _adsCallback.onAdClose(new JSONObject(data).toString());
            }
            load();
        }, _isReward ? 0 : 1000);
    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Placement",_placement);
        // A reward that already arrived is still reported as "succ" even though the show failed.
        data.put("Status", _isReward? "succ":  "fail");
        data.put("Mediation", "Ironsource");
        _isReward = false;
        _placement = "";
        if (_adsCallback != null){
            _adsCallback.onAdClose(new JSONObject(data).toString());
        }
        // The failed ad has been used up, so a new load is started right away.
        load();
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {}

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        _isReward = true;
    }
}
