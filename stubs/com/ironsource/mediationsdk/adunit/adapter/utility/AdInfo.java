// Stand-in for ironSource mediation's impression data: one auction each, served by the stand-in
// itself, so no network and no revenue.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Locale;
import java.util.UUID;

public class AdInfo {
    private final String auctionId = UUID.randomUUID().toString();
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getAb() {
        return "A";
    }

    public String getSegmentName() {
        return "";
    }

    public String getAdNetwork() {
        return "ironsource";
    }

    public String getInstanceName() {
        return "Default";
    }

    public String getInstanceId() {
        return "0";
    }

    /**
     * Always 0.0 in this stub, unlike ironSource, where it gives the revenue of the impression.
     */
    public Double getRevenue() {
        return 0.0;
    }

    public String getPrecision() {
        return "UNDISCLOSED";
    }

    public Double getLifetimeRevenue() {
        return 0.0;
    }

    public String getEncryptedCPM() {
        return "";
    }
}
