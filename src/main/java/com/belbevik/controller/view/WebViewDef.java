/*
 * Sets up a WebView for app pages and reports its events. Construction runs initView, which lays
 * an ImageView over the whole view, sets the script, storage, zoom, cache and file-access options,
 * and installs a WebViewClient and a WebChromeClient. Those clients forward title, progress, link
 * and error events to an optional OnWebChangeListener and hide the overlay on the first full load.
 * They also cancel pages with SSL errors and replace a main-frame page that fails on its scheme or
 * host lookup with a bundled image. isScrollBottom tells callers whether the page is scrolled to
 * its end.
 */
package com.belbevik.controller.view;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WebViewDef extends WebView {
    private WebSettings mWebSettings;
    private OnWebChangeListener mListener;
    private OnWebChooseFileListener mFilesListener;
    private boolean isNeedExe = true;
    /**
     * Overlay that covers the page from construction until loading first reaches 100.
     */
    private ImageView imageView;

    public WebViewDef(Context context) {
        super(context);
        initView();
    }


    public WebViewDef(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewDef(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        imageView = new ImageView(getContext());
        imageView.setVisibility(VISIBLE);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        mWebSettings = getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        // Fixes text at 100 percent, so the system font-size setting does not rescale page text.
        mWebSettings.setTextZoom(100);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        // File URLs may be loaded, but scripts in them cannot read other file URLs or content from
        // any other origin.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(mWebSettings.getMixedContentMode());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        // Below KitKat, image loading is held back during the load and turned on in
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }

        // Both clients are fields set at declaration; field initialisers run right after the super
        // constructor, so they already exist when initView installs them.
        this.setWebViewClient(mWebViewClient);
        this.setWebChromeClient(mWebChromeClient);
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!mWebSettings.getLoadsImagesAutomatically()) {
                mWebSettings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (mListener != null) {
                mListener.onInnerLinkChecked();
            }
            // The listener hears about each link first. This overload is only called from Android
            // N on. Below O the view loads the URL itself and consumes the event, while from O on
            // returning false lets the WebView load it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The listener is told about every error, sub-resource failures included, before the
            // main-frame check below.
            if (mListener != null) {
                mListener.onWebLoadError();
            }
            // The guard matches the API level at which WebResourceError.getErrorCode became
            // available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errorCode = error.getErrorCode();

                // On an unsupported scheme or a failed host lookup for the page itself (not one of
                // its sub-resources) the view loads a bundled asset in place of the page.
                if (request.isForMainFrame() && (errorCode == ERROR_UNSUPPORTED_SCHEME || errorCode == ERROR_HOST_LOOKUP)) {  // 跳转至异常页面
                    view.loadUrl("file:///android_asset/pic1.png");
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        public void onShowCustomView(View view, CustomViewCallback callback) {

        }

        public void onReceivedTitle(WebView view, String title) {
            if (mListener != null) {
                mListener.titleChange(title);
            }
            super.onReceivedTitle(view, title);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null) {
                // The listener receives every progress value from 0 to 100, before the overlay
                // check.
                mListener.progressChange(newProgress);
            }
            super.onProgressChanged(view, newProgress);

            // isNeedExe flips only once, on the first report of 100, which hides the overlay.
            if (newProgress == 100 && isNeedExe) {
                isNeedExe = !isNeedExe;
                if (newProgress == 100) {
                    imageView.setVisibility(INVISIBLE);
                }
            }
        }


    };



    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setOnWebChangeListener(OnWebChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnWebChooseFileListener(OnWebChooseFileListener listener) {
        this.mFilesListener = listener;
    }

    public boolean isScrollBottom() {
        // Within a pixel, so fractional scale values still count as scrolled fully to the end.
        float contentHeight = getContentHeight() * getScale();
        float currentHeight = getHeight() + getScrollY();
        return Math.abs(contentHeight - currentHeight) < 1;
    }

    /**
     * Every callback is null-checked where it is fired, so registering a listener is optional.
     */
    public interface OnWebChangeListener {
        void progressChange(int newProgress);

        void titleChange(String title);

        void onInnerLinkChecked();

        void onWebLoadError();
    }

    public interface OnWebChooseFileListener {
        void onWebFileSelect(ValueCallback<Uri[]> filePathCallback);
    }

}
