/*
 * Holds the one listener that ZxingAty reports to; ZxingAty clears it after reporting.
 */
package com.belbevik.xtjs_android.qrcode;

public final class ScanResultConfig {
    /**
     * ZxingAty 回调的监听，新设置的替换旧的
     */
    public static ScanResultListener scanResultListener;
}
