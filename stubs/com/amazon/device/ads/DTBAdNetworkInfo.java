// Stand-in for APS's mediation info.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }
}
