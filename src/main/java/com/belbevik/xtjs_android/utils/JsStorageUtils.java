/*
 * Stores strings in the private SharedPreferences file "sdk". Values can optionally be encrypted
 * with an AES-GCM key held in the Android Keystore under a fixed alias. setStorage encrypts on
 * request and writes the tagged value. The JSON-returning getStorage recognises the tag and
 * decrypts, while the String overload returns the stored text as is. cipher creates the key on
 * first use, and all writes use commit, which completes synchronously.
 */
package com.belbevik.xtjs_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class JsStorageUtils {
    /**
     * 加密的值存为此前缀 + Base64(iv) + ":" + Base64(密文)，密钥是 Android Keystore 中的 AES 密钥（GCM）
     */
    private static final String ENCRYPTED = "xtjs-encrypted:";
    private static final String KEY_ALIAS = "xtjs_storage";

    public static void setStorage(Context context , String key, String data, boolean encrypt){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (encrypt) {
            try {
                // Passing null lets the Keystore pick a fresh random IV for each write. The IV is
                // read back from the cipher and stored next to the ciphertext, because decryption
                // needs it.
                Cipher cipher = cipher(Cipher.ENCRYPT_MODE, null);
                data = ENCRYPTED + Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                        + Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (GeneralSecurityException | IOException e) {
                // 不能加密时不写入，也不以明文写入
                e.printStackTrace();
                return;
            }
        }
        // commit writes to disk before returning. A failed encryption returns earlier, so any
        // previous value for the key stays as it was.
        editor.putString(key,data.toString());
        editor.commit();
    }

    public static void removeStorage(Context context ,String key){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static JSONObject getStorage(Context context ,String key,JSONObject jsonObject){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        // A missing key yields "", which lacks the prefix and is returned unchanged as data.
        String string = sp.getString(key,"");
        try {
            if (string.startsWith(ENCRYPTED)) {
                // The Base64 alphabet has no ':' character, so splitting on it separates the IV
                // part from the ciphertext part.
                String[] parts = string.substring(ENCRYPTED.length()).split(":");
                Cipher cipher = cipher(Cipher.DECRYPT_MODE, Base64.decode(parts[0], Base64.NO_WRAP));
                // GCM verifies its 128-bit tag in doFinal. An altered value or a different key
                // throws AEADBadTagException, a GeneralSecurityException, and data is left unset.
                string = new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
            jsonObject.put("data",string);
        } catch (JSONException | GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 用 Android Keystore 中的 AES 密钥（没有时生成）初始化的 GCM 加解密器；加密时 iv 为 null，由 Keystore 生成
     */
    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException, IOException {
        // Below API 23 both directions fail: setStorage writes nothing, and getStorage leaves data
        // unset for encrypted values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new GeneralSecurityException("Android Keystore AES keys need API 23");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore is opened with load(null); it has no file or password.
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key is restricted to GCM without padding, which matches the "AES/GCM/NoPadding"
            // transformation below. Any other mode or padding would make init fail.
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (iv == null) {
            cipher.init(mode, keyStore.getKey(KEY_ALIAS, null));
        } else {
            // The 128-bit tag length matches the default the Keystore uses when encrypting with an
            // IV of its own choosing.
            cipher.init(mode, keyStore.getKey(KEY_ALIAS, null), new GCMParameterSpec(128, iv));
        }
        return cipher;
    }

    public static String getStorage(Context context ,String key){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        // Encrypted values come back in their stored, tagged form; only the JSON overload decrypts
        // them.
        return sp.getString(key,"");
    }

    public static void clearStorage(Context context){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }


}
