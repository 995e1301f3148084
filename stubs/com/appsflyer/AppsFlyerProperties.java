// Stand-in for AppsFlyer's stored properties.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static AppsFlyerProperties instance;
    private final Map<String, String> properties = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        if (instance == null) { instance = new AppsFlyerProperties(); }
        return instance;
    }

    public String getString(String key) {
        return properties.get(key);
    }

    void set(String key, String value) {
        properties.put(key, value);
    }
}
