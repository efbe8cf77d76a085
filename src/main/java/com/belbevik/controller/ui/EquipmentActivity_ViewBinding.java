/*
 * Connects each view field of EquipmentActivity to its view in the layout and releases those
 * references later. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set. The two-argument constructor searches any root it is
 * given. unbind clears the fields so the views can be collected, and it may run only once.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class EquipmentActivity_ViewBinding implements Unbinder {
  private EquipmentActivity target;

  /**
   * Passes the whole window as the search root to the two-argument constructor.
   */
  public EquipmentActivity_ViewBinding(EquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EquipmentActivity_ViewBinding(EquipmentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not the declared
    // type. A layout that drops one of these ids therefore fails at bind time rather than at first
    // use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.folderCard = Utils.findRequiredViewAsType(source, R.id.folder_card, "field 'folderCard'", CardView.class);
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    target.layoutPath = Utils.findRequiredViewAsType(source, R.id.layout_path, "field 'layoutPath'", ConstraintLayout.class);
    target.txtExpand = Utils.findRequiredViewAsType(source, R.id.txt_expand, "field 'txtExpand'", TextView.class);
  }

  @Override
  public void unbind() {
    EquipmentActivity target = this.target;
    // A second call finds target already null and throws, so unbind can run only once.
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
  }
}
