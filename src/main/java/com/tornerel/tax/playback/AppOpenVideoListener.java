/*
 * Turns media-view playback callbacks into reporting events, progress updates and view changes on
 * the app-open ad activity. Start hides the cover view and reports PLAY_START with the video
 * length. Quarter marks report PLAY_25, PLAY_50 or PLAY_75. Completion reports PLAY_COMPLETE,
 * releases the media view and may finish the ad, while progress ticks refresh a seconds countdown.
 * Every method reads and writes fields of the shared activity, so that activity must already hold
 * its media view and ad view.
 */
package com.tornerel.tax.playback;

import android.util.Log;
import android.view.View;

import com.tornerel.tax.core.event.EventReporter;
import com.tornerel.tax.ui.AppOpenAdActivity;
import com.tornerel.tax.ui.TaxMediaView;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenVideoListener implements TaxMediaView.MediaListener {
    public final AppOpenAdActivity activity;

    public AppOpenVideoListener(AppOpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMute() {
        Log.v("AppOpenAdActivity", "onMute");
    }

    @Override
    public void onUnmute() {
        Log.v("AppOpenAdActivity", "onNoMute");
    }

    @Override
    public void onPlayStart() {
        if (activity.adListener != null) {
            activity.adListener.onAdVideoStart();
        }
        activity.coverView.setVisibility(View.GONE);
        JSONObject metaData = new JSONObject();
        try {
            metaData.put("totalDuration", activity.mediaView.getVideoLength());
            // spendTime is added only when the whole ad, details and config chain is present and
            // the flag is on; it is the milliseconds since activity.startTime, e.g. a start at
            // 1000 and a current time of 4500 give 3500.
            if (activity.ad != null && activity.ad.details != null && activity.ad.details.config != null && activity.ad.details.config.spendTimeEnabled) {
                metaData.put("spendTime", System.currentTimeMillis() - activity.startTime);
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so the track call below is never
            // reached with partial metadata.
            throw new RuntimeException(e);
        }
        EventReporter.track(activity, activity.adView.placementId, "PLAY_START", 0L, activity.ad, metaData, null);
        AppOpenAdActivity.updateProgress(activity, 0);
        activity.onAdStarted();
    }

    @Override
    public void onPlayEnd() {
        Log.v("AppOpenAdActivity", "onPlayEnd");
        activity.progressTracker.trackQuartile(1);
        if (activity.adListener != null) {
            activity.adListener.onAdVideoEnd();
        }

        JSONObject metaData = new JSONObject();
        try {
            // The video length is captured here, before the media view is released further down.
            metaData.put("totalDuration", activity.mediaView.getVideoLength());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        EventReporter.track(activity, activity.adView.placementId, "PLAY_COMPLETE", 0L, activity.ad, metaData, null);
        AppOpenAdActivity.updateProgress(activity, 100);
        if (activity.mediaView != null) {
            activity.mediaView.release();
        }
        // Completion closes the ad only when the activity asks for it; otherwise the activity
        // stays open after the video ends.
        if (activity.finishOnComplete) {
            activity.finishAd();
        }
    }

    @Override
    public void onQuarter(int quarterPercent) {
        int totalDuration = activity.mediaView.getVideoLength();
        JSONObject metaData = new JSONObject();
        try {
            metaData.put("totalDuration", totalDuration);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Only 25, 50 and 75 send an event; any other value still reaches updateProgress below.
        if (quarterPercent == 25) {
            EventReporter.track(activity, activity.adView.placementId, "PLAY_25", 0L, activity.ad, metaData, null);
        } else if (quarterPercent == 50) {
            EventReporter.track(activity, activity.adView.placementId, "PLAY_50", 0L, activity.ad, metaData, null);
        } else if (quarterPercent == 75) {
            EventReporter.track(activity, activity.adView.placementId, "PLAY_75", 0L, activity.ad, metaData, null);
        }
        AppOpenAdActivity.updateProgress(activity, quarterPercent);
    }

    @Override
    public void onProgress(int elapsedMillis, int totalMillis) {
        // Remaining time uses integer division, e.g. a length of 15000 and elapsed 12500 give 2500
        // ms, shown as 2s; with under one second left the label keeps its last text.
        int remainingMillis = activity.mediaView.getVideoLength() - elapsedMillis;
        int remainingSeconds = remainingMillis / 1000;
        if (remainingSeconds > 0) {
            activity.countdownView.setText(remainingSeconds + "s");
        }
    }

    @Override
    public void onHardwareUnavailable() {
        AppOpenAdActivity.reportErrorCode(activity, "405");
    }
}
