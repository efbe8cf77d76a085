/*
 * Handles view type 0 by inflating widget_notice and binding no data, so the row shows only the
 * layout's own static content.
 */
package com.belbevik.controller.adapter.widget;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MainBean;

public class WidgetDefaultProvider extends BaseItemProvider<MainBean> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_notice;
    }

    @Override
    public void convert(BaseViewHolder helper, MainBean data) {

    }
}
