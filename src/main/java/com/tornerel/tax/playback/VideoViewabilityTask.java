/*
 * Counts visible, unpaused runs toward the ad's required impression count for the video activity,
 * calling completeImpression once validCount reaches it and rescheduling itself otherwise. Paused
 * runs reschedule without counting; if the activity is not shown, nothing is rescheduled and
 * checking stops.
 */
package com.tornerel.tax.playback;

import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.ui.TaxVideoActivity;
import com.tornerel.tax.util.CommonUtil;

public class VideoViewabilityTask implements Runnable {
    public final TaxVideoActivity activity;

    public VideoViewabilityTask(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isShown) {
            if (!activity.isPaused) {
                activity.validCount++;
                LogUtil.iv("TaxVideoActivity", "valid number  = " + CommonUtil.getImpressionCount(activity.ad));
                if (activity.validCount >= CommonUtil.getImpressionCount(activity.ad)) {
                    activity.completeImpression();
                } else {
                    TaxVideoActivity.scheduleImpressionCheck(activity);
                }
            } else {
                TaxVideoActivity.scheduleImpressionCheck(activity);
            }
        }
    }
}
