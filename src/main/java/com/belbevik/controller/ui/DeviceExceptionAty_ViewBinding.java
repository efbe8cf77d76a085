/*
 * Binds DeviceExceptionAty's title bar, refresh layout and list fields to views in a root view,
 * and clears them on unbind. The one-argument constructor uses the activity window's decor view as
 * that root. Each lookup fails if the view is missing or has the wrong type. unbind clears the
 * target first, so a second call throws IllegalStateException.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DeviceExceptionAty_ViewBinding implements Unbinder {
  private DeviceExceptionAty target;

  @UiThread
  public DeviceExceptionAty_ViewBinding(DeviceExceptionAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceExceptionAty_ViewBinding(DeviceExceptionAty target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceExceptionAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
