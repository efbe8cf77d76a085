/*
 * Reads screen size and density from the default display, plus the visible window frame of an
 * Activity. It packs these, together with device brand, model and OS version, into one JSON
 * object. The two getDisplayMetrics overloads differ only in where the WindowManager comes from.
 * getWindowsInfo uses the Context overload for the screen and getWindowsRect for the window, so
 * the Context it receives must be an Activity. The print methods just log the same metrics.
 */
package com.belbevik.xtjs_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsDisplayUtils {
    private static final String TAG = "DisplayUtil";

    public static DisplayMetrics getDisplayMetrics(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics (API 17+) counts system decorations such as the navigation bar, while
        // getMetrics on older releases reports the app-usable size. widthPixels and heightPixels
        // therefore mean slightly different things across versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static DisplayMetrics getDisplayMetrics(Context context){
        // Same branch logic as the Activity overload, but the WindowManager comes from the system
        // service, so any Context works here.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static void printDisplayMetrics(Activity activity){
        DisplayMetrics dm = getDisplayMetrics(activity);
        Log.v(TAG, "---printDisplayMetrics---widthPixels=" + dm.widthPixels + ", heightPixels=" + dm.heightPixels + ", density=" + dm.density + ", densityDpi=" + dm.densityDpi);
    }

    public static void printDisplayMetrics(Context context){
        DisplayMetrics dm = getDisplayMetrics(context);
        Log.v(TAG, "---printDisplayMetrics---widthPixels=" + dm.widthPixels + ", heightPixels=" + dm.heightPixels + ", density=" + dm.density + ", densityDpi=" + dm.densityDpi);
    }

    /**
     * 获取窗口可视区域(状态栏下部)
     */
    public static Rect getWindowsRect(Activity context) {

        DisplayMetrics dm = getDisplayMetrics(context);
        Rect frame = new Rect();
        // The visible display frame is in screen coordinates and excludes the status bar. Its
        // values reflect the decor view's layout, so before the first layout pass they may be
        // empty.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Log.e("ZhaoK","状态栏-方法4:"+(dm.heightPixels - frame.height()));
        return frame;
    }


    /**
     *  @return brand	                  String	              手机品牌
     *          model	                  String	              手机型号
     *          system	                  String	              操作系统版本
     *          platform	              String	              客户端平台	"Android"
     *          pixelRatio	              Number	              屏幕密度 densityDpi
     *          screenWidth	              Number	              屏幕宽度，单位px
     *          screenHeight	          Number	              屏幕高度，单位px
     *          windowWidth	              Number	              可使用窗口宽度，单位px
     *          windowHeight	          Number	              可使用窗口高度，单位px
     *          statusBarHeight	          Number	              状态栏的高度，单位px
     *          screenTop	              Number	              屏幕顶边界位置，固定为0
     *          safeArea	              Object	              安全区域，单位px
     *          safeArea.top	          Number	              安全区域顶部坐标
     *          safeArea.bottom	          Number	              安全区域底部坐标
     *          safeArea.left	          Number	              安全区域左侧坐标
     *          safeArea.right	          Number	              安全区域右侧坐标
     *          safeArea.width	          Number	              安全区域宽度，单位px
     *          safeArea.height   	      Number	              安全区域高度，单位px
     *
     */


    public static JSONObject getWindowsInfo(Context context){
        JSONObject jsonObject = new JSONObject();
        try{

            jsonObject.put("platform","Android");
            jsonObject.put("brand", Build.BRAND);//手机品牌
            jsonObject.put("model",Build.MODEL);//手机型号
            jsonObject.put("system", Build.VERSION.RELEASE);//系统版本

            DisplayMetrics dm = getDisplayMetrics(context);

            // For a non-Activity Context this cast throws ClassCastException, which is not a
            // JSONException and so propagates to the caller.
            Rect rect = getWindowsRect((Activity)context);

            // pixelRatio carries densityDpi, such as 440, not the scale factor 2.75 that density
            // would give.
            jsonObject.put("pixelRatio",dm.densityDpi);
            jsonObject.put("screenWidth",dm.widthPixels);
            jsonObject.put("screenHeight",dm.heightPixels);
            jsonObject.put("windowWidth",rect.width());
            jsonObject.put("windowHeight",rect.height());

            // rect.top stands in for the status bar height: a frame starting below a 63 px status
            // bar has top 63.
            jsonObject.put("statusBarHeight",rect.top);
            jsonObject.put("screenTop",0);

            JSONObject safeArea = new JSONObject();

            // The safe area is the visible frame moved to the origin. A 1080 x 2203 frame gives
            // left 0, top 0, right 1080, bottom 2203, with no further insets subtracted.
            safeArea.put("left",0);
            safeArea.put("right",rect.width());
            safeArea.put("top",0);
            safeArea.put("bottom",rect.height());
            safeArea.put("width",rect.width());
            safeArea.put("height",rect.height());

            jsonObject.put("safeArea",safeArea);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
