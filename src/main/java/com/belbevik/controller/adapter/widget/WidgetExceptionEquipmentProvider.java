/*
 * Renders the device-exception card. convert shows the card title, converts the item's data into
 * JSON objects and lists them, one row per object, through a fresh ExceptionAdapter in the nested
 * RecyclerView. Tapping a row opens ExceptionDetailAty with that row's JSON under "item". The more
 * link opens DeviceExceptionAty. The flow matches the task card in this package and differs only
 * in row layout, fields and target screens.
 */
package com.belbevik.controller.adapter.widget;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.constant.WidgetType;
import com.belbevik.controller.ui.DeviceExceptionAty;
import com.belbevik.controller.ui.ExceptionDetailAty;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备异常
 *
 */
public class WidgetExceptionEquipmentProvider extends BaseItemProvider<MainBean> {
    /**
     * The hosting multi-type adapter routes rows of this view type to this provider.
     */
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_UNUSUAL_EQUIPMENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_exception_equipment;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MainBean item) {
        baseViewHolder.setText(R.id.txt_type_title, item.getTitle());

        // The layout manager is replaced on every bind, and its vertical orientation stacks rows
        // top to bottom.
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The data goes through a JSON round trip to become a Gson array. A null or empty result
        // yields an empty list. A non-object element makes getAsJsonObject throw.
        JsonArray array = GsonUtils.fromJson(GsonUtils.toJson(item.getData()), JsonArray.class);
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }

        ExceptionAdapter adapter = new ExceptionAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

        // Decorations persist across rebinds of the same view holder, so one is added only the
        // first time. Otherwise the offsets would pile up on each bind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The offset follows adapter position. With two items, position 0 gets 8dp on
                    // the right and position 1 gets none.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.right = SizeUtils.dp2px(8);
                    } else {
                        outRect.right = 0;
                    }
                }
            });
        }

        // The more link ignores the row data and starts DeviceExceptionAty with no extras.
        baseViewHolder.getView(R.id.txt_more).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), DeviceExceptionAty.class)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped object is serialised back to a string and handed to
                // ExceptionDetailAty under the "item" key.
                JsonObject object = (JsonObject) adapter.getItem(position);
                Intent intent = new Intent(context, ExceptionDetailAty.class);
                intent.putExtra("item", object.toString());
                context.startActivity(intent);
            }
        });
    }

    class ExceptionAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
        public ExceptionAdapter() {
            super(R.layout.item_exception_equipment);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, JsonObject item) {
            // deviceName fills the title and msgTitle fills the exception line. Either one is
            // skipped when absent or not a primitive.
            if(item.has("deviceName") && item.get("deviceName").isJsonPrimitive()){
                baseViewHolder.setText(R.id.txt_title, item.get("deviceName").getAsString());
            }
            if(item.has("msgTitle") && item.get("msgTitle").isJsonPrimitive()){
                baseViewHolder.setText(R.id.txt_exception, item.get("msgTitle").getAsString());
            }
        }
    }
}
