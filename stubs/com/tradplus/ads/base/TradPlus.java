// Stand-in for the TradPlus SDK's version.
package com.tradplus.ads.base;

public class TradPlus {
    public static String getTradPlusVersion() {
        return "0.0.0-standin";
    }
}
