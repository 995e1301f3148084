/*
 * Loads the bundled OMID script from raw resource omsdk_v1 as a String, without any network
 * access.
 */
package com.tornerel.tax.omsdk;

import android.content.Context;
import android.content.res.Resources;

import com.tornerel.tax.R;

import java.io.IOException;
import java.io.InputStream;

public final class OmidScriptLoader {

    public interface LoadCallback {
    }

    public static String readOmidScript(Context context) {
        Resources resources = context.getResources();
        try (InputStream inputStream = resources.openRawResource(R.raw.omsdk_v1)) {
            // The buffer is sized from available() and filled by a single read. The string then
            // decodes, as UTF-8, only the bytes that read reported.
            byte[] buffer = new byte[inputStream.available()];
            int readSize = inputStream.read(buffer);
            return new String(buffer, 0, readSize, "UTF-8");
        } catch (IOException exception) {
            // A failed resource read surfaces as an unchecked exception, so callers need no
            // IOException handling.
            throw new UnsupportedOperationException("Yikes, omid resource not found", exception);
        }
    }
}
