package com.tornerel.tax.playback;

import com.tornerel.tax.ui.TaxMediaView;

/**
 * A Runnable task that periodically updates the progress of the media player and notifies the UI.
 */
public class ProgressUpdateTask implements Runnable {
    /**
     * Runs on its own thread, so it must not touch views directly.
     */
    public final TaxMediaView mediaView;

    public ProgressUpdateTask(TaxMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        // Loops until isRunning is cleared; nothing else ends the loop.
        while (mediaView.isRunning) {
            if (!mediaView.isPaused
                    && mediaView.mediaPlayer != null
                    && mediaView.mediaPlayer.isPlaying()
                    && mediaView.progressHandler != null) {

                // Send the current playback position via the handler
                mediaView.progressHandler.sendEmptyMessage(mediaView.mediaPlayer.getCurrentPosition());
            }

            try {
                Thread.sleep(200); // Update every 200 milliseconds
            } catch (InterruptedException e) {
                // Interruption does not end the loop; only isRunning does.
                e.printStackTrace();
            }
        }
    }
}
