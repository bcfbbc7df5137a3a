/*
 * Hashes UTF-8 text with MessageDigest and returns lowercase hex through QvDataUtil.bytesToHex.
 */
package com.taltalia.qvlib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lowercase hex, used for file names.
 */
public class QvEncrypt {

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    /**
     * The middle 16 hex digits of the MD5.
     */
    public static String getCompressMD5(String text) {
        // MD5 gives 32 hex digits; substring(8, 24) keeps digits 8 to 23, which is 16 characters.
        return digest("MD5", text).substring(8, 24);
    }

    private static String digest(String algorithm, String text) {
        try {
            // UTF-8 is fixed, so the same text gives the same digest on every device.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return QvDataUtil.bytesToHex(hash);
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 and SHA-256 to be present, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
