/*
 * Binds the title bar, refresh layout and list of ExamineAty to views found under a root, and
 * clears them in unbind. The one-argument constructor searches the window's decor view, so the
 * content view must be set first. unbind throws if it is called a second time.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ExamineAty_ViewBinding implements Unbinder {
  private ExamineAty target;

  public ExamineAty_ViewBinding(ExamineAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamineAty_ViewBinding(ExamineAty target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so a layout
    // mismatch fails here at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamineAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
