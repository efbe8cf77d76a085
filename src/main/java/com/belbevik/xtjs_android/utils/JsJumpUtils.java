package com.belbevik.xtjs_android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belbevik.xtjs_android.dialog.JsDialogUtils;

public class JsJumpUtils {

    public static void openBrowser(Context context, String url) {
        JsDialogUtils.openBrowser(context, url);
    }

    /**
     * 没有微信 SDK，用微信的 URL Scheme 打开小程序
     */
    public static void JumpToWX(Context context, String appId, String path) {
        // Each of appid and path goes through Uri.encode, so a path like pages/a?id=1 becomes
        // pages%2Fa%3Fid%3D1 inside the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/?appid=" + Uri.encode(appId) + "&path=" + Uri.encode(path)));
        // When no installed app handles the scheme, a short toast is shown instead of calling
        // startActivity, which would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
