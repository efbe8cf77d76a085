/*
 * Fills WebPageAty's titleBar and webview fields from the layout. unbind() sets both back to null.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

public class WebPageAty_ViewBinding implements Unbinder {
  private WebPageAty target;

  /**
   * Looks views up under the decor view, so it must run after the content view is set.
   */
  public WebPageAty_ViewBinding(WebPageAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPageAty_ViewBinding(WebPageAty target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebPageAty target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webview = null;
  }
}
