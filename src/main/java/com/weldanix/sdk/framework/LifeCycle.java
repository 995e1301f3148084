/*
 * Fans the activity's events out to the parts that registered with it. MainActivity forwards each
 * event to the one shared instance. Each method walks the list in the order parts were added. A
 * part added twice is called twice, and with none added every event does nothing.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the events of the Unity activity to every registered ILifeCycle, in the order they were
 * added.
 */
public class LifeCycle {
    /**
     * Created on the first getInstance; UnityHost sets this to null between tests, which drops
     * every registered part.
     */
    private static LifeCycle _instance = null;

    public static LifeCycle getInstance() {
        if (_instance == null) {
            _instance = new LifeCycle();
        }

        return _instance;
    }

    /**
     * Parts are only ever added, never removed, for the life of the instance.
     */
    private final List<ILifeCycle> _lifeCycles = new ArrayList<ILifeCycle>();

    public void add(ILifeCycle lifeCycle) {
        _lifeCycles.add(lifeCycle);
    }

    public void onPause(Activity activity) {
        for (ILifeCycle lifeCycle : _lifeCycles) { lifeCycle.onPause(activity); }
    }

    public void onResume(Activity activity) {
        for (ILifeCycle lifeCycle : _lifeCycles) { lifeCycle.onResume(activity); }
    }

    public void onDestroy(Activity activity) {
        for (ILifeCycle lifeCycle : _lifeCycles) { lifeCycle.onDestroy(activity); }
    }

    public void onBackPressed() {
        for (ILifeCycle lifeCycle : _lifeCycles) { lifeCycle.onBackPressed(); }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifeCycle lifeCycle : _lifeCycles) { lifeCycle.onActivityResult(requestCode, resultCode, data); }
    }
}
