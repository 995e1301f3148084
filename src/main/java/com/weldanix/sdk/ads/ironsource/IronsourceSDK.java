/*
 * Sets up the IAdvertising interface using IronSource. initalize reads the APS switch from a
 * string resource, starts APS if it is on, sets up PubMatic, and then runs initIronsource.
 * initIronsource picks the manual or the automatic rewarded class, creates the interstitial and
 * banner only in the IronSource init callback, and registers the object for lifecycle events. The
 * show and readiness methods pass calls to whichever objects exist and ignore calls when they do
 * not. Pause, resume and destroy go to IronSource and the banner.
 */
package com.weldanix.sdk.ads.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.IAdvertising;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IronsourceSDK extends ILifeCycle implements IAdvertising {
    private final static String TAG = "IronsourceSDK";
    private IronsourceInterstitial _interstitialAds;
    private IronsourceRewardAds _rewardAds = null;
    private IronsourceManualRewardAds _manualRewardAds = null;
    private IronsourceBanner _banner;

    /**
     * Set only in initalize. It decides which rewarded class is used and is passed to the
     * interstitial and banner.
     */
    private boolean _isUseApsAdapter = false;

    @Override
    public void initalize(String extradata, AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds) {
        // Only the exact value "1" turns APS on; any other value leaves it off.
        _isUseApsAdapter = UnityPlayer.currentActivity.getString(R.string.use_aps).equals("1");
        if (_isUseApsAdapter){
            ApsAdapter.getInstance().initialize();
        }
        // PubMatic is set up before IronSource.init; if the store URL is malformed, the exception
        // thrown there stops IronSource from starting.
        PubmaticConfiguration.config();
        initIronsource(rewardAds, interstitialAds, bannerAds);
    }

    public void initIronsource( AdsCallback rewardAds, AdsCallback interstitialAds, AdsCallback bannerAds){
        String appId = UnityPlayer.currentActivity.getString(R.string.ironsource_app_id);
        // The rewarded object is created before init so its listener is registered early. The
        // interstitial and banner are created only in the init callback, so until it runs their
        // show calls do nothing and isReadyInterstitial returns false.
        if (_isUseApsAdapter){
            _manualRewardAds = new IronsourceManualRewardAds(rewardAds).useAPS(_isUseApsAdapter);
        }
        else {
            _rewardAds = new IronsourceRewardAds(rewardAds);
        }

        IronSource.init(UnityPlayer.currentActivity, appId, ()->{
            _interstitialAds = new IronsourceInterstitial(interstitialAds).useAPS(_isUseApsAdapter);
            _banner = new IronsourceBanner(bannerAds).useAPS(_isUseApsAdapter);
            if (_manualRewardAds != null){
                // Only the manual rewarded variant needs an explicit first load; the automatic one
                // is left to IronSource.
                _manualRewardAds.load();
            }
            if (_interstitialAds != null){
                _interstitialAds.load();
            }

            if (_banner != null){
                _banner.load();
            }
        }, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        // Registering with the lifecycle is what makes the onPause, onResume and onDestroy methods
        // below receive calls.
        LifeCycle.getInstance().add(this);
    }

    /**
     * Builds the impression JSON from the ad's auction, network, instance and revenue fields. If
     * adInfo is null the result is the empty object "{}", and the placement is left out as well.
     */
    public static String BuildAdInfoJson(AdInfo adInfo, String placement){
        Map<String, Object> data = new HashMap<String, Object>();
        if (adInfo != null){
            data.put("AuctionId",  adInfo.getAuctionId());
            data.put("AdUnit",  adInfo.getAdUnit());
            data.put("Country", adInfo.getCountry());
            data.put("AB", adInfo.getAb());
            data.put("SegmentName", adInfo.getSegmentName());
            data.put("Placement", placement);
            data.put("AdNetwork", adInfo.getAdNetwork());
            data.put("InstanceName", adInfo.getInstanceName());
            data.put("InstanceId", adInfo.getInstanceId());
            data.put("Revenue", adInfo.getRevenue());
            data.put("Precision", adInfo.getPrecision());
            data.put("LifetimeRevenue", adInfo.getLifetimeRevenue());
            data.put("EncryptedCPM", adInfo.getEncryptedCPM());
        }
        return new JSONObject(data).toString();
    }

    @Override
    public void showRewardAds(String placementId) {
        // Uses the same flag as initIronsource, so the call reaches whichever rewarded object was
        // actually created.
        if (_isUseApsAdapter){
            if (_manualRewardAds != null)
            {
                _manualRewardAds.show(placementId);
            }
        }else {
            if (_rewardAds != null){
                _rewardAds.show(placementId);
            }
        }
    }

    @Override
    public boolean isReadyRewardAd() {
        if (_isUseApsAdapter){
            if (_manualRewardAds != null){
                return _manualRewardAds.isReady();
            }
        }else {
            if (_rewardAds != null){
                return _rewardAds.isReady();
            }
        }

        // Returns false when the matching rewarded object has not been created.
        return  false;
    }

    @Override
    public void showInterstitialAds(String placementId) {
        if (_interstitialAds != null){
            _interstitialAds.show(placementId);
        }
    }

    @Override
    public boolean isReadyInterstitial() {
        return _interstitialAds != null && _interstitialAds.isReady();
    }

    @Override
    public void showBanner() {
        if (_banner != null){
            _banner.show();
        }
    }

    @Override
    public void hideBanner() {
        if (_banner != null){
            _banner.hide();
        }
    }


    @Override
    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }
    
    /**
     * Expects JSON such as {"Total": 4.99, "IsPay": true}. A missing or wrongly typed key throws
     * JSONException to the caller before any segment is set.
     */
    public static void SetSegment(String segmentJson) throws JSONException {
        JSONObject data = new JSONObject(segmentJson);
        double totalIAP = data.getDouble("Total");
        boolean isPaying = data.getBoolean("IsPay");
        IronSourceSegment segment = new IronSourceSegment();
        segment.setIAPTotal(totalIAP);
        segment.setIsPaying(isPaying);
        IronSource.setSegment(segment);
    }

    private void doGDPR(){
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the banner needs explicit teardown here; the interstitial and rewarded objects hold
        // nothing to release.
        if (_banner != null){
            _banner.destroy();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
