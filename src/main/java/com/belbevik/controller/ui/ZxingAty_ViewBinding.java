/*
 * Assigns ZxingAty's titleBar and qrcodeView from the layout, failing if either id is missing or
 * has another type. unbind() clears both.
 */
package com.belbevik.controller.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

public class ZxingAty_ViewBinding implements Unbinder {
  private ZxingAty target;

  public ZxingAty_ViewBinding(ZxingAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZxingAty_ViewBinding(ZxingAty target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.qrcodeView = Utils.findRequiredViewAsType(source, R.id.qrcode_view, "field 'qrcodeView'", ZXingView.class);
  }

  @Override
  public void unbind() {
    ZxingAty target = this.target;
    // Guards against a second unbind(), which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.qrcodeView = null;
  }
}
