/*
 * Encodes bytes as standard Base64 with no line breaks.
 */
package com.taltalia.qvlib.util;

import android.util.Base64;

/**
 * Standard Base64 on one line, as servers read it.
 */
public class QvBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
