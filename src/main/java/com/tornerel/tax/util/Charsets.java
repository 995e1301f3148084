/*
 * Exposes one shared Charset, resolved once when the class is first loaded. The static block runs
 * a series of Crypto.decrypt calls whose results are dropped, then passes a decrypted name to
 * Charset.forName and stores the result. Because this all happens during class initialisation, an
 * unsupported or illegal name makes Charset.forName throw. That surfaces as an
 * ExceptionInInitializerError on first use and leaves the class unusable for the rest of the
 * process.
 */
package com.tornerel.tax.util;

import java.nio.charset.Charset;

public class Charsets {
    /**
     * Set exactly once in the static block below, so any code that reads it first runs that block.
     */
    public static final Charset charset;

    static {
        // Only the charset below is kept; the other decoded values are discarded
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{43, 52});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{33, 91});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{100, 119});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-100, 54});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-77, 65});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{15, 48});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-65, -54});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-43, 31});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-46, -41});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-98, -91});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{-44, 35});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{17, 103});
        charset = Charset.forName(com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{}));
        // A second name is resolved but not stored, so this line only matters if that name is
        // unsupported, in which case initialisation fails.
        Charset.forName(com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{}));
    }
}
