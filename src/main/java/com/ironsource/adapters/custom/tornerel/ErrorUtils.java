package com.ironsource.adapters.custom.tornerel;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.tornerel.tax.api.TorneRelAdError;

public class ErrorUtils {

    /**
     * Maps a TorneRel error to a mediation error type; only code 3 counts as no fill, all others as
     * internal.
     */
    public static AdapterErrorType getType(TorneRelAdError torneRelAdError) {
        // error code 3 is reported by the SDK as no fill
        if (torneRelAdError.getCode() == 3) {
            return AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL;
        }
        return AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
    }

}
