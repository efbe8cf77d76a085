/*
 * Applies a fixed style to the tab indicator line: it wraps the tab content width, has an x offset
 * of 22, uses the app's blue colour and has corners rounded by 1.5.
 */
package com.belbevik.controller.view;

import android.content.Context;

import com.blankj.utilcode.util.ColorUtils;
import com.belbevik.controller.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyLinePagerIndicator extends LinePagerIndicator {
    public MyLinePagerIndicator(Context context) {
        super(context);
        setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        setXOffset(22f);
        setColors(ColorUtils.getColor(R.color.blue));
        setRoundRadius(1.5f);
    }
}
