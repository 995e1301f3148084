// Stand-in for APS's bid helpers: the bid info and price point that go to the mediation.
package com.amazon.device.ads;

public class SDKUtilities {
    public static String getBidInfo(DTBAdResponse response) {
        return response.bidId;
    }

    public static String getPricePoint(DTBAdResponse response) {
        return response.getDTBAds().get(0).slotUUID + ":" + response.bidId;
    }
}
