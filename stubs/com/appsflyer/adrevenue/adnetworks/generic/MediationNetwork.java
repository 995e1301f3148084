// Stand-in for AppsFlyer's mediation names.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    ironsource, applovinmax, googleadmob, fyber, appodeal, Admost, Topon, Tradplus, Yandex, chartboost, Unity, customMediation
}
