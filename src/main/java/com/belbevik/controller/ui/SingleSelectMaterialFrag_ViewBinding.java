/*
 * Binds SingleSelectMaterialFrag's refresh layout, recycler view and confirm button. It routes
 * clicks on bt_confirm and txt_search to btConfirm and txtSearch through debouncing listeners.
 * unbind nulls the fields, removes both listeners and throws if called again.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SingleSelectMaterialFrag_ViewBinding implements Unbinder {
  private SingleSelectMaterialFrag target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewBtConfirm;

  private View viewTxtSearch;

  @UiThread
  public SingleSelectMaterialFrag_ViewBinding(final SingleSelectMaterialFrag target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // bt_confirm is both a bound field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'btConfirm'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    // ButterKnife's debouncing listener drops clicks that follow in quick succession, so a fast
    // double tap does not run btConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btConfirm();
      }
    });
    // txt_search has a click handler but no field, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'txtSearch'");
    viewTxtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleSelectMaterialFrag target = this.target;
    // The target is nulled on the first call, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.btConfirm = null;

    // Listeners are removed so the views no longer hold the fragment after unbinding.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
  }
}
