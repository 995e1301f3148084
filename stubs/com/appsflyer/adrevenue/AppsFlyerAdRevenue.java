// Stand-in for AppsFlyer's ad revenue connector; nothing is sent, revenue is logged under the tag
// "AppsFlyer".
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {
    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        Log.i("AppsFlyer", "ad revenue initialized");
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency, double revenue, Map<String, String> additionalParameters) {
        Log.i("AppsFlyer", "ad revenue " + monetizationNetwork + " " + mediationNetwork + " " + revenue + " " + currency + " " + additionalParameters);
    }

    public static class Builder {
        /**
         * The application is ignored in this stub, unlike AppsFlyer's builder, which keeps it for
         * the connector.
         */
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
