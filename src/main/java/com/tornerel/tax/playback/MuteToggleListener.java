/*
 * Flips the media view's mute state on a click and brings the button image, player volume,
 * measurement event and media listener in line with it.
 */
package com.tornerel.tax.playback;

import android.view.View;

import com.tornerel.tax.R;
import com.tornerel.tax.ui.TaxMediaView;

public class MuteToggleListener implements View.OnClickListener {
    public final TaxMediaView mediaView;

    public MuteToggleListener(TaxMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        // Returning here leaves isMuted unchanged while paused, so the button image keeps matching
        // the state.
        if (mediaView.isPaused) return;

        // Toggle the mute state
        TaxMediaView.setMuted(mediaView, !mediaView.isMuted);

        // Update UI and media player based on mute state
        if (mediaView.isMuted) {
            mediaView.muteButton.setBackgroundResource(R.drawable.tornerel_inner_video_mute);

            // The button image changes even without a player, but the volume change, the
            // volumeChange event and the onMute or onUnmute callback all need one.
            if (mediaView.mediaPlayer != null) {
                float volume = 0.0f;
                // Volume is set to the same value on both channels, 0 for muted and 1 for unmuted.
                mediaView.mediaPlayer.setVolume(volume, volume);

                // volumeChange is sent only when both the media events tracker and the ad session
                // are set on the view.
                if (mediaView.mediaEvents != null && mediaView.adSession != null) {
                    mediaView.mediaEvents.volumeChange(volume);
                }

                if (mediaView.listener != null) {
                    mediaView.listener.onMute();
                }
            }
        } else {
            mediaView.muteButton.setBackgroundResource(R.drawable.tornerel_inner_video_no_mute);

            if (mediaView.mediaPlayer != null) {
                float volume = 1.0f;
                mediaView.mediaPlayer.setVolume(volume, volume);

                if (mediaView.mediaEvents != null && mediaView.adSession != null) {
                    mediaView.mediaEvents.volumeChange(volume);
                }

                if (mediaView.listener != null) {
                    mediaView.listener.onUnmute();
                }
            }
        }
    }
}
