/*
 * Unity's activity subclass that forwards pause, resume, destroy, back presses and activity
 * results to LifeCycle.
 */
package com.weldanix.sdk.framework;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Unity launches; it hands its lifecycle events to LifeCycle.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onPause() {
        // super runs first, so parts see pause and resume after the Unity activity has handled
        // them.
        super.onPause();
        LifeCycle.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifeCycle.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Parts get onDestroy before super tears the activity down.
        LifeCycle.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LifeCycle.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach parts after super, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        LifeCycle.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
