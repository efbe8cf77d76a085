// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode): the camera is a device, so this view has none; a run hands it decoded text through deliverResult.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        // Only a flag in this stub; BGAQRCode opens the device camera. Error and brightness
        // callbacks never fire here.
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        cameraOpen = false;
    }

    public void startSpotAndShowRect() {
        startCamera();
        spotting = true;
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        spotting = false;
        scanBoxView.setVisibility(View.GONE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * What the camera would report: a code read while spotting goes to the delegate; otherwise it
     * is not seen. Returns whether it was delivered.
     */
    public boolean deliverResult(String result) {
        if (!cameraOpen || !spotting || delegate == null) {
            return false;
        }
        delegate.onScanQRCodeSuccess(result);
        return true;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
