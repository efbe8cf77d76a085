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
        // Each field shows its text when it is a JSON primitive and is cleared otherwise, so a null
        // value never leaves a recycled row's old text. A missing key makes get() return null and
        // the call throws.
        if (jsonObject.get("taskTypeName").isJsonPrimitive()){
            holder.setText(R.id.txt_title,jsonObject.get("taskTypeName").getAsString());
        }else {
            holder.setText(R.id.txt_title,"");
        }
        if (jsonObject.get("taskTimeStart").isJsonPrimitive()){
            holder.setText(R.id.txt_content,jsonObject.get("taskTimeStart").getAsString());
        }else {
            holder.setText(R.id.txt_content,"");
        }
    }
}
