/*
 * Wires the TitleBar fields and the back-button click to the views inside a given source view. The
 * constructor looks up each required id, stores the views in the target's fields and attaches a
 * debouncing click listener that calls imgBack. unbind reverses this once and drops the
 * references.
 */
package com.belbevik.controller.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  private View imgBackView;

  public TitleBar_ViewBinding(TitleBar target) {
    this(target, target);
  }

  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    // Each required lookup throws an exception that names the field if the id is missing or the
    // view has the wrong type.
    target.txtMiddleTitle = Utils.findRequiredViewAsType(source, R.id.txt_middle_title, "field 'txtMiddleTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    // Kept so that unbind can detach the click listener.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack();
      }
    });
  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMiddleTitle = null;
    target.imgRight = null;
    target.txtRight = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
