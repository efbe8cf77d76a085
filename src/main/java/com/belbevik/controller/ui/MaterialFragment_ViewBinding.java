/*
 * Connects MaterialFragment to its layout by looking up indicator, viewPager and img_add in the
 * given root view and storing them in the fragment's fields. It also routes img_add clicks to the
 * fragment's imgAdd method. unbind reverses all of this exactly once.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MaterialFragment_ViewBinding implements Unbinder {
  private MaterialFragment target;

  private View imgAddView;

  @UiThread
  public MaterialFragment_ViewBinding(final MaterialFragment target, View source) {
    this.target = target;

    View view;
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    // This one view backs both the imgAdd field and the click binding. It is kept in imgAddView so
    // that unbind can detach the listener after the fragment's own field is cleared.
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'imgAdd'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    // The debouncing listener drops taps that arrive too quickly after one that was just handled,
    // so a double tap does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAdd();
      }
    });
  }

  @Override
  public void unbind() {
    final MaterialFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
    target.imgAdd = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it reachable.
    imgAddView.setOnClickListener(null);
    imgAddView = null;
  }
}
