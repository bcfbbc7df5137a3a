/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying the ciphertext
 * as hex text. initAesKey must run first: it builds one shared encrypt cipher and one shared
 * decrypt cipher from the key and only then sets isInit. Until that happens, both codec methods
 * hand back their input unchanged. When a cipher or hex step throws, the error is logged and the
 * input text is returned as the result.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */

public class EncryptUtil {
    public static final String CHARSET = "utf-8";
    private static final String AES = "AES";
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";
    private static Cipher aesEncodeCipher;
    private static Cipher aesDecodeCipher;
    /**
     * Becomes true only after both ciphers have been created and initialised; if any step in
     * initAesKey throws, it keeps its previous value.
     */
    private static boolean isInit;
    private static IvParameterSpec ivParameterSpec;

    /**
     * Aes解密
     */
    public static String decodeWithAes(String data) throws NullPointerException {
        if (!isInit)
            //如果没有初始化,返回原始文本
            return data;
        if (TextUtils.isEmpty(data))
            return "";
        // Each 16-byte AES block is 32 hex characters, so any other length cannot be whole
        // ciphertext. For example, 64 characters decode to 32 bytes, which is two blocks, while 40
        // characters are logged and returned as is.
        if (data.length() % 32 != 0) {
            LogUtil.i("string size error : " + data.length());
            return data;
        } else {
            try {
                byte[] dataByte = DataUtil.hextoBytes(data);
                // doFinal puts the cipher back in its initialised state with the same key and IV,
                // so the shared cipher can serve the next call without calling init again.
                byte[] doFinal = aesDecodeCipher.doFinal(dataByte);
                return new String(doFinal, CHARSET);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return data;
    }

    /**
     * Aes加密
     */
    public static String encodeWithAes(String data) throws NullPointerException {
        if (!isInit)
            //如果没有初始化,返回原始文本
            return data;
        // TextUtils.isEmpty is true for null as well as for "", so a null input yields "" rather
        // than null.
        if (TextUtils.isEmpty(data))
            return "";
        try {
            byte[] bytes = data.getBytes(CHARSET);
            // The padding rounds the data up to the next multiple of 16 bytes. Five UTF-8 bytes
            // become 16 bytes, which is 32 hex characters; exactly 16 bytes become 32 bytes,
            // because a full padding block is added.
            byte[] doFinal = aesEncodeCipher.doFinal(bytes);
            String s = DataUtil.bytesToHex(doFinal);
            return s;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return data;
    }


    /**
     * 初始化AES密钥
     */
    public static void initAesKey(byte[] secret) {
        // The key length picks AES-128, AES-192 or AES-256. A wrong length is rejected by init
        // inside the try block, so isInit stays false. A null or empty array makes this
        // constructor throw before the try block, so that exception reaches the caller.
        SecretKeySpec aes_key = new SecretKeySpec(secret, AES);
        //偏移量
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);
        ivParameterSpec = new IvParameterSpec(iv);
        try {
            // Separate ciphers are kept for each direction so that encoding and decoding never
            // re-initialise each other's mode.
            aesEncodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            aesEncodeCipher.init(Cipher.ENCRYPT_MODE, aes_key, ivParameterSpec);
            aesDecodeCipher = Cipher.getInstance(CIPHER_ALGORITHM);
            aesDecodeCipher.init(Cipher.DECRYPT_MODE, aes_key, ivParameterSpec);
            isInit = true;
        } catch (Exception ex) {
            LogUtil.printStackTrace(ex);
        }
    }

    public static boolean isIsInit() {
        return isInit;
    }
}
