/*
 * Connects MaterialFolderAty to its views. The constructor looks up six views by id, stores them
 * in the activity's fields, and gives four views click listeners that call txtExpand, btConfirm,
 * txtForward and txtReturnTop. unbind reverses this by clearing the fields and detaching the
 * listeners.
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

public class MaterialFolderAty_ViewBinding implements Unbinder {
  private MaterialFolderAty target;

  private View viewTxtExpand;

  private View viewBtConfirm;

  private View viewTxtForward;

  private View viewTxtReturnTop;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view has
   * been set.
   */
  public MaterialFolderAty_ViewBinding(MaterialFolderAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialFolderAty_ViewBinding(MaterialFolderAty target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.folderCard = Utils.findRequiredViewAsType(source, R.id.folder_card, "field 'folderCard'", CardView.class);
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.folder_recyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    target.layoutPath = Utils.findRequiredViewAsType(source, R.id.layout_path, "field 'layoutPath'", ConstraintLayout.class);
    View view;
    // txt_expand is both a field and a click target. The single lookup is cast to TextView for the
    // field and also gets the listener, and a view of another type throws here.
    view = Utils.findRequiredView(source, R.id.txt_expand, "field 'txtExpand' and method 'txtExpand'");
    target.txtExpand = Utils.castView(view, R.id.txt_expand, "field 'txtExpand'", TextView.class);
    viewTxtExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtExpand();
      }
    });
    // The other three views are only click targets; they are kept so that unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'btConfirm'");
    viewBtConfirm = view;
    // A debouncing listener drops a tap that arrives right after another, so a double tap on
    // confirm runs btConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forward, "method 'txtForward'");
    viewTxtForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_return_top, "method 'txtReturnTop'");
    viewTxtReturnTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtReturnTop();
      }
    });
  }

  /**
   * A second call throws because target is cleared first. Nulling the activity's fields stops it
   * from keeping views of its window after unbinding.
   */
  @Override
  public void unbind() {
    MaterialFolderAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.folderCard = null;
    target.folderRecyclerView = null;
    target.layoutPath = null;
    target.txtExpand = null;

    viewTxtExpand.setOnClickListener(null);
    viewTxtExpand = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewTxtForward.setOnClickListener(null);
    viewTxtForward = null;
    viewTxtReturnTop.setOnClickListener(null);
    viewTxtReturnTop = null;
  }
}
