/*
 * Renders the home dashboard as a multi-type list. Each MainBean's type string is mapped to a
 * WidgetType view type, and the library routes each row to the registered provider whose item type
 * matches.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.belbevik.controller.adapter.widget.WidgetCommonEquipmentsProvider;
import com.belbevik.controller.adapter.widget.WidgetCommonMaterialProvider;
import com.belbevik.controller.adapter.widget.WidgetCountProvider;
import com.belbevik.controller.adapter.widget.WidgetDefaultProvider;
import com.belbevik.controller.adapter.widget.WidgetExamineProvider;
import com.belbevik.controller.adapter.widget.WidgetExceptionEquipmentProvider;
import com.belbevik.controller.adapter.widget.WidgetExpiredBroadcastProvider;
import com.belbevik.controller.adapter.widget.WidgetNoticeProvider;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.constant.WidgetType;

import java.util.List;

public class MainAdapter extends BaseProviderMultiAdapter<MainBean> {

    /**
     * Each provider handles one view type; a later provider with the same type as an earlier one
     * would take its place.
     */
    public MainAdapter() {
        addItemProvider(new WidgetNoticeProvider());
        addItemProvider(new WidgetCountProvider());
        addItemProvider(new WidgetCommonEquipmentsProvider());
        addItemProvider(new WidgetCommonMaterialProvider());
        addItemProvider(new WidgetExamineProvider());
        addItemProvider(new WidgetExpiredBroadcastProvider());
        addItemProvider(new WidgetExceptionEquipmentProvider());
        addItemProvider(new WidgetDefaultProvider());
    }

    @Override
    protected int getItemType(List<? extends MainBean> data, int position) {
        // For example, a bean of type "notice_list" yields WIDGET_NOTICE and is drawn by the
        // provider declaring that type. A null type throws NullPointerException in the string
        // switch.
        MainBean bean = data.get(position);
        switch (bean.getType()) {
            case "often_material":
                return WidgetType.WIDGET_COMMON_MATERIAL;
            case "soon_break_block":
                return WidgetType.WIDGET_BROADCAST;
            case "my_all_auditing":
                return WidgetType.WIDGET_EXAMINE;
            case "notice_list":
                return WidgetType.WIDGET_NOTICE;
            case "countMap":
                return WidgetType.WIDGET_COUNTER;
            case "often_device":
                return WidgetType.WIDGET_COMMON_EQUIPMENT;
            case "exception_list":
                return WidgetType.WIDGET_UNUSUAL_EQUIPMENT;
            default:
                break;
        }

        // Any unrecognised type string yields 0, so the row goes to whichever provider declares
        // type 0.
        return 0;
    }
}
