/*
 * Binds each exception record, held as a raw JsonObject, to a row showing its deviceName and
 * msgContent.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;

/**
 * 异常设备列表
 */
public class ExceptionAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {

    public ExceptionAdapter() {
        super(R.layout.item_exception_equipment);
    }


    @Override
    protected void convert(BaseViewHolder helper, JsonObject item) {
        // If a key is missing or not a primitive, the text is not set and a recycled row keeps its
        // earlier value.
        if (item.has("deviceName") && item.get("deviceName").isJsonPrimitive()) {
            helper.setText(R.id.txt_title, item.get("deviceName").getAsString());
        }


        if (item.has("msgContent") && item.get("msgContent").isJsonPrimitive()) {
            helper.setText(R.id.txt_exception, item.get("msgContent").getAsString());
        }
    }
}
