/*
 * Builds a JSON object for a page that describes the running system and app: API level, version
 * name, default locale tag and light or dark mode.
 */
package com.belbevik.xtjs_android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAppUtils {
    /**
     * SDKVersion	Number	系统 API 级别
     * version	    String	应用版本名
     * language	    String	系统语言，如 zh-CN
     * theme	    String	系统主题 light/dark
     */
    public static JSONObject getAppBaseInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SDKVersion", Build.VERSION.SDK_INT);
            // A failed package lookup jumps to the catch, so the returned object then lacks
            // version, language and theme.
            jsonObject.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            jsonObject.put("language", Locale.getDefault().toLanguageTag());
            // Only the night bits of uiMode are kept. Only UI_MODE_NIGHT_YES gives dark, so NO and
            // UNDEFINED both give light.
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            jsonObject.put("theme", night == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light");
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
