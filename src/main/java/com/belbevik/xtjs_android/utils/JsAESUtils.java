/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The UTF-8 bytes of the
 * key string are used directly as the key, and ciphertext travels as Base64 with no line breaks.
 * encrypt and decrypt mirror each other: one encrypts then Base64-encodes, the other
 * Base64-decodes, decrypts and reads UTF-8. Both catch every exception, log it and return null, so
 * callers check for null instead of catching.
 */
package com.belbevik.xtjs_android.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class JsAESUtils {
    private static final String TAG = "JsAESUtils";

    /** 密钥算法 */
    private static final String KEY_ALGORITHM = "AES";

    /** 加密/解密算法 */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /**
     * @Title: Encrypt
     * @Description: AES加密
     * @param key  需加密的明文密钥
     * @param value 需加密的明文内容
     * @return Base64 编码的密文，失败时为 null
     */
    public static String encrypt(String key, String value) {
        try {
            // The key's UTF-8 bytes are the raw key, so their length must be a valid AES size. A
            // 16-character ASCII key gives AES-128, while a 10-character key fails at init and the
            // method returns null; a null key or value also throws inside the try.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            return base64Encode(cipher.doFinal(value.getBytes(CHARSET_UTF8)));
        } catch (Exception e) {
            handleException("encrypt", e);
            return null;
        }
    }

    /**
     * @Title: Decrypt
     * @Description: AES解密
     * @param key  明文密钥
     * @param value  需解密的内容（Base64）
     * @return 明文，失败时为 null
     */
    public static String decrypt(String key, String value) {
        try {
            // Decoding runs first, so malformed Base64 throws here and ends in null, the same as a
            // wrong key or bad padding.
            byte[] clearByte = base64Decode(value);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decrypted = cipher.doFinal(clearByte);
            return new String(decrypted, CHARSET_UTF8);
        } catch (Exception e) {
            handleException("decrypt", e);
            return null;
        }
    }

    public static String base64Encode(byte[] bytes){
        // NO_WRAP keeps the output on one line with no newline characters, so it can go into a
        // JSON string unchanged.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * Shared by both directions: prints the stack trace, then logs the scene name and exception
     * text under the class tag.
     */
    private static void handleException(String scene, Exception e) {
        e.printStackTrace();
        Log.e(TAG, scene + "---->" + e);
    }
}
