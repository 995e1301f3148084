// Stand-in for TorneRel's event reporting; nothing is sent, events are logged under the tag
// "TorneRel".
package com.tornerel.tax.utils;

import android.content.Context;
import android.util.Log;

public class TorneRelHelper {
    public static void reportCustomEvent(Context context, String eventName, String placementId) {
        Log.i("TorneRel", "event " + eventName + " " + placementId);
    }
}
