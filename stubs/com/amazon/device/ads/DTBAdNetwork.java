// Stand-in for APS's mediation names.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    IRON_SOURCE
}
