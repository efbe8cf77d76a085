/*
 * Binds AuditFragment's indicator and viewPager fields to views found in the given root, and
 * clears them again on unbind. The constructor fails if either view is missing or has the wrong
 * type, and a second unbind throws IllegalStateException.
 */
package com.belbevik.controller.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AuditFragment_ViewBinding implements Unbinder {
  private AuditFragment target;

  @UiThread
  public AuditFragment_ViewBinding(AuditFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
