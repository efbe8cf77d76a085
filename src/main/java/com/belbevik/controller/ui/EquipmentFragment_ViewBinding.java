/*
 * Binds the refresh layout and list fields of EquipmentFragment to views under a given root and
 * attaches the two click handlers. It keeps each clicked view so unbind can detach the listener
 * later. DebouncingOnClickListener ignores a click that follows another too quickly, so a double
 * tap opens only one screen. unbind clears both fields and listeners and may run only once.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EquipmentFragment_ViewBinding implements Unbinder {
  private EquipmentFragment target;

  /**
   * Kept so unbind can remove the listener from the search view.
   */
  private View viewdf9;

  private View viewc50;

  public EquipmentFragment_ViewBinding(final EquipmentFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Throws if the layout lacks this id, naming the method that needed it in the message.
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'txtSearch'");
    viewdf9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "method 'imgAdd'");
    viewc50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAdd();
      }
    });
  }

  @Override
  public void unbind() {
    EquipmentFragment target = this.target;
    // A repeated call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    viewdf9.setOnClickListener(null);
    viewdf9 = null;
    viewc50.setOnClickListener(null);
    viewc50 = null;
  }
}
