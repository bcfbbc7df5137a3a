/*
 * Encodes and decodes Base64 with one shared flag set, so only text produced by encode is read
 * back.
 */
package com.taltalia.qvlib.util;

import android.util.Base64;

/**
 * URL- and file-name-safe Base64 ('-' and '_', no padding, one line), so the result can go into
 * a file name and come back from it.
 */
public class QvBase64x {
    /**
     * URL_SAFE swaps '+' and '/' for '-' and '_', NO_PADDING drops the trailing '=', and NO_WRAP
     * keeps the output on one line.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    /**
     * Throws IllegalArgumentException for text that is not in this form.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, FLAGS);
    }
}
