/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 upper-case hex characters.
 */
package com.belbevik.xtjs_android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JsMD5Util {


    public static String encrypt(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Bytes are signed, so -1 becomes 255 after adding 256. Values below 16 get a
                // leading zero, so 10 becomes "0a" and then "0A", keeping two characters per byte.
                int num = messageDigest[i];
                if (num < 0) {
                    num += 256;
                }
                if (num < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(num));
            }
            value = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value.toUpperCase();
    }
}
