/*
 * Binds the fragment's refreshLayout and recyclerView fields to views looked up by id in the
 * source view, and sets them back to null in unbind. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SingleAuditFragment_ViewBinding implements Unbinder {
  private SingleAuditFragment target;

  @UiThread
  public SingleAuditFragment_ViewBinding(SingleAuditFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SingleAuditFragment target = this.target;
    // unbind may run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
