/*
 * Connects a SelectMaterialAty to its layout. The constructor finds the title bar, tab indicator,
 * ViewPager2 and confirm button by id, writes them into the activity's fields, and sends debounced
 * taps on the confirm button to btConfirm(). unbind reverses all of this, and after it the
 * activity's view fields are null.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SelectMaterialAty_ViewBinding implements Unbinder {
  private SelectMaterialAty target;

  private View btConfirmView;

  @UiThread
  public SelectMaterialAty_ViewBinding(SelectMaterialAty target) {
    // Without an explicit root, lookups start at the activity window's decor view, so the content
    // view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMaterialAty_ViewBinding(final SelectMaterialAty target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'btConfirm'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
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
    SelectMaterialAty target = this.target;
    // A cleared target marks the binding as released, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.indicator = null;
    target.viewPager = null;
    target.btConfirm = null;

    // The button is reached through btConfirmView because target.btConfirm was already set to null
    // above.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
