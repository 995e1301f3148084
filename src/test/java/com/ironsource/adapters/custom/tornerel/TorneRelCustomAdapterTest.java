/*
 * Checks the TorneRel adapter set under Robolectric. Each test starts a fresh host and calls
 * init() itself, so a load before init can be tested too. Callbacks are recorded by
 * IronsourceExample.listener into calls and compared line by line with what is logged under
 * TorneRel.
 */
package com.ironsource.adapters.custom.tornerel;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.logs;
import static com.weldanix.sdk.example.IronsourceExample.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TorneRelCustomAdapterTest {
    private final List<String> calls = new ArrayList<>();
    private final NetworkSettings settings = new NetworkSettings("TorneRel");
    /**
     * Camel-case keys as TorneRel reads them; unlike the HKWL tests, no user id is given.
     */
    private final AdData adData = new AdData(Map.of("appKey", "key-1", "placementId", "slot-1"), Map.of());
    private Activity activity;

    @Before
    public void setUp() {
        // No init here, unlike the HKWL test, so each test decides whether and when the adapter is
        // initialised.
        activity = UnityHost.start().get();
    }

    private void init() {
        new TorneRelCustomAdapter().init(adData, activity, listener(NetworkInitializationListener.class, "init", calls));
    }

    @Test
    public void initRunsOnceForIronsourceAndConsentIsInverted() {
        init();
        // Two inits give two success callbacks, yet the log is expected to show one "init key-1
        // channel IronSource" line.
        init();
        TorneRelCustomAdapter adapter = new TorneRelCustomAdapter();
        adapter.setConsent(true);
        // true is expected to log consent 0 and false consent 1, the inverse of the flag.
        adapter.setConsent(false);
        assertEquals(List.of("init.onInitSuccess()", "init.onInitSuccess()"), calls);
        assertEquals(List.of("init key-1 channel IronSource", "LGPD consent 0", "LGPD consent 1"), logs("TorneRel"));
    }

    @Test
    public void bannerPicksItsSizeAndReportsOneClickPerLoad() {
        init();
        TorneRelCustomBanner banner = new TorneRelCustomBanner(settings);
        // 300x250 is expected to load as Banner_300_250 and ISBannerSize.BANNER as Banner_320_50.
        banner.loadAd(adData, activity, new ISBannerSize(300, 250), listener(BannerAdListener.class, "rectangle", calls));
        banner.loadAd(adData, activity, ISBannerSize.BANNER, listener(BannerAdListener.class, "banner", calls));
        idle();
        // The static view belongs to the last banner loaded, the "banner" one, so only its
        // listener reports opened and clicked.
        View adView = IronsourceExample.adView;
        activity.addContentView(adView, new FrameLayout.LayoutParams(-1, -2));
        adView.performClick();
        adView.performClick();
        // subList skips init's success at index 0. Both views carry -1x-1 params with gravity 17,
        // and two clicks yield one onAdClicked.
        assertEquals(List.of("rectangle.onAdLoadSuccess(View, -1x-1 gravity 17)", "banner.onAdLoadSuccess(View, -1x-1 gravity 17)",
                "banner.onAdOpened()", "banner.onAdClicked()"), calls.subList(1, calls.size()));
        // subList(1, 4) skips the init log line; the single click event carries the placement.
        assertEquals(List.of("banner load slot-1 Banner_300_250", "banner load slot-1 Banner_320_50",
                "event ironsource_ads_banner_click slot-1"), logs("TorneRel").subList(1, 4));
    }

    @Test
    public void loadFailuresAreNoFillForCode3AndInternalOtherwise() {
        AdData noPlacement = new AdData(Map.of("appKey", "key-1", "placementId", ""), Map.of());
        TorneRelCustomInterstitial interstitial = new TorneRelCustomInterstitial(settings);
        // Before init, the load fails as internal with code 1, "SDK is not initialized".
        interstitial.loadAd(adData, activity, listener(InterstitialAdListener.class, "beforeInit", calls));
        idle();
        init();
        // With init done, an empty placementId fails as no fill with code 3.
        interstitial.loadAd(noPlacement, activity, listener(InterstitialAdListener.class, "noPlacement", calls));
        idle();
        assertEquals(List.of("beforeInit.onAdLoadFailed(ADAPTER_ERROR_TYPE_INTERNAL, 1, SDK is not initialized)", "init.onInitSuccess()",
                "noPlacement.onAdLoadFailed(ADAPTER_ERROR_TYPE_NO_FILL, 3, No fill)"), calls);
    }

    @Test
    public void interstitialLoadsShowsAndIsUsedUp() {
        init();
        TorneRelCustomInterstitial interstitial = new TorneRelCustomInterstitial(settings);
        InterstitialAdListener listener = listener(InterstitialAdListener.class, "interstitial", calls);
        interstitial.loadAd(adData, activity, listener);
        idle();
        assertTrue(interstitial.isAdAvailable(adData));
        interstitial.showAd(adData, listener);
        idle();
        assertFalse(interstitial.isAdAvailable(adData));
        // Unlike HKWL, no onAdShowSuccess is expected between opened and closed.
        assertEquals(List.of("init.onInitSuccess()", "interstitial.onAdLoadSuccess()", "interstitial.onAdOpened()", "interstitial.onAdClosed()"), calls);
    }

    @Test
    public void rewardedVideoForwardsStartEndAndReward() {
        init();
        TorneRelCustomRewardedVideo rewardedVideo = new TorneRelCustomRewardedVideo(settings);
        RewardedVideoAdListener listener = listener(RewardedVideoAdListener.class, "rewardedVideo", calls);
        rewardedVideo.loadAd(adData, activity, listener);
        idle();
        assertTrue(rewardedVideo.isAdAvailable(adData));
        rewardedVideo.showAd(adData, listener);
        idle();
        // Expected order: started, ended, rewarded, then closed.
        assertEquals(List.of("init.onInitSuccess()", "rewardedVideo.onAdLoadSuccess()", "rewardedVideo.onAdOpened()", "rewardedVideo.onAdStarted()",
                "rewardedVideo.onAdEnded()", "rewardedVideo.onAdRewarded()", "rewardedVideo.onAdClosed()"), calls);
    }
}
