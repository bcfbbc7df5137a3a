/*
 * Keeps one AES key per process in a static field, loaded from or written to QvSpHelper by
 * initKeyStore. Every AES call fetches the key through get(), which builds a CBC cipher whose IV
 * is the key's MD5, and then passes the bytes through Base64. RsaEncrypt is separate: it encrypts
 * with the embedded public key for reports.
 */
package com.taltalia.qvlib.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taltalia.qvlib.helper.QvSpHelper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's local AES key and what is encrypted with it. The key is made once per install (16
 * random letters and digits) and kept in the "config" preferences; a key kept in the older slot
 * is taken over. Encryption is deterministic (the IV comes from the key), so an encrypted text
 * can serve as a preferences key. Texts travel as Base64 of the cipher bytes.
 */
public class QvEncryptKeyStoreUtil {
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Public half of the key that reads problem reports (X.509, Base64); the private half stays
     * with whoever reads the reports.
     */
    private static final String REPORT_PUBLIC_KEY = ""
            + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAveRNDYw4iY2lrIizY5SyDuKZF9/aD4EFK19jlaHFgQsc"
            + "BcjtACpTh9tczoOp/l5HBN1xKgL/KNUFf1notNfdjE+QYFmdgDDFWo9HwaYRiHw/MfNnjxcZ6Oly1WpXddeiyvT8"
            + "rUaH2bSRW/4dC0/MJbd2eEXBVUOjvTrOtnq8PNUG76MsfFeXSDzVsVF32k4MPMAmUDpJdXlbZAbCJQGc1hlaH29o"
            + "eAqiKmmLdjjXuMRVpo3TPf/9CyezWZDABhrkUtLgkLBs+po4I/psUg1Q5lYy0tb52pXOQ525gr+tLPghwvV2A6qN"
            + "vy5e92/U80mKAdMxD6ReEff4LPPCcEd/1QIDAQAB";
    /**
     * Null until initKeyStore runs; after that it holds the ASCII bytes of the stored key.
     */
    private static byte[] key;

    public static synchronized void initKeyStore() {
        // Together with synchronized, this check makes every caller in a process share one key.
        if (key != null) {
            return;
        }
        QvSpHelper sp = QvSpHelper.getInstance();
        // The order is: the current slot, then the older slot, then a freshly made key.
        String stored = sp.getLocalAesKey();
        if (TextUtils.isEmpty(stored)) {
            stored = sp.getOldLocalAesKey();
        }
        if (TextUtils.isEmpty(stored)) {
            // Sixteen characters from the 62-character set give 16 ASCII bytes, which is an
            // AES-128 key.
            SecureRandom random = new SecureRandom();
            StringBuilder builder = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                builder.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
            }
            stored = builder.toString();
        }
        // The key is always written back, so one read from the older slot also lands in the
        // current slot.
        sp.setLocalAesKey(stored);
        key = stored.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The AES key bytes (ASCII letters and digits), made on first use if initKeyStore has not
     * run.
     */
    public static byte[] get() {
        initKeyStore();
        // A copy is returned, so a caller cannot change the cached key.
        return key.clone();
    }

    public static String getCipherAlgorithm() {
        return CIPHER_ALGORITHM;
    }

    /**
     * Empty input gives "". Failures are logged and give "".
     */
    public static String encodeWithAes(String text) {
        try {
            return encode(text);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /**
     * For the log files: like encodeWithAes, but a failure goes to logcat only, since LogUtil
     * itself may be writing the line being encrypted.
     */
    public static String encodeWithAesLog(String text) {
        try {
            return encode(text);
        } catch (Exception e) {
            // Log.e writes to logcat directly and does not pass through LogUtil.
            Log.e("QvEncryptKeyStoreUtil", "encode log failed: " + e);
            return "";
        }
    }

    /**
     * Reverses encodeWithAes; empty or undecodable input gives "".
     */
    public static String decodeWithAes(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // A wrong key, bad padding or text that is not Base64 throws here and ends in "".
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    /**
     * RSA (PKCS#1 v1.5) with the report key, as Base64; at most 245 bytes of UTF-8 text.
     */
    public static String RsaEncrypt(String text) throws Exception {
        // The key is decoded from Base64 and parsed on every call.
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(REPORT_PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Input longer than the padding allows makes doFinal throw, and the exception goes to the
        // caller.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static String encode(String text) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // PKCS5 padding rounds up to 16-byte blocks: a 5-byte text gives 16 cipher bytes and 24
        // Base64 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] aesKey = get();
        // An MD5 digest is 16 bytes, the AES block size that CBC needs for its IV; it depends only
        // on the key, so equal texts encrypt to equal output.
        byte[] iv = MessageDigest.getInstance("MD5").digest(aesKey);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
