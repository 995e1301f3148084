/*
 * Rewarded video left to IronSource's automatic mode: there is no load method, and the
 * availability callbacks do nothing. show() saves the placement, onAdOpened clears the reward
 * flag, and onAdRewarded sets it. Each close or failed show sends a JSON report whose status shows
 * whether a reward came in. Unlike the manual variant, nothing here starts a new load after a
 * close.
 */
package com.weldanix.sdk.ads.ironsource;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IronsourceRewardAds implements LevelPlayRewardedVideoListener {
    private AdsCallback _adsCallback;
    private String _placement;
    /**
     * Set by onAdRewarded, cleared on open and after each report.
     */
    private boolean _isReward = false;
    IronsourceRewardAds(AdsCallback adsCallback){
        _adsCallback = adsCallback;
        _placement = "";
        IronSource.setLevelPlayRewardedVideoListener(this);
    }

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
    public void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public void onAdUnavailable() {
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        _isReward = false;
        if (_adsCallback != null){
            _adsCallback.onAdShow();
            _adsCallback.onImpression(IronsourceSDK.BuildAdInfoJson(adInfo,  _placement !=null ?_placement:"DefaultVideo"));
        }
    }

    @Override
    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Placement",_placement);
        data.put("Status", _isReward? "succ":  "fail");
        data.put("Mediation", "Ironsource");
        _isReward = false;
        // After the reset, the next report defaults to "fail" until a new reward arrives.
        _placement = "";
        if (_adsCallback != null){
            _adsCallback.onAdClose(new JSONObject(data).toString());
        }
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {}

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // onAdRewarded may come after the close, so without a reward yet the close waits a second
        // for it.
        new Handler().postDelayed(() -> {
            Map<String, String> data = new HashMap<String, String>();
            data.put("Placement",_placement);
            // The status depends on whether onAdRewarded fired before this report.
            data.put("Status", _isReward? "succ":  "fail");
            data.put("Mediation", "Ironsource");

            _isReward = false;
            _placement = "";
            if (_adsCallback != null){
                _adsCallback.onAdClose(new JSONObject(data).toString());
            }
        }, _isReward ? 0 : 1000);
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
        _isReward = true;
    }
}
