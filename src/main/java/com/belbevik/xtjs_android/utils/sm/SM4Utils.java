/*
 * Runs SM4 with PKCS5 padding in ECB or CBC mode through hutool. Set secretKey, iv and hexString
 * before calling, since each method builds a new cipher from their current values.
 */
package com.belbevik.xtjs_android.utils.sm;

import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.SM4;

import java.nio.charset.StandardCharsets;

/**
 * SM4 加解密（PKCS5 填充），密文为十六进制。hexString 为 true 时 secretKey 与 iv 是十六进制，否则是 UTF-8 文本
 */
public class SM4Utils {
    public String secretKey = "";
    public String iv = "";
    public boolean hexString = false;

    public String encryptData_ECB(String plainText) {
        return new SM4(Mode.ECB, Padding.PKCS5Padding, bytes(secretKey)).encryptHex(plainText);
    }

    public String decryptData_ECB(String cipherText) {
        // decryptStr takes the hex text that encryptHex returns and decodes the plaintext as
        // UTF-8.
        return new SM4(Mode.ECB, Padding.PKCS5Padding, bytes(secretKey)).decryptStr(cipherText, StandardCharsets.UTF_8);
    }

    public String encryptData_CBC(String plainText) {
        // CBC uses iv, while the ECB methods ignore it.
        return new SM4(Mode.CBC, Padding.PKCS5Padding, bytes(secretKey), bytes(iv)).encryptHex(plainText);
    }

    public String decryptData_CBC(String cipherText) {
        return new SM4(Mode.CBC, Padding.PKCS5Padding, bytes(secretKey), bytes(iv)).decryptStr(cipherText, StandardCharsets.UTF_8);
    }

    /**
     * SM4 needs a 16-byte key and iv: 32 hex characters, or text whose UTF-8 form is 16 bytes,
     * such as sixteen ASCII letters.
     */
    private byte[] bytes(String value) {
        return hexString ? SMUtil.hexStringToBytes(value) : value.getBytes(StandardCharsets.UTF_8);
    }
}
