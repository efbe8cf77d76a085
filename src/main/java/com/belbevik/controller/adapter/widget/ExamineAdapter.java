package com.belbevik.controller.adapter.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;

public class ExamineAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {

    public ExamineAdapter(){
        super(R.layout.item_examine);
    }

    @Override
    protected void convert(BaseViewHolder holder, JsonObject jsonObject) {
        // Each field is set only when it is a JSON primitive, so null values leave the old text in
        // place. A missing key makes get() return null and the call throws.
        if (jsonObject.get("taskTypeName").isJsonPrimitive()){
            holder.setText(R.id.txt_title,jsonObject.get("taskTypeName").getAsString());
        }
        if (jsonObject.get("taskTimeStart").isJsonPrimitive()){
            holder.setText(R.id.txt_content,jsonObject.get("taskTimeStart").getAsString());
        }
    }
}
