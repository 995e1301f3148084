/*
 * Initializes the TorneRel SDK for mediation and passes it consent, while also reporting the SDK
 * and adapter versions.
 */
package com.ironsource.adapters.custom.tornerel;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.tornerel.tax.api.TorneRelAds;

import java.util.List;

public class TorneRelCustomAdapter extends BaseAdapter {

    @Override
    public void init(AdData adData, Context context, NetworkInitializationListener listener) {
        // Init is skipped once the SDK reports itself initialized, or when adData is null, but
        // onInitSuccess is still called in both cases.
        if (!TorneRelAds.isInitialized() && adData != null) {
            // The configuration must hold appKey, because a missing entry returns null and
            // toString would then throw.
            String appKey = adData.getConfiguration().get("appKey").toString();
            TorneRelAds.setChannel("IronSource");
            TorneRelAds.init(context, appKey);
        }
        listener.onInitSuccess();
    }

    @Override
    public void setConsent(boolean consent) {
        super.setConsent(consent);
        // Consent is inverted for the SDK: true is sent as 0 and false as 1.
        TorneRelAds.setLGPDConsent(consent ? 0 : 1);
    }

    @Override
    public void setMetaData(String key, List<String> values) {
        super.setMetaData(key, values);
    }

    @Override
    public String getNetworkSDKVersion() {
        return TorneRelAds.getSdkVersion();
    }

    @Override
    public String getAdapterVersion() {
        return "1.1.1.1";
    }


}
