/*
 * Attaches MainAty's radioGroup field to the view with id radioGroup, failing if that view is
 * missing or of another type, and clears the field on unbind.
 */
package com.belbevik.controller;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainAty_ViewBinding implements Unbinder {
  private MainAty target;

  @UiThread
  public MainAty_ViewBinding(MainAty target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainAty_ViewBinding(MainAty target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAty target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
