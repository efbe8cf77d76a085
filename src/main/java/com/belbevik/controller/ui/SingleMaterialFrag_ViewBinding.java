/*
 * Binds the fragment's refreshLayout and three RecyclerView fields by id, and wires the txt_search
 * view to call txtSearch. unbind clears the fields, removes that click listener and drops the
 * stored view. Any required view that is missing makes the lookup throw, and the string argument
 * names the field or method in that error.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SingleMaterialFrag_ViewBinding implements Unbinder {
  private SingleMaterialFrag target;

  /**
   * The search view is kept so unbind can remove its listener.
   */
  private View viewTxtSearch;

  @UiThread
  public SingleMaterialFrag_ViewBinding(final SingleMaterialFrag target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.recyclerFolder = Utils.findRequiredViewAsType(source, R.id.recycler_folder, "field 'recyclerFolder'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_material, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'txtSearch'");
    viewTxtSearch = view;
    // ButterKnife's debouncing listener drops a click that comes right after another, so repeated
    // taps do not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SingleMaterialFrag target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerType = null;
    target.recyclerFolder = null;
    target.recyclerView = null;

    // Removing the listener ends the view's reference to the fragment through target.
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
  }
}
