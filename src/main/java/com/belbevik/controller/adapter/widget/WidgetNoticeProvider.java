/*
 * Shows rotating one-line notices. convert fills a ViewFlipper with one inflated item_notice view
 * per element of the item's data, each showing that element's title. It then starts automatic
 * flipping with custom in and out animations.
 */
package com.belbevik.controller.adapter.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.constant.WidgetType;

import org.jetbrains.annotations.NotNull;

public class WidgetNoticeProvider extends BaseItemProvider<MainBean> {
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_NOTICE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_notice;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MainBean item) {
        ViewFlipper viewFlipper = baseViewHolder.getView(R.id.viewFlipper);
        // Each child stays on screen for 4000 ms before the flipper animates to the next.
        viewFlipper.setFlipInterval(4000);
        viewFlipper.setInAnimation(getContext(), R.anim.notice_in);
        viewFlipper.setOutAnimation(getContext(), R.anim.notice_out);

        // Children are cleared first because convert runs again on every rebind. Otherwise each
        // bind would append another copy of all notices.
        viewFlipper.removeAllViews();
        JsonArray array = GsonUtils.fromJson(GsonUtils.toJson(item.getData()), JsonArray.class);
        // The data must parse to a non-null array. Each element must be an object with a primitive
        // title, since neither is checked here.
        for (JsonElement element : array) {
            // Inflating with a null parent means the inflater does not apply the layout_
            // attributes on item_notice's root view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_notice, null);
            TextView txt_title = view.findViewById(R.id.txt_title);
            txt_title.setText(element.getAsJsonObject().get("title").getAsString());
            viewFlipper.addView(view);
        }

        viewFlipper.startFlipping();
        viewFlipper.clearFocus();
    }
}
