/*
 * Connects SelectEquipmentFragment to its layout: it looks up each bound view by id, casts it to
 * the field's type and stores it on the fragment. It also attaches debouncing click listeners that
 * call txtExpand, btNext, txtSearch and imgAdd. The clickable views are kept so that unbind can
 * remove their listeners, clear the fragment's view fields and release the fragment. unbind can
 * run only once.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectEquipmentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a second unbind is detected.
   */
  private SelectEquipmentFragment target;

  /**
   * Views that got click listeners, kept so unbind can remove those listeners.
   */
  private View viewde5;

  private View viewb81;

  private View viewdf9;

  private View viewc50;

  public SelectEquipmentFragment_ViewBinding(final SelectEquipmentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field described in the message, if the id is missing from the
    // layout or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.folderCard = Utils.findRequiredViewAsType(source, R.id.folder_card, "field 'folderCard'", CardView.class);
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    target.layoutPath = Utils.findRequiredViewAsType(source, R.id.layout_path, "field 'layoutPath'", ConstraintLayout.class);
    // txt_expand is both a bound field and a click target, so it is looked up once, then cast and
    // wired.
    view = Utils.findRequiredView(source, R.id.txt_expand, "field 'txtExpand' and method 'txtExpand'");
    target.txtExpand = Utils.castView(view, R.id.txt_expand, "field 'txtExpand'", TextView.class);
    viewde5 = view;
    // The debouncing listener filters out a rapid second tap, so a double tap does not run the
    // fragment method twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'btNext'");
    viewb81 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btNext();
      }
    });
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

  /**
   * The target is read into a local and cleared first, so a second call throws before anything is
   * touched.
   */
  @Override
  public void unbind() {
    SelectEquipmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtCount = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.folderCard = null;
    target.folderRecyclerView = null;
    target.layoutPath = null;
    target.txtExpand = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the fragment.
    viewde5.setOnClickListener(null);
    viewde5 = null;
    viewb81.setOnClickListener(null);
    viewb81 = null;
    viewdf9.setOnClickListener(null);
    viewdf9 = null;
    viewc50.setOnClickListener(null);
    viewc50 = null;
  }
}
