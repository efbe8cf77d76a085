/*
 * SM2 encryption helpers built on Hutool. sm2Encode encrypts with the public key alone and returns
 * the result as a BCD string. sm2Decode reverses this with the private key and decodes the bytes
 * as UTF-8.
 */
package com.belbevik.controller.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

public class SmUtils {


    //gongyao
    public final static String PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEHvFlXefTq463CMNZtOtGxA088As0xkMwUWM9hXV6rIfJUJPfZiLgCVowDQDQN/hac5EbpeONsk5/qGvLSHTIqQ==";

    //siyao
    public final static String PRIVATE_KEY = "YOUR_SM2_PRIVATE_KEY";

    public static String sm2Decode(String content){
        // A new SM2 instance holding only the private key is built on every call.
        SM2 sm2 = SmUtil.sm2(PRIVATE_KEY, null);
        byte[] decrypted = sm2.decryptFromBcd(content, KeyType.PrivateKey);
        return StrUtil.utf8Str(decrypted);
    }

    public static String sm2Encode(String content){
        // Holds only the public key, so this instance can encrypt but not decrypt.
        SM2 sm2 = SmUtil.sm2(null, PUBLIC_KEY);
        return sm2.encryptBcd(content, KeyType.PublicKey);
    }
}
