/*
 * Shows one exception record, passed as a JSON string in the "item" extra, by filling the device
 * name, message and time views.
 */
package com.belbevik.controller.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.R2;
import com.belbevik.controller.base.BaseAty;
import com.belbevik.controller.view.TitleBar;

public class ExceptionDetailAty extends BaseAty {
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.txt_device)
    TextView txtDevice;
    @BindView(R2.id.txt_desc)
    TextView txtDesc;
    @BindView(R2.id.txt_time)
    TextView txtTime;
    private String item;

    @Override
    protected void init() {
        super.init();
        // Sets the title bar text.
        titleBar.setMiddleTitle("异常记录");

        // The extra is parsed as a generic JsonObject. Each field is copied only if its key exists
        // and holds a primitive, so a missing key or a nested object leaves that view as the
        // layout set it. For example, {"deviceName":"A1"} fills the device view and leaves the
        // description and time unchanged.
        item = getIntent().getStringExtra("item");
        JsonObject object = GsonUtils.fromJson(item, JsonObject.class);
        if (object.has("deviceName") && object.get("deviceName").isJsonPrimitive()) {
            txtDevice.setText(object.get("deviceName").getAsString());
        }
        if (object.has("msgContent") && object.get("msgContent").isJsonPrimitive()) {
            txtDesc.setText(object.get("msgContent").getAsString());
        }
        if (object.has("createAt") && object.get("createAt").isJsonPrimitive()) {
            txtTime.setText(object.get("createAt").getAsString());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.aty_exception_detail;
    }
}
