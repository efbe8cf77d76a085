/*
 * Reports the current connection type and the mobile signal strength as a JSON object with
 * networkType and signalStrength. getAPNType reads the active network from ConnectivityManager.
 * For mobile data, it maps the telephony network type to 5G, 4G or 3G. getMobileDbm scans the
 * TelephonyManager cell list for a dBm value. The two methods are independent and query the system
 * services afresh on each call.
 */
package com.belbevik.xtjs_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsNetWorkUtils {
    /**
     * networkType	String	网络类型:
     *                         wifi/3G/4G/5G/unknown(Android下不常见的网络类型)/none(无网络)
     * signalStrength	Integer	信号强度 dBm，未获取到时为 -1
     */
    public static JSONObject getNetworkType(Context context){
        JSONObject jsonObject = new JSONObject();
        try {
            String NetworkType = getAPNType(context);
            jsonObject.put("networkType",NetworkType);
            int signalStrength = getMobileDbm(context);
            jsonObject.put("signalStrength",signalStrength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 获取接入网络类型
    public static String getAPNType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String netType;
        // No active network, or one that is not connected, gives "none".
        if (networkInfo == null || !networkInfo.isConnected()) {
            netType = "none";
        } else {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                netType = "wifi";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any mobile type other than NR or LTE, including 2G types such as GPRS or EDGE,
                // is reported as "3G".
                netType = tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_NR?"5G":(tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE?"4G":"3G");
            } else {
                netType = "unknown";
            }
        }
        return netType;
    }

        /**
        * 获取手机信号强度，取最后一个可识别小区的值
        *
        * @return 信号强度 dBm，未获取到时为 -1
        */
    public static int getMobileDbm(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cellInfoList = tm.getAllCellInfo();
        int cellSignalStrength = -1;
        // If the list is null, or the API is below 17, no cell is read and -1 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && cellInfoList != null) {
            // Each recognised cell overwrites the value, so the last one in the list decides. For
            // example, LTE at -95 followed by GSM at -80 gives -80. Cell types not tested here,
            // such as NR, are skipped.
            for (final CellInfo cellInfo : cellInfoList) {
                if (cellInfo instanceof CellInfoGsm) {
                    cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                } else if (cellInfo instanceof CellInfoCdma) {
                    cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                } else if (cellInfo instanceof CellInfoWcdma) {
                    // Reading WCDMA signal strength needs API 18, so on API 17 WCDMA cells leave
                    // the value untouched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                        cellSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                } else if (cellInfo instanceof CellInfoLte) {
                    cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
                }
            }
        }
        Log.e("66666", "cellSignalStrengthWcdma：" + cellSignalStrength);
        return cellSignalStrength;
    }

}
