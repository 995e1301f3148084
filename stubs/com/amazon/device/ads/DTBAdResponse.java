// Stand-in for an APS bid response: the slots it bid on, under one bid id.
package com.amazon.device.ads;

import java.util.List;
import java.util.UUID;

public class DTBAdResponse {
    final String bidId = UUID.randomUUID().toString();
    private final List<DTBAdSize> ads;

    DTBAdResponse(List<DTBAdSize> ads) {
        this.ads = ads;
    }

    public List<DTBAdSize> getDTBAds() {
        return ads;
    }
}
