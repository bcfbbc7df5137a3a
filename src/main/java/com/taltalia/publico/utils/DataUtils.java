/*
 * Static helpers with no shared state: a per-phone id that stays the same, reading a stream into
 * text, getting and setting a single bit of a long, and an int membership test.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DataUtils {

    /**
     * An id that stays the same for this phone across runs: derived from the Android id, or from
     * the build fingerprint when there is none.
     */
    public static String getUniqueId(Context context) {
        String source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            source = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT;
        }
        // Name-based UUID (version 3, MD5) of the source string. The same input always gives the
        // same 32 hex characters once the dashes are removed.
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String getInputStream2String(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1 and decodes only at the end. Decoding
            // once keeps a multi-byte UTF-8 character whole even when it spans two chunks.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // In finally, so the stream is closed even when a read throws.
            inputStream.close();
        }
    }

    public static boolean bitGet(long value, int index) {
        // For example, value 5 (binary 101) gives true for index 0 and 2 and false for 1. The
        // shift is done on a long, so indexes up to 63 work.
        return ((value >> index) & 1L) == 1L;
    }

    public static long bitSet(long value, int index, boolean set) {
        // For example, bitSet(5, 1, true) gives 7 and bitSet(5, 0, false) gives 4.
        return set ? value | (1L << index) : value & ~(1L << index);
    }

    /**
     * Whether value is one of values.
     */
    public static boolean checkIntValue(int value, int... values) {
        // With no values given the loop never runs, so the result is false.
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
