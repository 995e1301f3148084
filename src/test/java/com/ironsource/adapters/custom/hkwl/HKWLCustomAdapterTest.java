/*
 * Checks the HKWL adapter set under Robolectric against lines logged under TradPlus. Each test
 * gets a fresh host activity from UnityHost.start and an adapter initialised with appid "app-1".
 * IronsourceExample.listener records the callbacks into calls. Assertions compare exact callback
 * lines, arguments included, and the exact log lines.
 */
package com.ironsource.adapters.custom.hkwl;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.logs;
import static com.weldanix.sdk.example.IronsourceExample.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;
import com.weldanix.sdk.UnityHost;
import com.weldanix.sdk.example.IronsourceExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HKWLCustomAdapterTest {
    private final List<String> calls = new ArrayList<>();
    private final NetworkSettings settings = new NetworkSettings("HKWL");
    /**
     * Lower-case keys as HKWL reads them; userId "player-1" is expected in the rewarded load as
     * user_id.
     */
    private final AdData adData = new AdData(Map.of("appid", "app-1", "placementid", "slot-1"), Map.of("userId", "player-1"));
    private ActivityController<? extends Activity> game;

    @Before
    public void setUp() {
        game = UnityHost.start();
        new HKWLCustomAdapter().init(adData, game.get(), listener(NetworkInitializationListener.class, "init", calls));
        // Delivers the setup init callbacks; clearing then leaves each test only its own. The
        // "init app-1" log line stays at index 0, which is why later assertions skip it.
        idle();
        calls.clear();
    }

    @Test
    public void initChecksTheAppIdAndAnswersAtOnceWhenTradPlusRuns() {
        HKWLCustomAdapter adapter = new HKWLCustomAdapter();
        // An empty appid fails with code 0. The second init on the same adapter succeeds with no
        // idle() in between, so both callbacks arrive at once.
        adapter.init(new AdData(Map.of("appid", ""), Map.of()), game.get(), listener(NetworkInitializationListener.class, "empty", calls));
        adapter.init(adData, game.get(), listener(NetworkInitializationListener.class, "again", calls));
        // Expected to log "test device true".
        adapter.setAdapterDebug(true);
        assertEquals(List.of("empty.onInitFailed(0, appId is Empty)", "again.onInitSuccess()"), calls);
        // Only one "init app-1" line, although init ran twice with "app-1", in setUp and just
        // above.
        assertEquals(List.of("init app-1", "test device true"), logs("TradPlus"));
    }

    @Test
    public void bannerNeedsAPlacementAndLoadsItsSizeAsCustomParams() {
        HKWLCustomBanner banner = new HKWLCustomBanner(settings);
        BannerAdListener listener = listener(BannerAdListener.class, "banner", calls);
        // With no keys at all, the load fails with 1002 before anything reaches TradPlus.
        banner.loadAd(new AdData(Map.of(), Map.of()), game.get(), ISBannerSize.BANNER, listener);
        // Expected to pass 300x250 to TradPlus as width and height custom params.
        banner.loadAd(adData, game.get(), new ISBannerSize(300, 250), listener);
        idle();
        // onAdOpened is expected only after the view is attached. Its params read 300 wide, -2
        // (wrap content) high, gravity 17.
        game.get().addContentView(IronsourceExample.adView, new FrameLayout.LayoutParams(-1, -2));
        banner.destroyAd(adData);
        assertEquals(List.of("banner.onAdLoadFailed(ADAPTER_ERROR_TYPE_INTERNAL, 1002, Missing required slot id.)",
                "banner.onAdLoadSuccess(TPBanner, 300x-2 gravity 17)", "banner.onAdOpened()"), calls);
        // subList(1, 3) skips setUp's init line.
        assertEquals(List.of("banner load slot-1 {width=300, height=250}", "banner destroy"), logs("TradPlus").subList(1, 3));
    }

    @Test
    public void interstitialLoadsAndShowsOnTheForegroundActivity() {
        HKWLCustomInterstitial interstitial = new HKWLCustomInterstitial(settings);
        InterstitialAdListener listener = listener(InterstitialAdListener.class, "interstitial", calls);
        interstitial.loadAd(adData, game.get(), listener);
        idle();
        assertTrue(interstitial.isAdAvailable(adData));
        interstitial.showAd(adData, listener);
        idle();
        // After a show the ad counts as used, so it is no longer available.
        assertFalse(interstitial.isAdAvailable(adData));
        assertEquals(List.of("interstitial.onAdLoadSuccess()", "interstitial.onAdOpened()", "interstitial.onAdShowSuccess()",
                "interstitial.onAdClosed()"), calls);
    }

    @Test
    public void interstitialShowFailsWithItsReason() {
        HKWLCustomInterstitial interstitial = new HKWLCustomInterstitial(settings);
        InterstitialAdListener listener = listener(InterstitialAdListener.class, "interstitial", calls);
        // Show before any load fails with "tpReward == null". Show right after load, before idle()
        // runs the load, fails with "not ready".
        interstitial.showAd(adData, listener);
        interstitial.loadAd(adData, game.get(), listener);
        interstitial.showAd(adData, listener);
        idle();
        // Once the activity is destroyed, showing fails with "activity == null" although the load
        // succeeded.
        game.pause().stop().destroy();
        interstitial.showAd(adData, listener);
        assertEquals(List.of("interstitial.onAdShowFailed(0, tpReward == null)", "interstitial.onAdShowFailed(0, tpReward is not ready)",
                "interstitial.onAdLoadSuccess()", "interstitial.onAdShowFailed(0, activity == null)"), calls);
    }

    @Test
    public void rewardedVideoPassesTheUserIdAndRewards() {
        HKWLCustomRewardedVideo rewardedVideo = new HKWLCustomRewardedVideo(settings);
        RewardedVideoAdListener listener = listener(RewardedVideoAdListener.class, "rewardedVideo", calls);
        rewardedVideo.loadAd(adData, game.get(), listener);
        idle();
        assertTrue(rewardedVideo.isAdAvailable(adData));
        rewardedVideo.showAd(adData, listener);
        idle();
        // Index 1 is the first line after setUp's init log.
        assertEquals("reward load slot-1 {user_id=player-1}", logs("TradPlus").get(1));
        assertEquals(List.of("rewardedVideo.onAdLoadSuccess()", "rewardedVideo.onAdOpened()", "rewardedVideo.onAdShowSuccess()",
                "rewardedVideo.onAdRewarded()", "rewardedVideo.onAdClosed()"), calls);
    }
}
