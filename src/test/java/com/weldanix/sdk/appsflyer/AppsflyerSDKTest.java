/*
 * Robolectric tests of AppsflyerSDK running on the AppsFlyerLib stub. They are judged by the lines
 * logged under the Unity and AppsFlyer tags and by the activity the game starts. setUp launches a
 * game through UnityHost and takes the AppsflyerSDK singleton before each test. The stub answers
 * start on the main looper, so tests that expect conversion data idle after initialize, while
 * listener methods called directly reach Unity at once.
 */
package com.weldanix.sdk.appsflyer;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldanix.sdk.UnityHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerSDKTest {
    private Activity game;
    private AppsflyerSDK appsflyer;

    @Before
    public void setUp() {
        game = UnityHost.start().get();
        appsflyer = AppsflyerSDK.getInstance();
    }

    /**
     * The conversion answer arrives only after idle. The map {af_status=Organic} must reach Unity
     * as OnConversionDataSuccess with its JSON, and be the only Unity line.
     */
    @Test
    public void startReportsConversionDataToUnity() {
        appsflyer.initialize("dev-key");
        idle();
        assertEquals(List.of("AppsflyerSDK.OnConversionDataSuccess {\"af_status\":\"Organic\"}"), logs("Unity"));
        assertTrue(logs("AppsFlyer").contains("start dev-key"));
    }

    /**
     * An empty dev key makes the stub answer OnConversionDataFail with its message. The two
     * listener methods called directly are forwarded to Unity in call order, with the map turned
     * into JSON in which slashes are escaped.
     */
    @Test
    public void attributionFailuresAndAppOpensReachUnity() {
        appsflyer.initialize("");
        idle();
        appsflyer.onAppOpenAttribution(Map.of("link", "https://game.example/open"));
        appsflyer.onAttributionFailure("no deep link");
        assertEquals(List.of("AppsflyerSDK.OnConversionDataFail dev key is empty",
                "AppsflyerSDK.OnAppOpenAttribution {\"link\":\"https:\\/\\/game.example\\/open\"}",
                "AppsflyerSDK.OnAppOpenAttributionFailure no deep link"), logs("Unity"));
    }

    /**
     * Only the first customer user id may reach AppsFlyer; the second call must be dropped. The
     * event's JSON values arrive as a map, so level 3 is logged as {level=3}.
     */
    @Test
    public void customerUserIdIsSetOnceAndEventsCarryTheirValues() throws Exception {
        appsflyer.initialize("dev-key");
        appsflyer.setCustomerUserId("player-1");
        appsflyer.setCustomerUserId("player-2");
        appsflyer.sendEvent("level_up", new JSONObject("{\"level\": 3}"));
        List<String> appsFlyer = logs("AppsFlyer");
        assertTrue(appsFlyer.contains("customer user id player-1"));
        assertFalse(appsFlyer.contains("customer user id player-2"));
        assertTrue(appsFlyer.contains("event level_up {level=3}"));
    }

    /**
     * The click must open the store through a market details intent for the package. The click
     * line carries the campaign name and parameters, including af_sub1=val, and the impression
     * line must equal it with only the word click changed.
     */
    @Test
    public void crossPromotionClickOpensTheStoreAndBothCarryTheCampaignParameters() {
        appsflyer.AFAdsClick("com.example.other");
        appsflyer.AFAdsImpression("com.example.other");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", store.getDataString());
        List<String> appsFlyer = logs("AppsFlyer");
        assertTrue(appsFlyer.get(0).startsWith("cross promotion click com.example.other Cross Promo Campaign {"));
        assertTrue(appsFlyer.get(0).contains("af_sub1=val"));
        assertEquals(appsFlyer.get(0).replace(" click ", " impression "), appsFlyer.get(1));
    }

    /**
     * Only lines from source unity are counted, and two are expected. So the call made before init
     * and the one with a null network are dropped. IRONSOURCE is logged in lower case with USD,
     * and its empty country, null ad unit and empty placement all become Null. OtherMediation is
     * logged as customMediation.
     */
    @Test
    public void adRevenueIsDroppedBeforeInitAndWithoutNetworksAndFilledWithNull() {
        appsflyer.logAdRevenue("unity", "ironsource", 0.01, "US", "rv", "rewarded", "Home", "x");
        appsflyer.initialize("dev-key");
        appsflyer.logAdRevenue("", "ironsource", 0.01, "US", "rv", "rewarded", "Home", "x");
        appsflyer.logAdRevenue("unity", null, 0.01, "US", "rv", "rewarded", "Home", "x");
        appsflyer.logAdRevenue("unity", "IRONSOURCE", 0.02, "", null, "rewarded", "", "x");
        appsflyer.logAdRevenue("unity", "OtherMediation", 0.03, "US", "rv", "rewarded", "Home", "x");
        List<String> revenue = logs("AppsFlyer").stream().filter(line -> line.startsWith("ad revenue unity ")).toList();
        assertEquals(2, revenue.size());
        assertTrue(revenue.get(0), revenue.get(0).startsWith("ad revenue unity ironsource 0.02 USD "));
        assertTrue(revenue.get(0).contains("country=Null") && revenue.get(0).contains("ad_unit=Null") && revenue.get(0).contains("placement=Null"));
        assertTrue(revenue.get(1), revenue.get(1).startsWith("ad revenue unity customMediation 0.03 USD "));
    }
}
