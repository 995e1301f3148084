/*
 * Robolectric tests that drive AdvertisingProxy with the IronSource mediation inside a game
 * activity started through UnityHost. They judge it by the lines logged under the IronSource,
 * Unity and OpenWrap tags, by the proxy's ready flags and by the activity's content views. start
 * launches a game activity class and caches the proxy singleton in the shared field; startAds then
 * initializes IronSource and idles, so the loads and their callbacks have run before a test
 * asserts. Some tests instead build the interstitial or rewarded classes directly around an
 * AdsCallback, and the ApsGame variant brings in APS bids and an explicit rewarded-video load.
 * Many asserts read Unity lines by position after a show line, so they depend on the order in
 * which callbacks reach Unity.
 */
package com.weldanix.sdk.ads.ironsource;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.json;
import static com.weldanix.sdk.UnityHost.line;
import static com.weldanix.sdk.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.weldanix.sdk.UnityHost;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.weldanix.sdk.framework.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronsourceSDKTest {
    /**
     * Filled by start from AdvertisingProxy.getInstance right after the game activity starts.
     * Tests that call UnityHost.start directly leave it null and build their ad objects
     * themselves.
     */
    private AdvertisingProxy ads;

    /**
     * Starts the given game activity class and caches the proxy, but initializes no network, so a
     * test can choose the network and when to idle.
     */
    private ActivityController<? extends MainActivity> start(Class<? extends MainActivity> game) {
        ActivityController<? extends MainActivity> controller = UnityHost.start(game);
        ads = AdvertisingProxy.getInstance();
        return controller;
    }

    /**
     * Initializes the proxy with an empty first argument and the Ironsource network, then idles
     * before returning, so the asserts see the loads and callbacks that initialize set off.
     */
    private ActivityController<? extends MainActivity> startAds(Class<? extends MainActivity> game) {
        ActivityController<? extends MainActivity> controller = start(game);
        ads.initialize("", "Ironsource");
        idle();
        return controller;
    }

    /**
     * The first IronSource line must be the init, with the app key and all three ad units. By the
     * end of startup the interstitial and a 320x50 banner have been loaded, the interstitial
     * reports ready, OpenWrap has been given the Play store address of the test package, and the
     * banner load has reached Unity as OnBannerLoaded.
     */
    @Test
    public void adsStartIronsourceWithTheGameKeysAndLoadInterstitialAndBanner() {
        startAds(MainActivity.class);
        List<String> ironSource = logs("IronSource");
        assertEquals("init your_ironsource_app_key [BANNER, INTERSTITIAL, REWARDED_VIDEO]", ironSource.get(0));
        assertTrue(ironSource.contains("loadInterstitial"));
        assertTrue(ironSource.contains("loadBanner 320x50"));
        assertEquals("store URL https://play.google.com/store/apps/details?id=com.weldanix.sdk.ads.ironsource", logs("OpenWrap").get(0));
        assertTrue(ads.isReadyInterstitial());
        assertTrue(logs("Unity").contains("AdvertisingProxy.OnBannerLoaded ironsource"));
    }

    /**
     * Neither Unknown nor Admob leaves a rewarded ad ready here. The third call with Ironsource
     * must still take effect once idled, so a network that failed to start must not hold the
     * proxy.
     */
    @Test
    public void aNetworkThatCannotStartLeavesTheProxyFreeToStartAnother() {
        start(MainActivity.class);
        ads.initialize("", "Unknown");
        ads.initialize("", "Admob");
        assertFalse(ads.isReadyRewardAd());
        ads.initialize("", "Ironsource");
        idle();
        assertTrue(ads.isReadyRewardAd());
    }

    /**
     * Unity lines are read by offset from the show impression line: show + 1 must be the
     * impression JSON with unit and placement, and show + 2 the close JSON. Any extra Unity line
     * between them breaks these positions.
     */
    @Test
    public void rewardedVideoShowsAndClosesWithReward() throws JSONException {
        startAds(MainActivity.class);
        assertTrue(ads.isReadyRewardAd());
        ads.showRewardAds("Home");
        idle();
        List<String> unity = logs("Unity");
        int show = unity.indexOf("AdvertisingProxy.OnRewardAdShow impression");
        assertTrue(unity.get(show + 1).startsWith("AdvertisingProxy.OnRewardAdImpression "));
        assertEquals("rewarded_video", json(unity.get(show + 1)).getString("AdUnit"));
        assertEquals("Home", json(unity.get(show + 1)).getString("Placement"));
        JSONObject close = json(unity.get(show + 2));
        assertEquals("succ", close.getString("Status"));
        assertEquals("Home", close.getString("Placement"));
        assertEquals("Ironsource", close.getString("Mediation"));
    }

    /**
     * Under ApsGame the rewarded video is loaded by an explicit loadRewardedVideo after init.
     * After the show, the last Unity line must be a successful close, and the ad must report ready
     * again, so a new load follows the close.
     */
    @Test
    public void manualRewardedVideoInApsModeLoadsAfterInitAndRewards() throws JSONException {
        startAds(UnityHost.ApsGame.class);
        assertTrue(logs("IronSource").contains("loadRewardedVideo"));
        assertTrue(ads.isReadyRewardAd());
        ads.showRewardAds("Shop");
        idle();
        List<String> unity = logs("Unity");
        assertEquals("succ", json(unity.get(unity.size() - 1)).getString("Status"));
        assertTrue(ads.isReadyRewardAd());
    }

    /**
     * Drives both rewarded listener classes directly, in the List.of order, with the reward
     * arriving only after the close. Each must still send Unity exactly one close with status
     * succ, so two closes in all after the idle.
     */
    @Test
    public void aRewardThatComesAfterTheCloseStillCountsInBothModes() {
        UnityHost.start();
        List<String> closes = new ArrayList<>();
        AdsCallback game = new AdsCallback() {
            @Override
            public void onAdClose(String data) { closes.add(data); }
        };
        AdInfo adInfo = new AdInfo("rewarded_video");
        for (LevelPlayRewardedVideoBaseListener rewarded : List.of(new IronsourceRewardAds(game), new IronsourceManualRewardAds(game))) {
            rewarded.onAdOpened(adInfo);
            rewarded.onAdClosed(adInfo);
            rewarded.onAdRewarded(new Placement("Home"), adInfo);
        }
        idle();
        assertEquals(2, closes.size());
        for (String close : closes) { assertTrue(close, close.contains("\"Status\":\"succ\"")); }
    }

    /**
     * Shows straight after initialize without idling, so in ApsGame mode nothing has loaded yet.
     * Unity must get no show impression, only a close with status fail that carries the placement,
     * and once idled the ad becomes ready.
     */
    @Test
    public void rewardedVideoShownBeforeItLoadedClosesAsFailed() throws JSONException {
        start(UnityHost.ApsGame.class);
        ads.initialize("", "Ironsource");
        ads.showRewardAds("Home");
        idle();
        assertFalse(logs("Unity").contains("AdvertisingProxy.OnRewardAdShow impression"));
        JSONObject close = json(line("Unity", "AdvertisingProxy.OnRewardAdClose "));
        assertEquals("fail", close.getString("Status"));
        assertEquals("Home", close.getString("Placement"));
        assertTrue(ads.isReadyRewardAd());
    }

    /**
     * show + 1 is the impression with its placement and show + 2 the successful close. The last
     * IronSource call must be a fresh loadInterstitial, which is why the interstitial is ready
     * again afterwards.
     */
    @Test
    public void interstitialShowsAndClosesThenLoadsAgain() throws JSONException {
        startAds(MainActivity.class);
        ads.showInterstitialAds("Level");
        idle();
        List<String> unity = logs("Unity");
        int show = unity.indexOf("AdvertisingProxy.OnInterstitialAdShow impression");
        assertEquals("Level", json(unity.get(show + 1)).getString("Placement"));
        assertEquals("succ", json(unity.get(show + 2)).getString("Status"));
        assertEquals("Level", json(unity.get(show + 2)).getString("Placement"));
        List<String> ironSource = logs("IronSource");
        assertEquals("loadInterstitial", ironSource.get(ironSource.size() - 1));
        assertTrue(ads.isReadyInterstitial());
    }

    /**
     * Both shows run before any idle. The first one must close succ and the second fail, in that
     * order, so a second show while one is pending never plays.
     */
    @Test
    public void interstitialShownTwiceBeforeTheFirstRunsClosesTheSecondAsFailed() throws JSONException {
        startAds(MainActivity.class);
        ads.showInterstitialAds("Level");
        ads.showInterstitialAds("Level");
        idle();
        List<String> closes = new ArrayList<>();
        for (String line : logs("Unity")) {
            if (line.startsWith("AdvertisingProxy.OnInterstitialAdClose")) { closes.add(json(line).getString("Status")); }
        }
        assertEquals(List.of("succ", "fail"), closes);
    }

    /**
     * An interstitial built without init and shown with nothing loaded must call loadInterstitial
     * at once, before any idle. Unity then hears nothing at all, not even a failed close.
     */
    @Test
    public void interstitialShowWithNothingLoadedStartsALoad() {
        UnityHost.start();
        new IronsourceInterstitial(new AdsCallback()).show("Level");
        assertEquals(List.of("loadInterstitial"), logs("IronSource"));
        idle();
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheGameAndHideDestroysIt() {
        Activity game = startAds(MainActivity.class).get();
        FrameLayout content = game.findViewById(android.R.id.content);
        ads.showBanner();
        idle();
        View banner = content.getChildAt(1);
        assertTrue(banner instanceof IronSourceBannerLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(logs("Unity").get(1).startsWith("AdvertisingProxy.OnBannerImpression "));

        // Hiding must remove the banner view, leaving only the game's child, and destroy the
        // banner in IronSource.
        ads.hideBanner();
        idle();
        assertEquals(1, content.getChildCount());
        assertTrue(logs("IronSource").contains("destroyBanner"));

        // Showing again must add a new banner layout rather than reuse the destroyed one.
        ads.showBanner();
        idle();
        assertNotSame(banner, content.getChildAt(1));
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
    }

    /**
     * Runs the main looper one task at a time and stops as soon as OnBannerLoaded reaches Unity,
     * leaving any later queued tasks, such as the next APS bid, still pending. showBanner called
     * at that point must still give a visible banner.
     */
    @Test
    public void bannerShownWhileTheNextApsBidIsPendingStillShows() {
        Activity game = start(UnityHost.ApsGame.class).get();
        ads.initialize("", "Ironsource");
        while (!logs("Unity").contains("AdvertisingProxy.OnBannerLoaded ironsource")) { shadowOf(Looper.getMainLooper()).runOneTask(); }
        ads.showBanner();
        idle();
        FrameLayout content = game.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
    }

    /**
     * SetSegment is static and needs both Total and IsPay. With 9.99 and true, IronSource gets one
     * setSegment line. A JSON without IsPay throws JSONException before anything reaches
     * IronSource, so the log keeps its single line.
     */
    @Test
    public void segmentReachesIronsourceAndNeedsBothValues() throws JSONException {
        UnityHost.start();
        IronsourceSDK.SetSegment("{\"Total\": 9.99, \"IsPay\": true}");
        assertEquals(List.of("setSegment iapTotal=9.99 isPaying=true"), logs("IronSource"));
        assertThrows(JSONException.class, () -> IronsourceSDK.SetSegment("{\"Total\": 9.99}"));
        assertEquals(1, logs("IronSource").size());
    }

    /**
     * For each ad unit, the first setNetworkData APS line keyed by that unit must come before the
     * unit's load call. Its JSON must carry that unit's slot UUID and a non-empty bidInfo.
     */
    @Test
    public void apsBidsReachIronsourceBeforeEachLoad() throws JSONException {
        startAds(UnityHost.ApsGame.class);
        List<String> ironSource = logs("IronSource");
        for (String[] unit : new String[][] {{"INTERSTITIAL", "loadInterstitial", "your_aps_interstitial_slot_uuid"},
                {"BANNER", "loadBanner 320x50", "your_aps_banner_slot_uuid"},
                {"REWARDED_VIDEO", "loadRewardedVideo", "your_aps_video_slot_uuid"}}) {
            int bid = -1;
            for (int i = 0; i < ironSource.size(); i++) {
                // The bid < 0 check keeps the first matching line, so a later bid for a reload
                // cannot move the index past the first load.
                if (bid < 0 && ironSource.get(i).startsWith("setNetworkData APS {\"" + unit[0] + "\"")) { bid = i; }
            }
            // If the load line is missing, indexOf gives -1, and bid < -1 is false, so the assert
            // fails with the unit name as its message.
            assertTrue(unit[0], bid >= 0 && bid < ironSource.indexOf(unit[1]));
            JSONObject data = json(ironSource.get(bid).substring("setNetworkData ".length())).getJSONObject(unit[0]);
            assertEquals(unit[2], data.getString("uuid"));
            assertFalse(data.getString("bidInfo").isEmpty());
        }
    }

    /**
     * The extra ILifeCycle is registered after startup. It must see the activity result with
     * request 7, RESULT_OK (which is -1) and the action of the returned intent, then the back
     * press.
     */
    @Test
    public void activityEventsReachEveryRegisteredPart() {
        ActivityController<? extends MainActivity> controller = startAds(MainActivity.class);
        List<String> events = new ArrayList<>();
        LifeCycle.getInstance().add(new ILifeCycle() {
            @Override
            public void onBackPressed() {
                events.add("back");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add("result " + requestCode + " " + resultCode + " " + data.getAction());
            }
        });
        // A banner is shown so that destroy has one to tear down.
        ads.showBanner();
        idle();
        Intent request = new Intent("pick");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        controller.get().onBackPressed();
        // pause, resume, pause, stop, destroy must end the IronSource log with onPause, onResume
        // and onPause, each carrying the activity name, then destroyBanner. So stop adds no
        // IronSource call, and destroy only destroys the banner.
        controller.pause().resume().pause().stop().destroy();
        idle();
        assertEquals(List.of("result 7 -1 picked", "back"), events);
        List<String> ironSource = logs("IronSource");
        String activity = controller.get().getLocalClassName();
        assertEquals(List.of("onPause " + activity, "onResume " + activity, "onPause " + activity, "destroyBanner"),
                ironSource.subList(ironSource.size() - 4, ironSource.size()));
    }
}
