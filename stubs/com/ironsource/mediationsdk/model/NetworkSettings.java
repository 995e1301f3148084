// Stand-in for ironSource mediation's settings of one custom network, handed to its ad units.
package com.ironsource.mediationsdk.model;

public class NetworkSettings {
    private final String providerName;

    public NetworkSettings(String providerName) {
        this.providerName = providerName;
    }
}
