/*
 * Binds the title bar and three text fields of ExceptionDetailAty to their views and clears them
 * on unbind. The one-argument constructor searches the window's decor view, so the layout must be
 * set before binding. Each lookup throws if an id is missing or the view has a different type, and
 * a second unbind throws.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

public class ExceptionDetailAty_ViewBinding implements Unbinder {
  private ExceptionDetailAty target;

  public ExceptionDetailAty_ViewBinding(ExceptionDetailAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExceptionDetailAty_ViewBinding(ExceptionDetailAty target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.txtDevice = Utils.findRequiredViewAsType(source, R.id.txt_device, "field 'txtDevice'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ExceptionDetailAty target = this.target;
    // This guard makes unbind single-use; after it, target is null and the saved local copy is
    // used to clear the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtDevice = null;
    target.txtDesc = null;
    target.txtTime = null;
  }
}
