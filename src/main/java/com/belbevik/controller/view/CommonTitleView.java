/*
 * A pager tab title whose text color blends between txt_333 when unselected and blue when
 * selected, with both colors read from resources.
 */
package com.belbevik.controller.view;

import android.content.Context;

import com.blankj.utilcode.util.ColorUtils;
import com.belbevik.controller.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class CommonTitleView extends ColorTransitionPagerTitleView {
    public CommonTitleView(Context context) {
        super(context);
        setSelectedColor(ColorUtils.getColor(R.color.blue));
        setNormalColor(ColorUtils.getColor(R.color.txt_333));

    }
}
