/*
 * Renders the common-equipment section of a multi-type list: a title plus a horizontal strip of
 * device cards built from the row's MainBean data. The data goes through Gson into a JsonArray
 * whose elements must each be JSON objects. Every bind sets a new EquipmentsAdapter on the nested
 * RecyclerView. Tapping a card opens WebAty on the deviceDetail path with that device's JSON.
 */
package com.belbevik.controller.adapter.widget;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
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
import com.belbevik.controller.ui.WebAty;

import java.util.ArrayList;
import java.util.List;

public class WidgetCommonEquipmentsProvider extends BaseItemProvider<MainBean> {
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_COMMON_EQUIPMENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_common_equipments;
    }

    @Override
    public void convert(BaseViewHolder helper, MainBean data) {

        helper.setText(R.id.txt_type_title,data.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        EquipmentsAdapter adapter = new EquipmentsAdapter();
        // Serializing getData() and parsing it back turns whatever it holds into a JsonArray. A
        // null or empty array leaves the list empty, and a non-object element makes
        // getAsJsonObject() throw.
        JsonArray jsonArray = GsonUtils.fromJson(GsonUtils.toJson(data.getData()), JsonArray.class);
        List<JsonObject> list = new ArrayList<>();
        if (jsonArray != null&&jsonArray.size()>0){
            for (JsonElement jsonElement : jsonArray) {
                list.add(jsonElement.getAsJsonObject());
            }
        }
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        // The nested RecyclerView is reused with the row, and decorations add up on every bind, so
        // the spacing is added only the first time. It reads the adapter and its count at layout
        // time, so it still fits the new adapter set on later binds.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every card except the last gets an 8dp right gap. With three devices,
                    // positions 0 and 1 get 8dp and position 2 gets none.
                    int lastIndex = parent.getAdapter().getItemCount()-1;
                    int position = parent.getChildAdapterPosition(view);
                    if (position != lastIndex){
                        outRect.right = SizeUtils.dp2px(8);
                    }else {
                        outRect.right = 0;
                    }
                }
            });
        }
        // The listener is attached only to this EquipmentsAdapter, so the cast holds, and the
        // whole device object is passed to WebAty as a JSON string.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                JsonObject jsonObject = ((EquipmentsAdapter) adapter).getItem(position);
                Intent intent = new Intent(getContext(), WebAty.class);
                intent.putExtra("path","deviceDetail");
                intent.putExtra("json",jsonObject.toString());
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * Draws one device card from a raw JSON object: its name, online state and image.
     */
    class EquipmentsAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder>{
        public EquipmentsAdapter() {
            super(R.layout.item_main_equipment);
        }

        @Override
        protected void convert(BaseViewHolder holder, JsonObject jsonObject) {
            // A deviceName that is JSON null or an object is not written to the title. A missing
            // key makes get() return null, and the call then throws.
            if (jsonObject.get("deviceName").isJsonPrimitive()){
                holder.setText(R.id.txt_title,jsonObject.get("deviceName").getAsString());
            }
            // Status is read as an int without a null check, and 2 means offline. An image that is
            // missing, JSON null or the literal text "null" falls back to the launcher icon.
            if (jsonObject.getAsJsonPrimitive("status").getAsInt() == 2){
                holder.setText(R.id.txt_state,"离线");
                holder.setImageResource(R.id.img_stat_color,R.drawable.shap_circle_red);
            }else {
                holder.setText(R.id.txt_state,"在线");
                holder.setImageResource(R.id.img_stat_color,R.drawable.shape_circle_blue);
            }
            if (jsonObject.has("image") && jsonObject.get("image").isJsonPrimitive() && !"null".equals(jsonObject.get("image").getAsString())){
                Glide.with(context).load(jsonObject.get("image").getAsString()).into(((ImageView) holder.getView(R.id.img_poster)));
            }else {
                Glide.with(context).load(R.mipmap.ic_launcher).into(((ImageView) holder.getView(R.id.img_poster)));
            }
        }
    }
}
