// Stand-in for ironSource mediation's placement.
package com.ironsource.mediationsdk.model;

/**
 * This stub holds only a name and gives no way to read it, unlike ironSource's Placement, which
 * has getPlacementName, getRewardName and getRewardAmount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
