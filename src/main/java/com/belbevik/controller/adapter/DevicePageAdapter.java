/*
 * Renders interaction page entries as rows whose mark, text colour and background reflect the
 * checked flag, with the page name read from the webpage JSON.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.InteractionArrayBean;
import com.tencent.mmkv.MMKV;

public class DevicePageAdapter extends BaseQuickAdapter<InteractionArrayBean, BaseViewHolder> {

    public DevicePageAdapter() {
        super(R.layout.item_page_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionArrayBean item) {
        // Rows whose webpage is null are not bound at all and keep whatever a recycled view last
        // showed.
        if (item.getWebpage() != null) {
            helper.setVisible(R.id.img_mark, item.isChecked());
            helper.setText(R.id.txt_type, item.getWebpage().optString("interactPageName"));
            helper.setTextColorRes(R.id.txt_type, item.isChecked() ? R.color.blue : R.color.txt_333);
            helper.setBackgroundResource(R.id.layout_parent, item.isChecked() ?  R.color.white: R.color.bg_layout);
            // Runs on every bind, so the stored deviceIp is that of the last row bound, not
            // necessarily the checked one.
            MMKV.defaultMMKV().encode("deviceIp", item.getDeviceIp());
        }
    }
}
