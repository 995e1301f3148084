/*
 * Handles media-view playback callbacks for the full-screen video activity, reporting PLAY_START,
 * quarter and PLAY_COMPLETE events under adInfo.placementId and updating its progress. Start also
 * shows the countdown and bottom bar. End cleans up playback before telling the ad listener, then
 * releases the media view without closing the activity. Progress ticks drive the countdown and,
 * once the skip time has passed, the skip state and a switch between the loading and content
 * views. Missing hardware acceleration reports code 405 and cleans up playback.
 */
package com.tornerel.tax.playback;

import android.util.Log;
import android.view.View;

import com.tornerel.tax.core.event.EventReporter;
import com.tornerel.tax.ui.TaxMediaView;
import com.tornerel.tax.ui.TaxVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivityListener implements TaxMediaView.MediaListener {
    public final TaxVideoActivity activity;

    public VideoActivityListener(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMute() {
        Log.v("TaxVideoActivity", "onMute");
    }

    @Override
    public void onUnmute() {
        Log.v("TaxVideoActivity", "onNoMute");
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
            // spendTime is the milliseconds since activity.startTime and is sent only when the
            // full config chain exists and its flag is set.
            if (activity.ad != null && activity.ad.details != null && activity.ad.details.config != null && activity.ad.details.config.spendTimeEnabled) {
                metaData.put("spendTime", System.currentTimeMillis() - activity.startTime);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        EventReporter.track(activity, activity.adInfo.placementId, "PLAY_START", 0L, activity.ad, metaData, null);
        TaxVideoActivity.updateProgress(activity, 0);
        // The countdown and bottom bar become visible only once playback has begun.
        activity.countdownView.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.onAdStarted();
    }

    @Override
    public void onPlayEnd() {
        Log.v("TaxVideoActivity", "onPlayEnd");
        activity.progressTracker.trackQuartile(1);
        // cleanupPlayback runs before onAdVideoEnd and the PLAY_COMPLETE event, and the media
        // view's length is still read afterwards for the metadata.
        activity.cleanupPlayback();
        if (activity.adListener != null) {
            activity.adListener.onAdVideoEnd();
        }

        JSONObject metaData = new JSONObject();
        try {
            metaData.put("totalDuration", activity.mediaView.getVideoLength());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        EventReporter.track(activity, activity.adInfo.placementId, "PLAY_COMPLETE", 0L, activity.ad, metaData, null);
        TaxVideoActivity.updateProgress(activity, 100);
        if (activity.mediaView != null) {
            activity.mediaView.release();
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
        if (quarterPercent == 25) {
            EventReporter.track(activity, activity.adInfo.placementId, "PLAY_25", 0L, activity.ad, metaData, null);
        } else if (quarterPercent == 50) {
            EventReporter.track(activity, activity.adInfo.placementId, "PLAY_50", 0L, activity.ad, metaData, null);
        } else if (quarterPercent == 75) {
            EventReporter.track(activity, activity.adInfo.placementId, "PLAY_75", 0L, activity.ad, metaData, null);
        }
        TaxVideoActivity.updateProgress(activity, quarterPercent);
    }

    @Override
    public void onProgress(int elapsedMillis, int totalMillis) {
        int remainingMillis = activity.mediaView.getVideoLength() - elapsedMillis;
        int remainingSeconds = remainingMillis / 1000;
        if (remainingSeconds > 0) {
            activity.countdownView.setText(remainingSeconds + "s");
            // adType 1 takes the video skip seconds and video skip milliseconds; any other type
            // takes the HTML pair.
            int requiredSkipTime = activity.adType == 1 ? activity.videoSkipSeconds : activity.htmlSkipSeconds;
            long threshold = activity.adType == 1 ? activity.ad.details.config.videoSkipMs : activity.ad.details.config.htmlSkipMs;
            int videoDuration = activity.mediaView.getDuration() / 1000;
            // Skip handling here runs only for videos longer than the skip time, e.g. a 4 s video
            // with a 5 s skip time never enters this block.
            if (videoDuration > requiredSkipTime) {
                // Whole elapsed seconds must exceed the skip time: with 5 s, elapsed 5999 gives 5
                // and fails, while 6000 gives 6 and passes.
                if (activity.adType == 1 && elapsedMillis / 1000 > requiredSkipTime && !activity.skipShown) {
                    TaxVideoActivity.markSkippable(activity, true);
                }

                if (elapsedMillis / 1000 > requiredSkipTime) {
                    TaxVideoActivity.updateSkipVisibility(activity);
                }

                // Once past the skip time with skip not disabled, the loading view and icon
                // replace the content and controls.
                if (elapsedMillis / 1000 > requiredSkipTime && !activity.skipDisabled) {
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.loadingIcon.setVisibility(View.VISIBLE);
                    activity.contentView.setVisibility(View.GONE);
                    activity.controlsView.setVisibility(View.GONE);
                }

                // This runs after the block above, so once elapsed passes the millisecond
                // threshold, e.g. 8000, content and controls end up visible in the same tick.
                if (elapsedMillis > threshold) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadingIcon.setVisibility(View.GONE);
                    activity.contentView.setVisibility(View.VISIBLE);
                    activity.controlsView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With under one second left, the skip state is applied whatever the video length, so
            // for adType 1 even a video no longer than the skip time becomes skippable.
            if (activity.adType == 1 && !activity.skipShown) {
                TaxVideoActivity.markSkippable(activity, true);
            }
            TaxVideoActivity.updateSkipVisibility(activity);
        }
    }

    @Override
    public void onHardwareUnavailable() {
        TaxVideoActivity.reportErrorCode(activity, "405");
        activity.cleanupPlayback();
    }
}
