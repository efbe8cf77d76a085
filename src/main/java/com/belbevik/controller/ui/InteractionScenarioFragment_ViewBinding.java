/*
 * Connects an InteractionScenarioFragment to its inflated views. The constructor looks up each
 * required view by ID in the source view, stores it in the fragment's fields, and routes taps on
 * the back and refresh buttons to btnBack and btnRefresh. unbind reverses this by clearing the
 * fields and click listeners, and a second call throws.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;

public class InteractionScenarioFragment_ViewBinding implements Unbinder {
  private InteractionScenarioFragment target;

  private View btnBackView;
  private View btnRefreshView;

  /**
   * Each lookup throws, naming the field, if the ID is absent from source or the view has another
   * type. The layout must therefore contain all seven views.
   */
  public InteractionScenarioFragment_ViewBinding(final InteractionScenarioFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerPage = Utils.findRequiredViewAsType(source, R.id.recycler_page, "field 'recyclerPage'", RecyclerView.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_bcak' and method 'btnBack'");
    target.btn_bcak = Utils.castView(view, R.id.btn_back, "field 'btn_bcak'", Button.class);
    // The view is kept here so unbind can remove its listener after the fragment's field has been
    // cleared.
    btnBackView = view;
    // DebouncingOnClickListener drops a click that follows right after another one, so a fast
    // double tap calls btnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'btnRefresh'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", Button.class);
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRefresh();
      }
    });
    target.btnSlideUp = Utils.findRequiredViewAsType(source, R.id.btn_slide_up, "field 'btnSlideUp'", ImageButton.class);
    target.btnSlideDown = Utils.findRequiredViewAsType(source, R.id.btn_slide_down, "field 'btnSlideDown'", ImageButton.class);
    target.rlSlide = Utils.findRequiredViewAsType(source, R.id.rl_slide, "field 'rlSlide'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InteractionScenarioFragment target = this.target;
    // target is set to null by the first call, so this guard makes a repeated unbind fail instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPage = null;
    target.frameContent = null;
    target.btn_bcak = null;
    target.btn_refresh = null;
    target.btnSlideUp = null;
    target.btnSlideDown = null;
    target.rlSlide = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
