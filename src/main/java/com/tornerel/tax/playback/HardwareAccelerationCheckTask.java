package com.tornerel.tax.playback;

import com.tornerel.tax.ui.TaxMediaView;

/**
 * A Runnable task that checks whether hardware acceleration is enabled for the host view.
     */
    public class HardwareAccelerationCheckTask implements Runnable {
        public final TaxMediaView mediaView;

        public HardwareAccelerationCheckTask(TaxMediaView mediaView) {
            this.mediaView = mediaView;
        }

        @Override
        public void run() {
            // Video playback here needs hardware acceleration; without it the listener is told so
            // the ad can fail.
            if (!mediaView.hostView.isHardwareAccelerated()) {
                // Notify listener if hardware acceleration is not enabled
                if (mediaView.listener != null) {
                    mediaView.listener.onHardwareUnavailable();
                }
            }
        }
    }
