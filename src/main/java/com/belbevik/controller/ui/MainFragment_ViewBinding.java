/*
 * Connects MainFragment to its inflated layout by looking up the refresh layout and the list by id
 * and storing them in the fragment's fields. It also attaches click listeners that call imgHeader,
 * imgScan and txtSearch. The clicked views are kept so that unbind can detach the listeners and
 * clear the fragment's fields again.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View viewImgHeader;

  private View viewImgScan;

  private View viewTxtSearch;

  /**
   * Each lookup throws if its id is missing from source, so the layout must contain all five
   * views. A debouncing listener drops a tap that arrives right after another, so a double tap
   * opens one screen, not two.
   */
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_header, "method 'imgHeader'");
    viewImgHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgHeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'imgScan'");
    viewImgScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'txtSearch'");
    viewTxtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearch();
      }
    });
  }

  /**
   * This can run only once: target is cleared first, so a second call throws instead of touching
   * the views again.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    viewImgHeader.setOnClickListener(null);
    viewImgHeader = null;
    viewImgScan.setOnClickListener(null);
    viewImgScan = null;
    viewTxtSearch.setOnClickListener(null);
    viewTxtSearch = null;
  }
}
