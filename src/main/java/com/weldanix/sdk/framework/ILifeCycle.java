package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity events a plug-in part can receive once added to LifeCycle; each does nothing unless
 * overridden.
 */
public abstract class ILifeCycle {
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed() {
    }

    /**
     * Every result the activity receives arrives here, so an implementation must check requestCode
     * itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
