/*
 * Calls the plug-in's public Java entry points in the order a game script might: ads through
 * AdvertisingProxy and IronsourceSDK, then AppsFlyer, Facebook and ad quality, ending with pause,
 * resume and shutdown of the activity. Each call goes through call(), which drains the main
 * looper, prints new log lines whose tag is in TAGS, and prints each activity the plug-in started,
 * keeping the last in started. answer() feeds a result for that activity back into MainActivity,
 * which passes it on to LifeCycle.
 */
package com.weldanix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.weldanix.sdk.ads.adquality.AdQualitySDK;
import com.weldanix.sdk.ads.common.AdQuality;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.ads.ironsource.IronsourceSDK;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.facebook.FacebookSDK;
import com.weldanix.sdk.framework.MainActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Plays Unity's part under Robolectric: it launches the plug-in's activity, calls the plug-in as a
 * C# script does, and prints each message that comes back through UnityPlayer.UnitySendMessage,
 * with what the stand-in services were handed. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Only log lines under these tags are printed; Unity's messages arrive under "Unity" and each
     * service's calls under its own tag.
     */
    private static final Set<String> TAGS = Set.of("Unity", "IronSource", "APS", "OpenWrap", "AppsFlyer", "FacebookEvents", "AdQuality");
    /**
     * Kept so that run can drive the lifecycle and call() can read the activities it started.
     */
    private ActivityController<MainActivity> game;
    /**
     * The last intent the plug-in started; answer needs it because the result is matched against
     * that intent.
     */
    private Intent started;
    /**
     * Index of the first unread ShadowLog entry; it only grows across calls.
     */
    private int printed;

    /**
     * Lets steps throw checked exceptions, such as JSONException from building a JSONObject.
     */
    interface Step {
        void run() throws Exception;
    }

    private void call(String call, Step step) throws Exception {
        System.out.println("> " + call);
        step.run();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (TAGS.contains(item.tag)) { System.out.println("    " + item.tag + ": " + item.msg); }
        }
        // Pops each started intent in turn and prints its action and data, if any. After each pass
        // started becomes that intent, so it ends as the last one and stays unchanged when nothing
        // was started.
        for (Intent next; (next = shadowOf(game.get()).getNextStartedActivity()) != null; started = next) {
            System.out.println("    starts " + next.getAction() + (next.getData() == null ? "" : " " + next.getData()));
        }
    }

    /** Plays the Facebook screen that the plug-in started last: it answers OK with these extras. */
    private void answer(Intent data) {
        // Robolectric looks up the request code used to start that intent and calls
        // onActivityResult with RESULT_OK and these extras, or with no data when null.
        shadowOf(game.get()).receiveResult(started, Activity.RESULT_OK, data);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before any plug-in call.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        AdvertisingProxy ads = AdvertisingProxy.getInstance();

        call("AdvertisingProxy.initialize(\"\", \"Ironsource\")", () -> ads.initialize("", "Ironsource"));
        call("AdvertisingProxy.isReadyRewardAd()", () -> System.out.println("    " + ads.isReadyRewardAd()));
        call("AdvertisingProxy.showRewardAds(\"Home\")", () -> ads.showRewardAds("Home"));
        call("AdvertisingProxy.isReadyInterstitial()", () -> System.out.println("    " + ads.isReadyInterstitial()));
        call("AdvertisingProxy.showInterstitialAds(\"LevelEnd\")", () -> ads.showInterstitialAds("LevelEnd"));
        FrameLayout content = game.get().findViewById(android.R.id.content);
        // Counts the banner as shown when the content frame has a second child that is shown; the
        // first child is not checked.
        Step printBanner = () -> System.out.println("    banner shown: " + (content.getChildCount() > 1 && content.getChildAt(1).isShown()));
        call("AdvertisingProxy.showBanner()", ads::showBanner);
        printBanner.run();
        call("AdvertisingProxy.hideBanner()", ads::hideBanner);
        printBanner.run();
        // Shown again after the hide, so the banner is up during the pause, resume and close steps
        // at the end.
        call("AdvertisingProxy.showBanner()", ads::showBanner);
        call("IronsourceSDK.SetSegment({\"Total\": 4.99, \"IsPay\": true})", () -> IronsourceSDK.SetSegment("{\"Total\": 4.99, \"IsPay\": true}"));

        AppsflyerSDK appsflyer = AppsflyerSDK.getInstance();
        call("AppsflyerSDK.initialize(\"your_appsflyer_dev_key\")", () -> appsflyer.initialize("your_appsflyer_dev_key"));
        call("AppsflyerSDK.setCustomerUserId(\"player-1\")", () -> appsflyer.setCustomerUserId("player-1"));
        call("AppsflyerSDK.sendEvent(\"level_up\", {\"level\": 3})", () -> appsflyer.sendEvent("level_up", new JSONObject("{\"level\": 3}")));
        call("AppsflyerSDK.AFAdsImpression(\"com.example.other\")", () -> appsflyer.AFAdsImpression("com.example.other"));
        call("AppsflyerSDK.AFAdsClick(\"com.example.other\")", () -> appsflyer.AFAdsClick("com.example.other"));
        call("AppsflyerSDK.logAdRevenue(\"ironsource\", \"IronSource\", 0.002, \"US\", \"\", \"rewarded\", \"Home\", \"\")",
                () -> appsflyer.logAdRevenue("ironsource", "IronSource", 0.002, "US", "", "rewarded", "Home", ""));

        FacebookSDK facebook = FacebookSDK.getInstance();
        call("FacebookSDK.initialize()", facebook::initialize);
        call("FacebookSDK.logAppEvent(\"tutorial_done\", {\"seconds\": 42})", () -> facebook.logAppEvent("tutorial_done", new JSONObject("{\"seconds\": 42}")));
        call("FacebookSDK.logPurchase(1.99)", () -> facebook.logPurchase(1.99));
        // Asked once before login and again after the login answer, so both answers can be
        // compared.
        call("FacebookSDK.getUserInfo()", facebook::getUserInfo);
        call("FacebookSDK.login(\"email,public_profile\")", () -> facebook.login("email,public_profile"));
        // Stands for the login screen returning OK with an access token and user id; getUserID
        // right after shows what login stored.
        call("the Facebook login screen answers OK", () -> answer(new Intent().putExtra("access_token", "token-1").putExtra("user_id", "1001")));
        call("FacebookSDK.getUserID()", () -> System.out.println("    " + facebook.getUserID()));
        call("FacebookSDK.getUserInfo()", facebook::getUserInfo);
        call("FacebookSDK.getFriends()", facebook::getFriends);
        call("FacebookSDK.follow(\"1001\", \"https://www.facebook.com/weldanix\")", () -> facebook.follow("1001", "https://www.facebook.com/weldanix"));
        call("FacebookSDK.share(0, \"https://game.example\")", () -> facebook.share(0, "https://game.example"));
        // A share answer carries no data, so null is passed.
        call("the Facebook share screen answers OK", () -> answer(null));
        File clip = new File(game.get().getFilesDir(), "clip.mp4");
        // The file must exist before share(2, path) is called; createNewFile returns false if it
        // is already there, and that result is not checked.
        clip.createNewFile();
        call("FacebookSDK.share(2, \"<files dir>/clip.mp4\")", () -> facebook.share(2, clip.getPath()));
        call("the Facebook share screen answers OK", () -> answer(null));
        call("FacebookSDK.logout()", facebook::logout);
        // Read again after logout to compare with the value read after login.
        call("FacebookSDK.getUserID()", () -> System.out.println("    " + facebook.getUserID()));

        call("AdQuality.initialize(\"your_adquality_app_key\")", () -> AdQuality.getInstance().initialize("your_adquality_app_key"));
        // Both ad quality entry points are called with the same key.
        call("AdQualitySDK.initialize(\"your_adquality_app_key\")", () -> AdQualitySDK.getInstance().initialize("your_adquality_app_key"));

        // pause and resume pass through MainActivity to every part registered with LifeCycle.
        call("the player leaves the game and comes back", () -> game.pause().resume());
        // The final close ends the activity; nothing is called on it afterwards.
        call("the game closes", () -> game.pause().stop().destroy());
    }
}
