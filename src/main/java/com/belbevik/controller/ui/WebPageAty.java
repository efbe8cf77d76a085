package com.belbevik.controller.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.belbevik.controller.R;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.TitleBar;

/**
 * Shows the page passed in the "url" extra (the user agreement and privacy pages); the title bar
 * takes the page's title once it has loaded.
 */
public class WebPageAty extends BaseAty {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getContentViewId() {
        // The layout must contain views titleBar and webview for the bindings above.
        return R.layout.aty_web_page;
    }

    @Override
    protected void init() {
        super.init();
        webview.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this web view instead of opening a browser.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, including links followed inside the view, so the title
                // follows navigation.
                titleBar.setMiddleTitle(view.getTitle());
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
