package com.weldanix.sdk.ads;

import static com.weldanix.sdk.UnityHost.idle;
import static com.weldanix.sdk.UnityHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldanix.sdk.UnityHost;
import com.weldanix.sdk.ads.common.AdvertisingProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() {
        UnityHost.start();
    }

    @Test
    public void rewardedVideoShowsAndClosesWithReward() throws Exception {
        AdvertisingProxy.getInstance().initialize("", "Ironsource");
        idle();
        assertTrue(AdvertisingProxy.getInstance().isReadyRewardAd());
        AdvertisingProxy.getInstance().showRewardAds("Home");
        idle();
        List<String> unity = logs("Unity");
        assertEquals("AdvertisingProxy.OnRewardAdShow impression", unity.get(2));
        assertTrue(unity.get(3).startsWith("AdvertisingProxy.OnRewardAdImpression "));
        assertEquals("Home", new JSONObject(unity.get(3).split(" ", 2)[1]).getString("Placement"));
        assertEquals("AdvertisingProxy.OnRewardAdClose {\"Status\":\"succ\",\"Placement\":\"Home\",\"Mediation\":\"Ironsource\"}", unity.get(4));
    }
}
