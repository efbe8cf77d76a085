/*
 * Connects SearchMaterialAty to its layout by finding txt_search, indicator and viewPager in a
 * root view and storing them in the activity's fields. It also forwards every editor action on
 * txt_search to the activity's txtSearch method. unbind clears those fields and the listener
 * exactly once.
 */
package com.belbevik.controller.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchMaterialAty_ViewBinding implements Unbinder {
  private SearchMaterialAty target;

  private View txtSearchView;

  @UiThread
  public SearchMaterialAty_ViewBinding(SearchMaterialAty target) {
    // Without an explicit root, the activity window's decor view is searched for the three
    // required views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMaterialAty_ViewBinding(final SearchMaterialAty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'txtSearch'");
    target.txtSearch = Utils.castView(view, R.id.txt_search, "field 'txtSearch'", EditText.class);
    // Held outside the target so that unbind can detach the editor listener after the activity's
    // field is cleared.
    txtSearchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The KeyEvent passed on is null for IME-button actions, and txtSearch does not read it.
        // Returning true consumes the action, so the keyboard's default handling for the field
        // does not run.
        target.txtSearch(p2);
        return true;
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMaterialAty target = this.target;
    // A repeated unbind fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSearch = null;
    target.indicator = null;
    target.viewPager = null;

    ((TextView) txtSearchView).setOnEditorActionListener(null);
    txtSearchView = null;
  }
}
