/*
 * Decodes hex text to bytes with BouncyCastle's Hex, for SM4Utils when hexString is set.
 */
package com.belbevik.xtjs_android.utils.sm;

import org.bouncycastle.util.encoders.Hex;

public class SMUtil {

    /**
     * 十六进制字符串转字节数组，大小写均可
     */
    public static byte[] hexStringToBytes(String hexString) {
        return Hex.decode(hexString);
    }
}
