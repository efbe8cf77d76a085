/*
 * Failure-state callback for the load-state library; onCreateView gives it the layout_fail layout
 * to inflate.
 */
package com.belbevik.controller.callback;

import com.belbevik.controller.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_fail;
    }
}
