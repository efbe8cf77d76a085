/*
 * Connects a SelectInteractionFragment to its inflated view. The constructor looks up the audit
 * text view, the RecyclerView and the SmartRefreshLayout by id under the given root, stores them
 * in the fragment's fields, and sends debounced taps on the audit text to the fragment's onClick.
 * unbind undoes both the field assignments and the listener, and can run only once per binding.
 */
package com.belbevik.controller.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevik.controller.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectInteractionFragment_ViewBinding implements Unbinder {
  private SelectInteractionFragment target;

  private View txtAuditView;

  @UiThread
  public SelectInteractionFragment_ViewBinding(final SelectInteractionFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_audit, "field 'txtAudit' and method 'onClick'");
    target.txtAudit = Utils.castView(view, R.id.txt_audit, "field 'txtAudit'", TextView.class);
    txtAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectInteractionFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAudit = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listener is removed through the kept view reference, because the fragment's txtAudit
    // field was set to null just above.
    txtAuditView.setOnClickListener(null);
    txtAuditView = null;
  }
}
