package com.belbevik.xtjs_android.qrcode;

/**
 * 扫码结果，scanState 为 false 时表示打开相机失败或用户取消
 */
public interface ScanResultListener {
    /**
     * From ZxingAty, path is always empty, and result is null when the camera fails or the screen
     * is left.
     */
    void onResult(String result, String path, boolean scanState);
}
