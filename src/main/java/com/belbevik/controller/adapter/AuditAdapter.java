/*
 * Fills each item_examine row from an AuditBean, showing the task type name as the title and the
 * start time as the content.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.AuditBean;

public class AuditAdapter extends BaseQuickAdapter<AuditBean, BaseViewHolder> {

    public AuditAdapter() {
        super(R.layout.item_examine);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditBean item) {
        helper.setText(R.id.txt_title, item.getTaskTypeName());
        helper.setText(R.id.txt_content, item.getTaskTimeStart());
    }
}
