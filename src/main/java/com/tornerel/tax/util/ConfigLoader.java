/*
 * Reads a Base64-encoded JSON asset, decodes it and copies up to three name/token pairs into
 * PrefsStore, then serves them back from preferences. The asset path and keys come from
 * Crypto.decrypt during class loading. getValue reads a stored value and, when it is empty, runs
 * loadConfig and reads again, so the first lookup triggers the asset parse. appContext is null
 * until loadConfig has run once, so the getter methods depend on an earlier call. Hex-string
 * helpers sit alongside.
 */
package com.tornerel.tax.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tornerel.tax.common.util.ChannelInfo;
import com.tornerel.tax.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ConfigLoader {
    /**
     * Overwritten on every loadConfig call, and read by the getter methods.
     */
    public static Context appContext;

    static {
        // The result is discarded. Static initialisers run in textual order, so this call runs
        // before the fields below are set.
        com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) -104, (byte) 122});
    }

    public static final String configAsset = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 153, (byte) 96});

    /**
     * Each name or token constant serves both as the JSON field read in loadConfig and as the
     * preference key the value is stored under.
     */
    public static final String primaryName = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
    public static final String primaryToken = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 61, (byte) 122});
    public static final String secondaryName = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) -75, (byte) -54});
    public static final String secondaryToken = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
    public static final String tertiaryName = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});
    public static final String tertiaryToken = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) -110, (byte) 13});

    public static void loadConfig(Context ctx) {
        appContext = ctx;
        String assetPath = configAsset;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        // Collects the raw asset bytes. If opening or reading fails, it stays empty or partly
        // filled, and parsing continues with whatever it holds.
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        try {
            inputStream = ctx.getAssets().open(assetPath);
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] chunk = new byte[4096];
            int bytesRead;

            // The loop ends when read returns -1 at end of stream. A non-empty buffer never yields
            // 0, so "> 0" acts like "!= -1" here.
            while ((bytesRead = bufferedInputStream.read(chunk)) > 0) {
                outputBuffer.write(chunk, 0, bytesRead);
            }
        } catch (Exception | Error err) {
            LogUtil.e("", com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{0x31, (byte) 0xb8}) + err.getMessage());
        } finally {
            // Closing the buffered stream also closes the asset stream it wraps.
            ChannelInfo.closeQuietly(bufferedInputStream);
        }

        // Base64 text is ASCII, so the default charset used by toString is enough. An
        // IllegalArgumentException from malformed Base64 leaves this method, because the call is
        // outside the try blocks.
        byte[] rawBytes = Base64.decode(outputBuffer.toString(), Base64.DEFAULT);
        // Fallback text, kept when the charset name below is unsupported.
        String decoded = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{});

        try {
            String charsetName = com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 0x83, 0x77});
            decoded = new String(rawBytes, charsetName);
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }

        try {
            // Malformed or empty input is caught below and leaves preferences unchanged.
            JSONObject jsonObject = new JSONObject(decoded);
            String name1 = jsonObject.optString(primaryName, "");
            String token1 = jsonObject.optString(primaryToken, "");
            String name2 = jsonObject.optString(secondaryName, "");
            String token2 = jsonObject.optString(secondaryToken, "");
            String name3 = jsonObject.optString(tertiaryName, "");
            String token3 = jsonObject.optString(tertiaryToken, "");

            // A pair is written only when both name and token are non-empty, so a half-filled pair
            // leaves any earlier stored pair in place.
            if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(token1)) {
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 0x81, 0x1d}), primaryName, name1);
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 0xa1, 0x72}), primaryToken, token1);
            }

            if (!TextUtils.isEmpty(name2) && !TextUtils.isEmpty(token2)) {
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{0x7b, (byte) 0x86}), secondaryName, name2);
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 0xe4, 0x1f}), secondaryToken, token2);
            }

            if (!TextUtils.isEmpty(name3) && !TextUtils.isEmpty(token3)) {
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{(byte) 0x97, 0x2a}), tertiaryName, name3);
                PrefsStore.getInstance().putString(ctx, com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{0x1e, (byte) 0xc6}), tertiaryToken, token3);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static String getPrimaryToken() {
        return getValue(appContext, primaryToken);
    }

    public static String getSecondaryName() {
        return getValue(appContext, secondaryName);
    }

    public static String getSecondaryToken() {
        return getValue(appContext, secondaryToken);
    }

    public static String getPrimaryName() {
        return getValue(appContext, primaryName);
    }

    /**
     * Lazy fill: an empty or missing value triggers a full loadConfig, which rewrites every
     * complete pair, and then the read is retried once. If the asset lacks the key, the empty
     * result is returned and each later call parses the asset again.
     */
    public static String getValue(Context ctx, String key) {
        String result = PrefsStore.getInstance().getString(ctx,
                com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{}), key);
        if (TextUtils.isEmpty(result)) {
            loadConfig(ctx);
            result = PrefsStore.getInstance().getString(ctx,
                    com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{0x20, 0x7e}), key);
        }
        return result;
    }

    /**
     * Turns each pair of hex digits into one byte, high nibble first, so "0aFF" gives {0x0A,
     * (byte) 0xFF}. Null input returns null, and an odd length throws.
     */
    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null) return null;
        if (hexStr.length() % 2 != 0)
            throw new IllegalArgumentException(com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{}));
        int len = hexStr.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            char c1 = hexStr.charAt(i * 2);
            char c2 = hexStr.charAt(i * 2 + 1);
            // For example, 'F' and 'F' give (15 << 4) | 15 = 255, which casts to the byte -1.
            bytes[i] = (byte) ((hexDigitValue(c1) << 4) | (hexDigitValue(c2)));
        }
        return bytes;
    }

    /**
     * Accepts upper and lower case letters. Any other character throws IllegalArgumentException.
     */
    public static int hexDigitValue(char ch) {
        if (ch >= 'a' && ch <= 'f') return 10 + (ch - 'a');
        if (ch >= 'A' && ch <= 'F') return 10 + (ch - 'A');
        if (ch >= '0' && ch <= '9') return ch - '0';
        throw new IllegalArgumentException(com.tornerel.tax.crypto.Crypto.decrypt(new byte[]{}, new byte[]{}));
    }
}
