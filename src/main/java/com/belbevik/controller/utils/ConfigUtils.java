package com.belbevik.controller.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads facts about the installed app.
 */
public class ConfigUtils {

    /**
     * The installed version code, or 0 if the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field; flags 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
