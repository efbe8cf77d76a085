/*
 * Connects SelectEquipmentAty to its layout. The constructor looks up each annotated view under a
 * root view and stores it in the activity's fields. For each click method it attaches a listener
 * that calls that method. The clicked views are kept so that unbind can detach their listeners and
 * null every field, after which the binding cannot be used again.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectEquipmentAty_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, which marks the binding as cleared.
   */
  private SelectEquipmentAty target;

  /**
   * Each clickable view is kept only so that unbind can remove its listener.
   */
  private View txtExpandView;

  private View txtRightView;

  private View txtSearchView;

  private View btCancelView;

  private View btNextView;

  private View txtForwardView;

  private View txtReturnTopView;

  @UiThread
  public SelectEquipmentAty_ViewBinding(SelectEquipmentAty aty) {
    // The window's decor view serves as the root, so any view in the activity's content can be
    // found.
    this(aty, aty.getWindow().getDecorView());
  }

  @UiThread
  public SelectEquipmentAty_ViewBinding(final SelectEquipmentAty target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException when the id is missing or the view has another
    // type; the description string names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.folderCard = Utils.findRequiredViewAsType(source, R.id.folder_card, "field 'folderCard'", CardView.class);
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    target.layoutPath = Utils.findRequiredViewAsType(source, R.id.layout_path, "field 'layoutPath'", ConstraintLayout.class);
    // txt_expand is both a field and a click target, so it is found once, cast into the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.txt_expand, "field 'txtExpand' and method 'txtExpand'");
    target.txtExpand = Utils.castView(view, R.id.txt_expand, "field 'txtExpand'", TextView.class);
    txtExpandView = view;
    // DebouncingOnClickListener drops clicks that come before the reset from the previous click
    // has run on the main thread, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtExpand();
      }
    });
    // The remaining click targets are not activity fields; they are looked up only to attach a
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_right, "method 'txtRight'");
    txtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'txtSearch'");
    txtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'btCancel'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'btNext'");
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forward, "method 'txtForward'");
    txtForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_return_top, "method 'txtReturnTop'");
    txtReturnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtReturnTop();
      }
    });
  }

  @Override
  public void unbind() {
    SelectEquipmentAty target = this.target;
    // Calling unbind a second time throws.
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

    // The listeners capture the activity, so removing them stops the views from holding a
    // reference to it.
    txtExpandView.setOnClickListener(null);
    txtExpandView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    txtSearchView.setOnClickListener(null);
    txtSearchView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
    txtForwardView.setOnClickListener(null);
    txtForwardView = null;
    txtReturnTopView.setOnClickListener(null);
    txtReturnTopView = null;
  }
}
