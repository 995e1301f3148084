// Stand-in for TradPlus's test device switch, logged under the tag "TradPlus".
package com.tradplus.ads.base.util;

import android.util.Log;

public class TestDeviceUtil {
    private static TestDeviceUtil instance;

    public static TestDeviceUtil getInstance() {
        if (instance == null) { instance = new TestDeviceUtil(); }
        return instance;
    }

    public void setTestDevice(boolean testDevice) {
        Log.i("TradPlus", "test device " + testDevice);
    }
}
