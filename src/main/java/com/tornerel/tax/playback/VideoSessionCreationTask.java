/*
 * Sets up an Open Measurement ad session for the video activity and stores the session and its
 * event trackers on it. Non-HTML ads get a VIDEO session when an on-disk media file exists,
 * otherwise a NATIVE_DISPLAY session, registered on adView. HTML ads get an HTML_DISPLAY session
 * registered on htmlView. In each branch the activity is notified, the session is started and then
 * a loaded event is sent. Any failure is caught and only logged, so the caller gets no signal and
 * the activity's fields may be left partly set.
 */
package com.tornerel.tax.playback;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.taurusx.adsession.AdEvents;
import com.iab.omid.library.taurusx.adsession.AdSession;
import com.iab.omid.library.taurusx.adsession.CreativeType;
import com.iab.omid.library.taurusx.adsession.media.MediaEvents;
import com.iab.omid.library.taurusx.adsession.media.Position;
import com.iab.omid.library.taurusx.adsession.media.VastProperties;
import com.tornerel.tax.api.TorneRelAds;
import com.tornerel.tax.measurement.omid.ChannelInfo;
import com.tornerel.tax.ui.TaxMediaView;
import com.tornerel.tax.ui.TaxVideoActivity;

public class VideoSessionCreationTask implements Runnable {
    public final TaxVideoActivity activity;

    public VideoSessionCreationTask(TaxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!activity.isHtml) {
                // Playable means a video asset with a non-empty on-disk media file URL; this flag
                // picks both the creative type and the form of the loaded call below.
                boolean isVideoPlayable = activity.videoAsset != null && !TextUtils.isEmpty(activity.videoAsset.getDiskMediaFileUrl());

                // Create ad session for video or native display ad.
                activity.adSession = ChannelInfo.createAdSession(
                        TorneRelAds.getContext(),
                        null,
                        isVideoPlayable ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY,
                        activity.adInfo.verificationData
                );

                // A null session skips all tracking setup, leaving adEvents and mediaEvents as
                // they were.
                if (activity.adSession != null) {
                    // Initialize Ad and Media event trackers.
                    activity.adEvents = AdEvents.createAdEvents(activity.adSession);
                    activity.mediaEvents = MediaEvents.createMediaEvents(activity.adSession);

                    // If video is playable, share the session with the media view.
                    if (isVideoPlayable && activity.mediaView != null) {
                        // The session and media events are copied to the media view only where its
                        // own fields are still null, so values already there are kept; the mute
                        // toggle needs both to report volume changes.
                        TaxMediaView mediaView = activity.mediaView;
                        AdSession session = activity.adSession;
                        MediaEvents events = activity.mediaEvents;
                        if (mediaView.adSession == null) {
                            mediaView.adSession = session;
                        }
                        if (mediaView.mediaEvents == null) {
                            mediaView.mediaEvents = events;
                        }
                    }

                    // Register the ad view with session.
                    activity.adSession.registerAdView(activity.adView);
                    // The activity is told about the session after the view is registered and
                    // before the session starts.
                    TaxVideoActivity.notifySessionCreated(activity);
                    activity.adSession.start();

                    if (activity.adEvents != null) {
                        // VIDEO sessions get VAST properties with videoSkipSeconds as the skip
                        // offset, autoplay on and a standalone position; NATIVE_DISPLAY sessions
                        // get a plain loaded call.
                        if (isVideoPlayable) {
                            // Create VAST properties for skippable media ads.
                            VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableMedia(
                                    (float) activity.videoSkipSeconds, true, Position.STANDALONE
                            );
                            // Notify that the content is fully loaded.
                            activity.adEvents.loaded(vastProperties);
                        } else {
                            // Notify content fully loaded for non-playable media ads.
                            activity.adEvents.loaded();
                        }
                    }
                }
            } else {
                // Create ad session for HTML display ad.
                activity.adSession = ChannelInfo.createAdSession(
                        TorneRelAds.getContext(),
                        null,
                        CreativeType.HTML_DISPLAY,
                        activity.adInfo.verificationData
                );

                if (activity.adSession != null) {
                    // Register the ad view with session.
                    activity.adSession.registerAdView(activity.htmlView);

                    // Create the ad events tracker.
                    activity.adEvents = AdEvents.createAdEvents(activity.adSession);
                    TaxVideoActivity.notifySessionCreated(activity);

                    activity.adSession.start();
                    if (activity.adEvents != null) {
                        activity.adEvents.loaded();
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also swallows Errors, and the trace goes only to the debug log.
            Log.d("TaxVideoActivity", "createSession failed", e);
        }
    }
}
