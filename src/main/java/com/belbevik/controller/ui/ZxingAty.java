/*
 * A QR/barcode scanning screen that needs camera permission. Scanning starts from onStart():
 * either directly, or after the permission result arrives in onRequestPermissionsResult(). A
 * decoded result comes back through the QRCodeView.Delegate callback onScanQRCodeSuccess(). An
 * http/https result opens WebPageAty with the "url" extra. The camera is stopped in onStop() and
 * started again on the next onStart().
 */
package com.belbevik.controller.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.TitleBar;
import com.lxj.xpopup.XPopup;

public class ZxingAty extends BaseAty implements QRCodeView.Delegate{

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.qrcode_view)
    ZXingView qrcodeView;
    private boolean flashFlag;//是否开启闪光灯
    private  boolean isExit = false;
    /**
     * Request code for the camera prompt; onRequestPermissionsResult ignores results with any
     * other code.
     */
    private static final int CAMERA_CODE = 1111;


    @Override
    protected int getContentViewId() {
        return R.layout.aty_zxing;
    }

    @Override
    protected void init() {
        super.init();
        initStatusBar();
        titleBar.setMiddleTitle("扫一扫");
        // Routes decode results and camera events from the scanner view back to this activity.
        qrcodeView.setDelegate(this);
//设置扫描框宽度
        qrcodeView.getScanBoxView().setRectWidth(ScreenUtils.getScreenWidth());
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("TAG", "onScanQRCodeSuccess: "+result);
        vibrate();
        // Halts decoding before the dialog or the next screen appears, so one code is not reported
        // again while it is still in view.
        qrcodeView.stopSpotAndHiddenRect();
        if (!TextUtils.isEmpty(result)) {
            // Only http/https results count as supported and open in WebPageAty. For anything else,
            // either dialog button resumes scanning.
            if (!URLUtil.isNetworkUrl(result)){
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm("暂不支持此类型二维码/条码", "", () -> {
                            qrcodeView.startSpotAndShowRect();
                        }, () -> {
                            qrcodeView.startSpotAndShowRect();
                        }).show();
            } else {
                Intent intent = new Intent(this, WebPageAty.class);
                intent.putExtra("url", result);
                startActivity(intent);
            }
        } else {
            // An empty result only shows a toast, and this path does not restart spotting.
            ToastUtils.showShort("暂无内容");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so coming back from WebPageAty starts the
        // camera and spotting again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED){
            scan();
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},CAMERA_CODE);
        }
    }

    @Override
    protected void onStop() {
        // The camera is released here first, before super.onStop(), and onStart() reopens it.
        qrcodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrcodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as scan feedback.
        vibrator.vibrate(200);
    }

    private void scan() {
        // Makes the view visible, opens the camera, then shows the scan box and begins decoding,
        // in that order.
        qrcodeView.setVisibility(View.VISIBLE);
        qrcodeView.startCamera();
        qrcodeView.startSpotAndShowRect();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_CODE){
            // An empty grantResults array, which means the request was interrupted, takes no
            // action.
            if (grantResults.length > 0){
                Log.i("TAG", "onRequestPermissionsResult: "+grantResults[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    scan();
                }else {
                    // True means the user denied the prompt but can still be asked again, so the
                    // screen just closes. False after a denial means further prompts are
                    // suppressed, so a dialog offers the app settings page or closes the screen.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (showRationale){
                        finish();
                    }else {
                        new XPopup.Builder(this)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asConfirm("", "您已拒绝相机权限，并不再询问,是否从手机设置里面开启", () -> {
                                    AppUtils.launchAppDetailsSettings(getPackageName());
                                }, () -> {
                                    finish();
                                }).show();
                    }
                    Log.i("===", "onRequestPermissionsResult: "+showRationale);
                }
            }
        }
    }
}
