/*
 * Exposes SM2, SM3, SM4, AES and MD5 operations to callers. Each call takes a JSON object with a
 * "value" field, plus "key", "cipher" or "iv" where needed, and returns a JSON object whose "data"
 * field holds the result. Each JSON-facing method reads its fields, then hands off to a
 * string-level helper here or to JsAESUtils, JsMD5Util, SM2EncDecUtils or SM4Utils. Each catches
 * all exceptions, so a missing field or a failed operation gives back an object without "data".
 * SM4 uses CBC when "iv" is present and ECB otherwise, and the SM2 pair strips and restores a
 * two-character prefix of the hex ciphertext.
 */
package com.belbevik.xtjs_android.utils;

import com.belbevik.xtjs_android.utils.sm.SM2EncDecUtils;
import com.belbevik.xtjs_android.utils.sm.SM4Utils;
import com.belbevik.xtjs_android.utils.sm.SMUtil;

import java.io.IOException;
import java.util.UUID;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;

public class JsDecryptUtils {
    /**
     * SM2加密
     */
    public static JSONObject encryptSm(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String plaintext = json.getString("value");
            String key = json.getString("key");
            // The "cipher" integer is passed unchanged to SM2EncDecUtils as the cipher mode.
            // getInt throws if it is absent or not numeric, which leaves the result empty.
            int cipher = json.getInt("cipher");
            String sm2Enc = SM2Enc(key,plaintext,cipher);
            result.put("data",sm2Enc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SM2解密
     */
    public static JSONObject decryptSm(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String ciphertext = json.getString("value");
            String key = json.getString("key");
            int cipher = json.getInt("cipher");
            String sm2Dec = SM2Dec(key,ciphertext,cipher);
            result.put("data",sm2Dec);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SM3 哈希
     */
    public static JSONObject encryptSm3(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String plaintext = json.getString("value");
            String sm3 = generateSM3HASH(plaintext);
            result.put("data",sm3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SM4 加密，有 iv 时使用 CBC 模式，否则使用 ECB 模式
     */
    public static JSONObject encryptSm4(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String plaintext = json.getString("value");
            String key = json.getString("key");
            // The mode depends only on whether "iv" is present. Decryption must make the same
            // choice, with the same iv and key, to get the text back.
            if (json.has("iv")) {
                String iv = json.getString("iv");
                String sm4Enc = SM4EncForCBC(key,plaintext,iv);
                result.put("data",sm4Enc);
            }else {
                String sm4Enc = SM4EncForECB(key,plaintext);
                result.put("data",sm4Enc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SM4 解密，有 iv 时使用 CBC 模式，否则使用 ECB 模式
     */
    public static JSONObject decryptSm4(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String ciphertext = json.getString("value");
            String key = json.getString("key");
            if (json.has("iv")){
                String iv = json.getString("iv");
                String sm4Dec = SM4DecForCBC(key,ciphertext,iv);
                result.put("data",sm4Dec);
            }else {
                String sm4Dec = SM4DecForECB(key,ciphertext);
                result.put("data",sm4Dec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AES 加密
     */
    public static JSONObject encryptAes(JSONObject json){
        JSONObject result = new JSONObject();

        try {
            String plaintext = json.getString("value");
            String key = json.getString("key");
            // JsAESUtils.encrypt returns null on failure, and putting null removes the "data"
            // mapping. The caller therefore sees the same empty object as for a missing field.
            result.put("data",JsAESUtils.encrypt(key,plaintext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AES 解密
     */
    public static JSONObject decryptAes(JSONObject json){
        JSONObject result = new JSONObject();

        try {
            String ciphertext = json.getString("value");
            String key = json.getString("key");
            result.put("data",JsAESUtils.decrypt(key,ciphertext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *  md5 加密
     */
    public static JSONObject encryptMd5(JSONObject json){
        JSONObject result = new JSONObject();
        try {
            String plaintext = json.getString("value");
            result.put("data",JsMD5Util.encrypt(plaintext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SM3 哈希，返回大写十六进制字符串
     */
    public static String generateSM3HASH(String srcData){
        String HASHResult = null;

        // SM3 produces a 256-bit digest, so 32 bytes hold it exactly and the hex text is 64
        // characters long.
        byte[] resultHash = new byte[32];
        // getBytes() with no charset uses the platform default, so non-ASCII input hashes whatever
        // bytes that encoding produces.
        byte[] srcData16 = srcData.getBytes();
        // 获得一个杂凑
        SM3Digest sm3 = new SM3Digest();
        // 添加数据
        sm3.update(srcData16, 0, srcData16.length);
        // 得到杂凑结果
        sm3.doFinal(resultHash, 0);
        HASHResult = new String(Hex.encode(resultHash));

        // Upper-casing yields text such as "AB12..." rather than "ab12...", which matters to
        // callers that compare hashes as strings.
        return HASHResult.toUpperCase();
    }

    /**
     * sm4 生成key
     */
    public static String generateSM4Key(){
        // A random UUID's 36-character text minus its four hyphens leaves 32 hex characters.
        String key = UUID.randomUUID().toString().replace("-", "");
        return key;
    }

    /**
     * SM4 CBC 模式加密，十六进制格式
     */
    public static String SM4EncForCBC(String key,String valuestr,String iv){

        // A fresh SM4Utils per call carries key, iv and the hex flag as public fields, so nothing
        // is shared between calls. Every SM4 helper here sets these fields before calling the mode
        // method.
        SM4Utils sm4Utils = new SM4Utils();
        sm4Utils.secretKey = key;
        sm4Utils.hexString = true;

        sm4Utils.iv = iv;
        String cipherTextStr = sm4Utils.encryptData_CBC(valuestr);

        return cipherTextStr;
    }



    /**
     * SM4 CBC 模式解密，十六进制格式
     */
    public static String SM4DecForCBC(String key,String valuestr,String iv) {
        SM4Utils sm4Utils = new SM4Utils();
        sm4Utils.secretKey = key;
        sm4Utils.hexString = true;

        sm4Utils.iv = iv;
        String plainText = sm4Utils.decryptData_CBC(valuestr);

        return plainText;
    }

    /**
     * SM4 ECB 模式加密，十六进制格式
     */
    public static String SM4EncForECB(String key,String valuestr) {
        SM4Utils sm4Utils = new SM4Utils();
        sm4Utils.secretKey = key;
        sm4Utils.hexString = true;

        String cipherTextStr = sm4Utils.encryptData_ECB(valuestr);
        return cipherTextStr;
    }

    /**
     * SM4 ECB 模式解密，十六进制格式
     */
    public static String SM4DecForECB(String key,String valuestr) {
        SM4Utils sm4Utils = new SM4Utils();
        sm4Utils.secretKey = key;
        sm4Utils.hexString = true;

        String plainText = sm4Utils.decryptData_ECB(valuestr);
        return plainText;
    }



    /**
     * @Title: SM2Enc
     * @Description: SM2加密，结果去掉开头的两个字符
     */
    public static String SM2Enc(String publicKey,String message,int cipherMode) throws IOException {
        String returnStr = "";
        // Encryption uses default-charset bytes here, and SM2Dec decodes with new String(byte[])
        // in that same default, so a round trip on one device returns the same text.
        byte[] sourceData = message.getBytes();
        returnStr = SM2EncDecUtils.encrypt(SMUtil.hexStringToBytes(publicKey), sourceData,cipherMode);
        // Drops the first two characters of the hex text from SM2EncDecUtils. A result shorter
        // than two characters throws StringIndexOutOfBoundsException, which encryptSm catches.
        String newAns = returnStr.substring(2,returnStr.length());
        return newAns;
    }


    /**
     * @Description: SM2解密，密文前补 "04"
     */
    public static String SM2Dec(String privateKey,String ecryptMessage,int cipherMode) throws IOException {
        // Prepends "04" to the incoming hex before decoding; this is the counterpart of the two
        // characters SM2Enc removes from its output.
        ecryptMessage = "04" + ecryptMessage;
        byte[] message = null;
        byte[] cipherData = SMUtil.hexStringToBytes(ecryptMessage);
        // Both the ciphertext and the private key arrive as hex and are turned into bytes by
        // SMUtil.hexStringToBytes before decryption.
        byte[] userD = SMUtil.hexStringToBytes(privateKey);
        message = SM2EncDecUtils.decrypt(userD, cipherData,cipherMode);

        return new String(message);
    }
}
