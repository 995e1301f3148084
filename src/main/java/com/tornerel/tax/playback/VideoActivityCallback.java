/*
 * Wraps a TaxVideoActivity as an EventReporter.Callback, keeping the activity reference and adding
 * no behaviour of its own.
 */
package com.tornerel.tax.playback;

import com.tornerel.tax.core.event.EventReporter;
import com.tornerel.tax.ui.TaxVideoActivity;

public class VideoActivityCallback implements EventReporter.Callback {
    public final TaxVideoActivity activity;

    public VideoActivityCallback(TaxVideoActivity activity) {
        this.activity = activity;
    }
}
