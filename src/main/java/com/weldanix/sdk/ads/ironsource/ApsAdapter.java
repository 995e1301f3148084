/*
 * Requests APS bids for banner, interstitial and rewarded-video slots and passes each returned bid
 * to the ironSource mediation SDK as network data under the key "APS". initialize must run first:
 * it reads the slot ids and app id from the current Unity activity's string resources, registers
 * the app, sets the MRAID options, and clears the loading flags. Each load method raises its own
 * flag while its request is in flight. On success it builds JSON holding the bid info, the encoded
 * price point and the slot uuid, keyed by the ironSource ad unit name. Each flag is cleared in
 * both the success and the failure callback, so the next request for that slot can proceed.
 */
package com.weldanix.sdk.ads.ironsource;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.amazon.device.ads.SDKUtilities;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApsAdapter {
    /**
     * The singleton is held in a public static field, so callers can also read it directly, but it
     * is null until getInstance runs.
     */
    public static ApsAdapter I = null;
    public static ApsAdapter getInstance() {
        if (I == null) { I = new ApsAdapter();}
        return I;
    }
    private String _bannerSlotUUID;
    private String _interstitialSlotUUID;
    private String _videoSlotUUID;

    /**
     * The banner bid is requested at a 320 by 50 size on the banner slot.
     */
    private final int BANNER_SLOT_WIDTH = 320;
    private final int BANNER_SLOT_HEIGHT = 50;

    private boolean _bannerLoading = false;
    private boolean _interstitialLoading = false;
    private boolean _videoLoading = false;

    public void initialize() {
        _bannerSlotUUID = UnityPlayer.currentActivity.getString(R.string.aps_banner_slot_uuid);
        _interstitialSlotUUID = UnityPlayer.currentActivity.getString(R.string.aps_interstitial_slot_uuid);
        _videoSlotUUID = UnityPlayer.currentActivity.getString(R.string.aps_video_slot_uuid);

        // Registration depends on UnityPlayer.currentActivity being set, both for the app id
        // lookup and as the context.
        AdRegistration.getInstance(UnityPlayer.currentActivity.getString(R.string.aps_app_id), UnityPlayer.currentActivity);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.IRON_SOURCE));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        _bannerLoading = false;
        _interstitialLoading = false;
        _videoLoading = false;
    }

    /**
     * A second call while a banner request is in flight gets no new bid: its callback fails at once,
     * so its caller goes on without one.
     */
    public void loadBanner(CallBack callBack) {
        if (_bannerLoading) { if (callBack != null) { callBack.onFailure(); } return; }
        // The flag is raised before the request is sent, so any overlapping call is turned away by
        // the check above until a callback clears it.
        _bannerLoading = true;
        DTBAdRequest adload = new DTBAdRequest();
        adload.setSizes( new DTBAdSize( BANNER_SLOT_WIDTH, BANNER_SLOT_HEIGHT, _bannerSlotUUID ));
        adload.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure( AdError adError ) { _bannerLoading = false; if (callBack != null) { callBack.onFailure(); } }

            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                _bannerLoading = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("bidInfo", SDKUtilities.getBidInfo(adResponse));
                    data.put("pricePointEncoded", SDKUtilities.getPricePoint(adResponse));
                    data.put("uuid", _bannerSlotUUID);
                    // The banner's width and height are read from the first ad in the response,
                    // unlike the other two slots, which send only bid, price and uuid.
                    data.put("width", adResponse.getDTBAds().get( 0 ).getWidth());
                    data.put("height", adResponse.getDTBAds().get( 0).getHeight());

                    JSONObject adUnitData = new JSONObject();
                    // The bid is nested under the banner ad unit's name, so setNetworkData
                    // receives an object of the form {BANNER: {bidInfo, pricePointEncoded, uuid,
                    // width, height}}.
                    adUnitData.put(IronSource.AD_UNIT.BANNER.toString(), data);
                    IronSource.setNetworkData("APS", adUnitData);
                    if (callBack != null) { callBack.onSuccess(); }
                } catch (JSONException e) { if (callBack != null) { callBack.onFailure(); } }
            }
        });
    }

    public void loadInterstitial(CallBack callBack) {
        // Unlike loadBanner, a call made while a request is pending returns without invoking
        // callBack at all, so that caller is never notified.
        if (_interstitialLoading) { return; }
        _interstitialLoading = true;
        DTBAdRequest adload = new DTBAdRequest();
        // The interstitial bid uses a 320 by 480 video size on the interstitial slot.
        adload.setSizes( new DTBAdSize.DTBVideo(320, 480, _interstitialSlotUUID));
        adload.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure( AdError adError ) { _interstitialLoading = false; if (callBack != null) { callBack.onFailure(); } }

            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                _interstitialLoading = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("bidInfo", SDKUtilities.getBidInfo(adResponse));
                    data.put("pricePointEncoded", SDKUtilities.getPricePoint(adResponse));
                    data.put("uuid", _interstitialSlotUUID);

                    JSONObject adUnitData = new JSONObject();
                    adUnitData.put(IronSource.AD_UNIT.INTERSTITIAL.toString(), data);
                    IronSource.setNetworkData("APS", adUnitData);
                    if (callBack != null) { callBack.onSuccess(); }
                } catch (JSONException e) { if (callBack != null) { callBack.onFailure(); } }
            }
        });
    }

    public void loadVideo(CallBack callBack) {
        if (_videoLoading) { return; }
        _videoLoading = true;
        DTBAdRequest adload = new DTBAdRequest();
        // The rewarded-video bid also uses a 320 by 480 video size, on its own slot, and is
        // reported under the REWARDED_VIDEO ad unit.
        adload.setSizes( new DTBAdSize.DTBVideo(320, 480, _videoSlotUUID));
        adload.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure( AdError adError ) { _videoLoading = false; if (callBack != null) { callBack.onFailure(); } }

            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                _videoLoading = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("bidInfo", SDKUtilities.getBidInfo(adResponse));
                    data.put("pricePointEncoded", SDKUtilities.getPricePoint(adResponse));
                    data.put("uuid", _videoSlotUUID);
                    JSONObject adUnitData = new JSONObject();
                    adUnitData.put(IronSource.AD_UNIT.REWARDED_VIDEO.toString(), data);
                    IronSource.setNetworkData("APS", adUnitData);
                    if (callBack != null) { callBack.onSuccess(); }
                } catch (JSONException e) { if (callBack != null) { callBack.onFailure(); } }
            }
        });
    }

    /**
     * onSuccess fires only after the network data has been set; onFailure fires on a request
     * error, on a JSON error, or for a banner request rejected while one is already pending.
     */
    public interface CallBack {
        void onSuccess();
        void onFailure();
    }
}
