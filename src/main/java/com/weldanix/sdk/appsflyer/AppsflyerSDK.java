/*
 * Bridges a Unity game to the AppsFlyer attribution and ad-revenue libraries through one lazily
 * created shared instance. initialize must run first. It hands the SDK key and this object, as the
 * conversion listener, to AppsFlyerLib, starts tracking on UnityPlayer.currentActivity, and then
 * sets up ad-revenue logging. The listener callbacks turn attribution results into strings and
 * push them to the Unity object named "AppsflyerSDK" through UnitySendMessage. The other methods
 * forward game-side calls for user id, events, cross-promotion clicks and impressions, and ad
 * revenue to the library, and logAdRevenue does nothing until the revenue module has been set up.
 */
package com.weldanix.sdk.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.appsflyer.share.CrossPromotionHelper;
import com.unity3d.player.UnityPlayer;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK implements AppsFlyerConversionListener{

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AppsflyerSDK _instance = null;
    public static AppsflyerSDK getInstance(){
        if(_instance == null){
            _instance = new AppsflyerSDK();
        }
        return _instance;
    }

    /**
     * Gate read by logAdRevenue. initialize resets it to false, and initializeAdRevenue sets it to
     * true only after AppsFlyerAdRevenue.initialize returns, so a throw there leaves it false.
     */
    private boolean _adRevenueInitialized;

    public void initialize(String key){
        _adRevenueInitialized = false;
        // This object is registered as the conversion listener here, so the four attribution
        // callbacks below can only be delivered after this call.
        AppsFlyerLib.getInstance().init(key, this, UnityPlayer.currentActivity);
        AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        // start follows init, which supplies the key and listener that tracking uses.
        AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
        initializeAdRevenue();
    }

    public void initializeAdRevenue(){
        // Takes the Application from the current Unity activity, so currentActivity must be
        // non-null at this point.
        AppsFlyerAdRevenue.Builder builder = new AppsFlyerAdRevenue.Builder(UnityPlayer.currentActivity.getApplication());
        AppsFlyerAdRevenue.initialize(builder.build());
        _adRevenueInitialized = true;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
        try{
            // The map-to-JSON conversion sits inside the try, so a failure is logged instead of
            // propagating back into the library's callback.
            JSONObject data = new JSONObject(map);
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataSuccess", data.toString());
        }catch (Exception e) {
            Log.e("AppsflyerSDK","onConversionDataSuccess: "+ e.toString());
        }
    }

    @Override
    public void onConversionDataFail(String s) {
        try{
            // The raw error text is passed through unchanged as the message payload.
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataFail", s);
        }catch (Exception e) {
            Log.e("AppsflyerSDK","onConversionDataFail: "+ e.toString());
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        try{
            JSONObject data = new JSONObject(map);
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttribution", data.toString());
        }catch (Exception e) {
            Log.e("AppsflyerSDK","onAppOpenAttribution: "+ e.toString());
        }
    }

    @Override
    public void onAttributionFailure(String s) {
        try{
            // The Unity method name differs from this callback's name: failures arrive in Unity as
            // OnAppOpenAttributionFailure.
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttributionFailure", s);
        }catch (Exception e) {
            Log.e("AppsflyerSDK","onAttributionFailure: "+ e.toString());
        }
    }

    public void setCustomerUserId(String id)
    {
        // If the "AppUserId" property already holds a non-empty value, the call does nothing. For
        // example, with "u1" stored, setCustomerUserId("u2") changes nothing.
        String userID = AppsFlyerProperties.getInstance().getString("AppUserId");
        if(userID == null || userID.isEmpty()) AppsFlyerLib.getInstance().setCustomerUserId(id);
    }

    public void sendEvent(String eventName, JSONObject params)  throws JSONException
    {
        Map<String, Object> logParams = new HashMap<>();
        // Copies each top-level key of params, which must be non-null, into a plain map. Nested
        // JSONObject or JSONArray values are copied as those objects, not flattened.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.get(key);
            logParams.put(key,value);
        }

        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, eventName, logParams);
    }

    public void AFAdsClick(String storeID) {
        Map<String, String> buildParams = new HashMap<>();
        // Logs the click with fixed sub-parameters and the fixed campaign name "Cross Promo
        // Campaign", then opens the store page for storeID.
        buildParams.put("af_sub1", "val");
        buildParams.put("custom_param", "val2");
        CrossPromotionHelper.logAndOpenStore(UnityPlayer.currentActivity, storeID, "Cross Promo Campaign", buildParams);
    }

    /**
     * The impression carries the same campaign parameters as the click.
     */
    public void AFAdsImpression(String storeID) {
        Map<String, String> builtParams = new HashMap<>();
        builtParams.put("af_sub1", "val");
        builtParams.put("custom_param", "val2");
        CrossPromotionHelper.logCrossPromoteImpression(UnityPlayer.currentActivity, storeID, "Cross Promo Campaign", builtParams);
    }

    public void logAdRevenue(String adNetwork, String mediationNetworkString, double revenue, String country, String adUnit,String adType, String placement, String ecpmPayload) {
        // Returns without logging anything until initializeAdRevenue has completed.
        if (!_adRevenueInitialized)
        { return; }

        // A missing ad network or mediation network drops the event entirely. Missing descriptive
        // fields below are replaced with the literal text "Null", so the params map always holds
        // all five keys.
        if (StringIsNullOrEmpty(adNetwork)) { return; }
        if (StringIsNullOrEmpty(mediationNetworkString)) { return; }
        if (StringIsNullOrEmpty(country)) { country = "Null"; }
        if (StringIsNullOrEmpty(adUnit)) { adUnit = "Null"; }
        if (StringIsNullOrEmpty(adType)) { adType = "Null"; }
        if (StringIsNullOrEmpty(placement)) { placement = "Null"; }
        if (StringIsNullOrEmpty(ecpmPayload)) { ecpmPayload = "Null"; }

        Map<String,String> params = new HashMap<>();
        params.put("country",country);
        params.put("ad_unit", adUnit);
        params.put("ad_type",adType);
        params.put("placement",placement);
        params.put("ecpm_payload",ecpmPayload);

        // Revenue is passed through unconverted and always reported as US dollars, the Currency
        // for Locale.US.
        AppsFlyerAdRevenue.logAdRevenue(
                adNetwork, //adNetwork
                StringToMediationNetwork(mediationNetworkString),//MediationNetwork
                Currency.getInstance(Locale.US),
                revenue,//eventRevenue
                params
        );
    }

    private boolean StringIsNullOrEmpty(String str)
    {
        return null == str || "".equals(str);
    }

    /**
     * Matches case-insensitively against each listed enum's toString. Any unrecognized or null
     * name falls back to customMediation, so "IRONSOURCE" maps to ironsource and "xyz" maps to
     * customMediation.
     */
    private MediationNetwork StringToMediationNetwork(String network){
        if(MediationNetwork.ironsource.toString().equalsIgnoreCase(network))return MediationNetwork.ironsource;
        if(MediationNetwork.applovinmax.toString().equalsIgnoreCase(network))return MediationNetwork.applovinmax;
        if(MediationNetwork.googleadmob.toString().equalsIgnoreCase(network))return MediationNetwork.googleadmob;
        if(MediationNetwork.fyber.toString().equalsIgnoreCase(network))return MediationNetwork.fyber;
        if(MediationNetwork.appodeal.toString().equalsIgnoreCase(network))return MediationNetwork.appodeal;
        if(MediationNetwork.Admost.toString().equalsIgnoreCase(network))return MediationNetwork.Admost;
        if(MediationNetwork.Topon.toString().equalsIgnoreCase(network))return MediationNetwork.Topon;
        if(MediationNetwork.Tradplus.toString().equalsIgnoreCase(network))return MediationNetwork.Tradplus;
        if(MediationNetwork.Yandex.toString().equalsIgnoreCase(network))return MediationNetwork.Yandex;
        if(MediationNetwork.chartboost.toString().equalsIgnoreCase(network))return MediationNetwork.chartboost;
        if(MediationNetwork.Unity.toString().equalsIgnoreCase(network))return MediationNetwork.Unity;
        return MediationNetwork.customMediation;
    }

}
