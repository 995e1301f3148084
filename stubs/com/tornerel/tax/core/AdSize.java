// Stand-in for TorneRel's banner sizes.
package com.tornerel.tax.core;

public enum AdSize {
    Banner_320_50,
    Banner_300_250
}
