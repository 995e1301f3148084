/*
 * Counts visibility ticks toward an impression for the app-open activity: each run while visible
 * and not paused adds one, and the task reschedules itself until validCount reaches the ad's
 * required count. A paused run reschedules without counting, and a run while not visible does
 * neither, so checking stops.
 */
package com.tornerel.tax.playback;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.ui.AppOpenAdActivity;
import com.tornerel.tax.util.CommonUtil;

public class AppOpenViewabilityTask implements Runnable {
    public final AppOpenAdActivity activity;

    public AppOpenViewabilityTask(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isVisible) {
            if (!activity.isPaused) {
                activity.validCount++;
                LogUtil.iv("AppOpenAdActivity", "valid number  = " + CommonUtil.getImpressionCount(activity.ad));
                // With a required count of 3, the third counted run calls onImpressionsReached
                // instead of rescheduling.
                if (activity.validCount >= CommonUtil.getImpressionCount(activity.ad)) {
                    activity.onImpressionsReached();
                } else {
                    AppOpenAdActivity.scheduleImpressionCheck(activity);
                }
            } else {
                AppOpenAdActivity.scheduleImpressionCheck(activity);
            }
        }
    }
}
