/*
 * Connects SearchEquipmentAty to its layout by finding txt_search, recyclerView and bt_confirm. An
 * editor action on txt_search calls the activity's txtSearch method, and a click on bt_confirm
 * calls btConfirm. unbind removes these links once and then refuses to run again.
 */
package com.belbevik.controller.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

public class SearchEquipmentAty_ViewBinding implements Unbinder {
  private SearchEquipmentAty target;

  private View txtSearchView;

  private View btConfirmView;

  @UiThread
  public SearchEquipmentAty_ViewBinding(SearchEquipmentAty target) {
    // With no root view given, the whole window's decor view is searched, so these IDs must exist
    // somewhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchEquipmentAty_ViewBinding(final SearchEquipmentAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'txtSearch'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", EditText.class);
    // Kept separately from the field so that unbind can still reach the EditText after
    // target.txtSearch has been set to null.
    txtSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The KeyEvent is null when the action comes from an IME button rather than the Enter key.
        // Returning true marks every editor action as handled, so the keyboard's default action
        // for the field does not run.
        target.txtSearch(p2);
        return true;
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'btConfirm'");
    btConfirmView = view;
    // The debouncing listener ignores a repeated tap on confirm that comes right after one just
    // handled, so btConfirm cannot run twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEquipmentAty target = this.target;
    // Calling unbind a second time throws here, because target was already cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSearch = null;
    target.recyclerView = null;

    ((TextView) txtSearchView).setOnEditorActionListener(null);
    txtSearchView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
