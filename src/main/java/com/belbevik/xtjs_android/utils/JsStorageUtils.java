package com.belbevik.xtjs_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class JsStorageUtils {


    public static void setStorage(Context context , String key, String data, boolean encrypt){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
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
        String string = sp.getString(key,"");
        try {
            jsonObject.put("data",string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getStorage(Context context ,String key){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        return sp.getString(key,"");
    }

    public static void clearStorage(Context context){
        SharedPreferences sp = context.getSharedPreferences("sdk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }


}
