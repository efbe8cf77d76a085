/*
 * Connects a SettingAty to its layout. The constructor finds the title bar and the version text by
 * id and stores them in the activity. It then attaches a debounced click listener to five views,
 * sending taps to checkVersion, txtPrivate, txtUserProtocol, txtAboutUs and btExit. Only the
 * version text is both a field and a click target; the binding keeps the other four views itself
 * so unbind can detach their listeners.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.belbevik.controller.view.TitleBar;

public class SettingAty_ViewBinding implements Unbinder {
  private SettingAty target;

  private View txtVersionView;

  private View txtPrivateView;

  private View txtUserProtocolView;

  private View txtAboutUsView;

  private View btExitView;

  @UiThread
  public SettingAty_ViewBinding(SettingAty target) {
    // Without an explicit root, lookups start at the activity window's decor view, so the content
    // view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAty_ViewBinding(final SettingAty target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // One lookup serves both the txtVersion field and the checkVersion handler, so the same view
    // is cast, stored and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_version, "field 'txtVersion' and method 'checkVersion'");
    target.txtVersion = Utils.castView(view, R.id.txt_version, "field 'txtVersion'", TextView.class);
    txtVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    // The privacy, user-agreement, about-us and exit views are not fields of the activity, so the
    // binding holds its own references to them.
    view = Utils.findRequiredView(source, R.id.txt_private, "method 'txtPrivate'");
    txtPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user_protocol, "method 'txtUserProtocol'");
    txtUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtUserProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_about_us, "method 'txtAboutUs'");
    txtAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "method 'btExit'");
    btExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAty target = this.target;
    // A cleared target marks the binding as released, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.txtVersion = null;

    // Each of the five listeners is removed and its view reference dropped, so the binding no
    // longer holds any part of the layout.
    txtVersionView.setOnClickListener(null);
    txtVersionView = null;
    txtPrivateView.setOnClickListener(null);
    txtPrivateView = null;
    txtUserProtocolView.setOnClickListener(null);
    txtUserProtocolView = null;
    txtAboutUsView.setOnClickListener(null);
    txtAboutUsView = null;
    btExitView.setOnClickListener(null);
    btExitView = null;
  }
}
