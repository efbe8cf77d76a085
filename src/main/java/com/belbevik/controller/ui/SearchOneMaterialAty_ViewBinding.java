/*
 * Wires SearchOneMaterialAty to its layout: finds the search field, list and confirm button by id,
 * stores them in the activity's fields, and attaches the editor-action and click listeners that
 * call its txtSearch and btConfirm methods. unbind undoes all of this and may be called once.
 */
package com.belbevik.controller.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

public class SearchOneMaterialAty_ViewBinding implements Unbinder {
  private SearchOneMaterialAty target;

  private View txtSearchView;

  private View btConfirmView;

  public SearchOneMaterialAty_ViewBinding(SearchOneMaterialAty target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchOneMaterialAty_ViewBinding(final SearchOneMaterialAty target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the given description if the id is absent, and castView fails if
    // the view has another type.
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'txtSearch'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", EditText.class);
    txtSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        target.txtSearch(event);
        // Returning true consumes every editor action, including ones that did not start a search.
        return true;
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'btConfirm'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // The debouncing listener drops repeated clicks that come too close together, so one confirm
    // does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    SearchOneMaterialAty target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the views and the activity.
    target.txtSearch = null;
    target.recyclerView = null;
    target.btConfirm = null;

    ((TextView) txtSearchView).setOnEditorActionListener(null);
    txtSearchView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
