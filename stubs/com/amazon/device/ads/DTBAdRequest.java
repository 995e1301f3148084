// Stand-in for an APS bid request: on the main looper it answers one bid for the requested slots,
// or a failure before registration or for a slot without a UUID.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private List<DTBAdSize> sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(AdRegistration.appKey)) {
                callback.onFailure(new AdError("APS is not registered"));
            } else if (TextUtils.isEmpty(sizes.get(0).slotUUID)) {
                callback.onFailure(new AdError("no slot UUID"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes));
            }
        });
    }
}
