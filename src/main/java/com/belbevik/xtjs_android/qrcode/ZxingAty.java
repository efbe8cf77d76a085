/*
 * A scanning screen whose ZXingView, built in code, fills the window, with the camera running only
 * while the activity is started. Every outcome goes through report(), which takes the static
 * listener and clears it. The first outcome therefore reaches the caller, and any later one does
 * nothing.
 */
package com.belbevik.xtjs_android.qrcode;

import android.app.Activity;
import android.os.Bundle;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 扫码界面，相机权限由调用方先申请。扫到结果、打开相机失败或返回退出时通过
 * ScanResultConfig.scanResultListener 回调一次后关闭
 */
public class ZxingAty extends Activity implements QRCodeView.Delegate {

    private ZXingView qrcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrcodeView = new ZXingView(this, null);
        setContentView(qrcodeView);
        qrcodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrcodeView.startCamera();
        qrcodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super so it is released whenever the screen leaves the
        // foreground; onStart opens it again.
        qrcodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrcodeView.onDestroy();
        // 没有回调过（用户返回退出）时按失败回调；旋转等重建不算
        if (isFinishing()) {
            report(null, false);
        }
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        qrcodeView.stopSpotAndHiddenRect();
        // A null or empty decode is reported as a failed scan, with scanState false.
        report(result, result != null && !result.isEmpty());
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        report(null, false);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    private void report(String result, boolean scanState) {
        ScanResultListener listener = ScanResultConfig.scanResultListener;
        // The listener is cleared before calling out, so the onDestroy report that follows
        // finish() finds null and the caller hears one outcome.
        ScanResultConfig.scanResultListener = null;
        if (listener != null) {
            listener.onResult(result, "", scanState);
        }
    }
}
