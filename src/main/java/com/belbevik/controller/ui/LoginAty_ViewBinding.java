/*
 * Binds LoginAty's username, password and consent fields by view ID. It routes taps on the back
 * image and the login button to imgBack and btLogin through debouncing click listeners. unbind
 * clears those fields and listeners and may run only once.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

public class LoginAty_ViewBinding implements Unbinder {
  private LoginAty target;

  private View imgBackView;
  private View btLoginView;

  /**
   * Without a source view, lookups search the activity's whole decor view, so the content view
   * must already be set.
   */
  public LoginAty_ViewBinding(LoginAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginAty_ViewBinding(final LoginAty target, View source) {
    this.target = target;

    View view;
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", EditText.class);
    target.txtPasswd = Utils.findRequiredViewAsType(source, R.id.txt_passwd, "field 'txtPasswd'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'btLogin'");
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginAty target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUsername = null;
    target.txtPasswd = null;
    target.checkBox = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
  }
}
