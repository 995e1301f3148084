// Stand-in for ironSource mediation's user segment.
package com.ironsource.mediationsdk;

public class IronSourceSegment {
    double iapTotal;
    boolean isPaying;

    public void setIAPTotal(double iapTotal) {
        this.iapTotal = iapTotal;
    }

    public void setIsPaying(boolean isPaying) {
        this.isPaying = isPaying;
    }
}
