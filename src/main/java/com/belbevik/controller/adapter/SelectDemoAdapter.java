/*
 * Shows each DemoBean's name as the title of an item_select_demo row.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.DemoBean;

import java.util.List;

public class SelectDemoAdapter extends BaseQuickAdapter<DemoBean, BaseViewHolder> {

    public SelectDemoAdapter() {
        super(R.layout.item_select_demo);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(BaseViewHolder holder, DemoBean bean) {
        holder.setText(R.id.txt_title, bean.getName());
    }

}
