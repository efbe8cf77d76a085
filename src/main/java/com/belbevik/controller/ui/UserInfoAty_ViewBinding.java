/*
 * Binds the views of a UserInfoAty screen to its fields and routes clicks on the setting text to
 * its txtSetting method, using ButterKnife lookup helpers. The constructor fills the fields from a
 * root view, which defaults to the window's decor view. unbind later clears those fields and the
 * listener, and may succeed only once per binding.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

public class UserInfoAty_ViewBinding implements Unbinder {
  private UserInfoAty target;

  /**
   * Kept so unbind can detach the click listener installed below.
   */
  private View viewTxtSetting;

  public UserInfoAty_ViewBinding(UserInfoAty target) {
    // The decor view is the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoAty_ViewBinding(final UserInfoAty target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of the wrong type, quoting the field name in the
    // message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtDepart = Utils.findRequiredViewAsType(source, R.id.txt_depart, "field 'txtDepart'", TextView.class);
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txt_role, "field 'txtRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_setting, "method 'txtSetting'");
    viewTxtSetting = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.txtSetting();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoAty target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtNickname = null;
    target.txtPhone = null;
    target.txtDepart = null;
    target.txtRole = null;

    // Removing the listener drops its captured reference to target.
    viewTxtSetting.setOnClickListener(null);
    viewTxtSetting = null;
  }
}
