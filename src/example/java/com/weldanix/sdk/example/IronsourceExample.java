/*
 * Drives the HKWL and TorneRel custom ironSource adapters under Robolectric the way the mediation
 * layer would, and prints what happens. run() builds one activity and makes two passes. Each pass
 * creates fresh settings and adapter objects per network and hands them to the private run, which
 * calls init, then the banner, interstitial and rewarded video steps in a fixed order. Every call
 * goes through step, which drains the main looper, prints new TradPlus and TorneRel log lines, and
 * flushes the callbacks the proxy listeners appended to calls. The static adView carries a loaded
 * banner view from its listener back to the driver.
 */
package com.weldanix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.adapters.custom.hkwl.HKWLCustomAdapter;
import com.ironsource.adapters.custom.hkwl.HKWLCustomBanner;
import com.ironsource.adapters.custom.hkwl.HKWLCustomInterstitial;
import com.ironsource.adapters.custom.hkwl.HKWLCustomRewardedVideo;
import com.ironsource.adapters.custom.tornerel.TorneRelCustomAdapter;
import com.ironsource.adapters.custom.tornerel.TorneRelCustomBanner;
import com.ironsource.adapters.custom.tornerel.TorneRelCustomInterstitial;
import com.ironsource.adapters.custom.tornerel.TorneRelCustomRewardedVideo;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.BaseBanner;
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays ironSource mediation's part under Robolectric: it creates each custom adapter from its
 * network settings and ad data, calls init, load, show, isAdAvailable and destroy, and prints each
 * callback the adapters send to its listeners, with what the stand-in SDKs were handed; once with good configuration, once with an empty
 * placement. Run: mvn -q test -Dtest=IronsourceExample
 */
@RunWith(RobolectricTestRunner.class)
public class IronsourceExample {
    /**
     * Shared by every listener made here and by step, which prints and clears it after each call,
     * so each printed block holds only that step's callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Index of the first ShadowLog entry not yet looked at; it only grows, so each log line is
     * considered once across all steps and both passes.
     */
    private int printed;
    /**
     * Set in run() before any adapter call; every adapter gets this same activity.
     */
    private Activity activity;

    /** The ad view of the last banner that loaded, which ironSource shows. */
    public static View adView;

    /**
     * An ironSource listener of the given type that records each callback, with its arguments, as
     * one line: "name.method(arguments)".
     */
    public static <T> T listener(Class<T> type, String name, List<String> calls) {
        // A dynamic proxy routes every method of the interface to one handler, so any listener
        // type works without a hand-written class; the handler returns null for every call.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            List<String> shown = new ArrayList<>();
            // Reflection passes null rather than an empty array for a call without arguments, so
            // an empty array replaces it; onAdOpened() then prints with empty parentheses.
            for (Object arg : args == null ? new Object[0] : args) {
                // Any View argument is kept in the static adView, with the last one winning, so
                // the caller can attach the banner afterwards.
                if (arg instanceof View view) { adView = view; }
                // Layout params print as width x height plus gravity, e.g. "300x-2 gravity 17".
                // Other views print only their simple class name, e.g. "TPBanner". Everything else
                // goes through String.valueOf, so a null argument prints "null".
                shown.add(arg instanceof FrameLayout.LayoutParams params ? params.width + "x" + params.height + " gravity " + params.gravity
                        : arg instanceof View ? arg.getClass().getSimpleName() : String.valueOf(arg));
            }
            // One line per callback, e.g. "banner.onAdLoadSuccess(TPBanner, 300x-2 gravity 17)".
            calls.add(name + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            return null;
        }));
    }

    private void step(String call, Runnable step) {
        System.out.println("> " + call);
        step.run();
        // Runs posted and delayed main-looper tasks now, so asynchronous callbacks print under the
        // step that caused them rather than a later one.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("TradPlus") || item.tag.equals("TorneRel")) { System.out.println("    " + item.tag + ": " + item.msg); }
        }
        // Printed after the log lines; clearing afterwards keeps callbacks from carrying into the
        // next step.
        calls.forEach(line -> System.out.println("    " + line));
        calls.clear();
    }

    private void run(String network, BaseAdapter adapter, Map<String, Object> configuration, BaseBanner<?> banner,
            BaseInterstitial<?> interstitial, BaseRewardedVideo<?> rewardedVideo) {
        System.out.println("== " + network + " " + configuration);
        // The second map carries userId "player-1"; the HKWL test expects it in the rewarded load
        // as user_id.
        AdData adData = new AdData(configuration, Map.of("userId", "player-1"));
        // Versions are printed inside the step, before init, so they appear under its heading.
        step(network + " adapter init", () -> {
            System.out.println("    network SDK " + adapter.getNetworkSDKVersion() + ", adapter " + adapter.getAdapterVersion());
            adapter.init(adData, activity, listener(NetworkInitializationListener.class, "init", calls));
        });
        // Cleared so that a view from the previous network or pass is not shown when this banner
        // fails to load; the check below then skips the show step.
        adView = null;
        step("banner loadAd (320x50)", () -> banner.loadAd(adData, activity, ISBannerSize.BANNER, listener(BannerAdListener.class, "banner", calls)));
        if (adView != null) {
            step("ironSource shows the banner, and the player taps it twice", () -> {
                // The banner is attached at full width and 150 pixels high, then clicked twice;
                // the TorneRel test expects only one click report per load.
                activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
                adView.performClick();
                adView.performClick();
            });
        }
        // Destroy runs whether or not the banner loaded.
        step("banner destroyAd", () -> banner.destroyAd(adData));

        // One listener serves both load and show, so all interstitial callbacks print under the
        // same name.
        InterstitialAdListener interstitialListener = listener(InterstitialAdListener.class, "interstitial", calls);
        step("interstitial loadAd", () -> interstitial.loadAd(adData, activity, interstitialListener));
        // Availability is printed between load and show; the tests expect true after a successful
        // load and false once it has been shown.
        step("interstitial isAdAvailable", () -> System.out.println("    " + interstitial.isAdAvailable(adData)));
        step("interstitial showAd", () -> interstitial.showAd(adData, interstitialListener));

        RewardedVideoAdListener rewardedListener = listener(RewardedVideoAdListener.class, "rewardedVideo", calls);
        step("rewarded video loadAd", () -> rewardedVideo.loadAd(adData, activity, rewardedListener));
        step("rewarded video isAdAvailable", () -> System.out.println("    " + rewardedVideo.isAdAvailable(adData)));
        step("rewarded video showAd", () -> rewardedVideo.showAd(adData, rewardedListener));
    }

    @Test
    public void run() {
        // One activity serves both passes and both networks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second pass uses an empty placement; the TorneRel test expects an empty placementId
        // to fail as no fill.
        for (String placement : new String[] {"your_placement_id", ""}) {
            // New settings and adapter objects each pass, so no instance state of the first pass
            // reaches the second.
            NetworkSettings hkwl = new NetworkSettings("HKWL");
            // HKWL reads the keys "appid" and "placementid", TorneRel "appKey" and "placementId";
            // a key spelled differently is not found.
            run("HKWL", new HKWLCustomAdapter(), Map.of("appid", "your_tradplus_app_id", "placementid", placement),
                    new HKWLCustomBanner(hkwl), new HKWLCustomInterstitial(hkwl), new HKWLCustomRewardedVideo(hkwl));
            NetworkSettings torneRel = new NetworkSettings("TorneRel");
            run("TorneRel", new TorneRelCustomAdapter(), Map.of("appKey", "your_tornerel_app_key", "placementId", placement),
                    new TorneRelCustomBanner(torneRel), new TorneRelCustomInterstitial(torneRel), new TorneRelCustomRewardedVideo(torneRel));
        }
    }
}
