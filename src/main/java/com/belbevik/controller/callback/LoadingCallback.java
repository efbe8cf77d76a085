/*
 * Loading-state callback: the library inflates layout_loading from onCreateView, then onViewCreate
 * finds img_loading in that view and loads the ic_loading image into it with Glide.
 */
package com.belbevik.controller.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.belbevik.controller.R;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    @Override
    protected void onViewCreate(Context context, View view) {
        // The superclass handles the view first; the image is loaded only after it returns.
        super.onViewCreate(context, view);
        ImageView imgLoading = view.findViewById(R.id.img_loading);
        // Glide will not start a load tied to a destroyed activity, so the image is skipped when
        // the context's activity is no longer alive.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(R.mipmap.ic_loading).into(imgLoading);
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }
}
