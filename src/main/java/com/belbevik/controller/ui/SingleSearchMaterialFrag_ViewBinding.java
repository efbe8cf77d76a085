/*
 * Looks up SingleSearchMaterialFrag's refresh layout and recycler view by id and assigns them to
 * its fields. unbind nulls both fields and drops the target, so a second unbind throws.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SingleSearchMaterialFrag_ViewBinding implements Unbinder {
  private SingleSearchMaterialFrag target;

  @UiThread
  public SingleSearchMaterialFrag_ViewBinding(SingleSearchMaterialFrag target, View source) {
    this.target = target;

    // Both lookups are required ones, so the layout must contain these ids with these view types.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSearchMaterialFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call reach the exception above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
