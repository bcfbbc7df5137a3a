/*
 * Every digest goes through one private helper that hashes the text's UTF-8 bytes and writes each
 * byte as two lowercase hex digits; the public methods only pick the algorithm and deal with null
 * or empty input.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used by the SDK, as lowercase hex.
 */
public class QvEncrypt {

    /**
     * No text (a password the caller does not send) gives no digest.
     */
    public static String sha256(String text) {
        return text == null ? null : digest("SHA-256", text);
    }

    public static String getMD5(String text) {
        return digest("MD5", text);
    }

    /**
     * The middle 16 hex digits of the MD5, for short file names.
     */
    public static String getCompressMD5(String text) {
        // An MD5 hex string is always 32 characters, so characters 8 to 23 are its middle 16.
        return getMD5(text).substring(8, 24);
    }

    /**
     * The form in which a device password travels to the device and the server: its SHA-256. An
     * empty password stays empty.
     */
    public static String EncodeDevicePassword(String password) {
        // Null and empty both come back unchanged; only non-empty text is hashed.
        return TextUtils.isEmpty(password) ? password : sha256(password);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from printing sign-extended, e.g. byte -1
                // gives "ff" and 10 gives "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
