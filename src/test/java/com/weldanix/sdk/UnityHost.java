package com.weldanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import com.weldanix.sdk.ads.ironsource.R;

import com.weldanix.sdk.framework.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper playing the Unity host: it starts the plug-in's activity in a fresh process state and
 * reads what reaches Unity and the stand-ins.
 */
public class UnityHost {
    /**
     * Robolectric keeps the classes of a sandbox between tests, so every singleton the plug-in and
     * the stand-ins hold is cleared first, as in a new process.
     */
    public static ActivityController<? extends MainActivity> start() {
        return start(MainActivity.class);
    }

    public static ActivityController<? extends MainActivity> start(Class<? extends MainActivity> game) {
        // Every non-final static of these classes is reset. A new class that holds a singleton
        // must be added here, or its state leaks into the next test.
        for (String name : new String[] {
                "com.weldanix.sdk.ads.common.AdvertisingProxy", "com.weldanix.sdk.ads.common.AdQuality",
                "com.weldanix.sdk.ads.adquality.AdQualitySDK", "com.weldanix.sdk.ads.ironsource.ApsAdapter",
                "com.weldanix.sdk.framework.LifeCycle", "com.weldanix.sdk.appsflyer.AppsflyerSDK",
                "com.weldanix.sdk.facebook.FacebookSDK", "com.unity3d.player.UnityPlayer",
                "com.ironsource.mediationsdk.IronSource", "com.amazon.device.ads.AdRegistration",
                "com.appsflyer.AppsFlyerLib", "com.appsflyer.AppsFlyerProperties", "com.facebook.AccessToken",
                "com.facebook.login.LoginManager", "com.tradplus.ads.open.TradPlusSdk",
                "com.tradplus.ads.base.GlobalTradPlus", "com.tornerel.tax.api.TorneRelAds"}) {
            // Each name must be on the test classpath; Class.forName fails otherwise, and start
            // throws IllegalStateException.
            clearStatics(name);
        }
        return Robolectric.buildActivity(game).setup();
    }

    /** The game built with the use_aps string set to "1". */
    public static class ApsGame extends MainActivity {
        /**
         * Built once per activity, so every call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Only getString(int) is overridden. Other lookups of use_aps, such as getText,
                // still return the built value.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.use_aps ? "1" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    private static void clearStatics(String className) {
        try {
            for (Field field : Class.forName(className).getDeclaredFields()) {
                // Final statics are left alone. Booleans are reset to false and references to
                // null.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) { continue; }
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the stand-ins and the plug-in posted to the main looper, delayed tasks too. */
    public static void idle() {
        // Delayed tasks run as well, because the looper clock advances to reach them.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** The first line logged under the tag that starts with the prefix. */
    public static String line(String tag, String prefix) {
        for (String line : logs(tag)) {
            // Only the first matching line is returned.
            if (line.startsWith(prefix)) { return line; }
        }
        throw new AssertionError("no " + prefix + " in " + logs(tag));
    }

    /** The JSON that the logged line carries after its first space. */
    public static JSONObject json(String line) throws JSONException {
        // For example, "event {\"a\":1}" parses as {"a":1}. A line with no space is parsed whole.
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    /** The lines logged under a tag: Unity's messages under "Unity", each stand-in's calls under its own. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Messages keep the order in which they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) { lines.add(item.msg); }
        return lines;
    }
}
