package com.weldanix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.ads.ironsource.IronsourceSDK;
import com.weldanix.sdk.framework.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;

/**
 * Plays Unity's part under Robolectric: it launches the plug-in's activity, calls the plug-in as a
 * C# script does, and prints each message that comes back through UnityPlayer.UnitySendMessage,
 * with what the stand-in services were handed. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static final Set<String> TAGS = Set.of("Unity", "IronSource", "APS", "OpenWrap", "AppsFlyer", "FacebookEvents", "AdQuality");
    private int printed;

    interface Step {
        void run() throws Exception;
    }

    private void call(String call, Step step) throws Exception {
        System.out.println("> " + call);
        step.run();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (TAGS.contains(item.tag)) { System.out.println("    " + item.tag + ": " + item.msg); }
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        AdvertisingProxy ads = AdvertisingProxy.getInstance();

        call("AdvertisingProxy.initialize(\"\", \"Ironsource\")", () -> ads.initialize("", "Ironsource"));
        call("AdvertisingProxy.isReadyRewardAd()", () -> System.out.println("    " + ads.isReadyRewardAd()));
        call("AdvertisingProxy.showRewardAds(\"Home\")", () -> ads.showRewardAds("Home"));
        call("AdvertisingProxy.isReadyInterstitial()", () -> System.out.println("    " + ads.isReadyInterstitial()));
        call("AdvertisingProxy.showInterstitialAds(\"LevelEnd\")", () -> ads.showInterstitialAds("LevelEnd"));
        FrameLayout content = game.get().findViewById(android.R.id.content);
        Step printBanner = () -> System.out.println("    banner shown: " + (content.getChildCount() > 1 && content.getChildAt(1).isShown()));
        call("AdvertisingProxy.showBanner()", ads::showBanner);
        printBanner.run();
        call("AdvertisingProxy.hideBanner()", ads::hideBanner);
        printBanner.run();
        call("AdvertisingProxy.showBanner()", ads::showBanner);
        call("IronsourceSDK.SetSegment({\"Total\": 4.99, \"IsPay\": true})", () -> IronsourceSDK.SetSegment("{\"Total\": 4.99, \"IsPay\": true}"));
        call("the player leaves the game and comes back", () -> game.pause().resume());
        call("the game closes", () -> game.pause().stop().destroy());
    }
}
