/*
 * Shows each city name in a TextView. The background is built in code as a rounded rectangle that
 * is solid blue normally and switches to a colour from a string resource while pressed.
 */
package com.belbevik.controller.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MapCityBean;

public class MapCityAdapter extends BaseQuickAdapter<MapCityBean, BaseViewHolder> {

    public MapCityAdapter() {
        super(R.layout.item_map_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapCityBean item) {
        TextView view = helper.findView(R.id.map_city_text);
        view.setText(item.getMapCity());

        // New drawables are built on every bind, so recycled rows never share drawable state.
        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setShape(GradientDrawable.RECTANGLE);
        enableDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // GradientDrawable takes the radius in pixels, so the rounding looks smaller on denser
        // screens.
        enableDrawable.setCornerRadius(6);
        enableDrawable.setColor(Color.parseColor("#1890FF"));


        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressDrawable.setCornerRadius(6);
        // The resource string must be a colour Color.parseColor accepts, such as "#RRGGBB", or
        // this throws IllegalArgumentException.
        pressDrawable.setColor(Color.parseColor(StringUtils.getString(R.string.press_color)));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so it must come after the pressed entry or the pressed colour would never
        // show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, enableDrawable);

        view.setBackground(stateListDrawable);
    }
}
