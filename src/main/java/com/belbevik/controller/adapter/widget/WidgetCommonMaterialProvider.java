/*
 * Renders the common-material section of a multi-type list: a title and a horizontal strip of
 * material cards parsed from the row's MainBean data. Each bind parses the data into JSON objects
 * and sets a new nested MaterialAdapter on the reused RecyclerView. The spacing is attached only
 * once. Tapping a card opens WebAty on the media path with that material's JSON.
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

public class WidgetCommonMaterialProvider extends BaseItemProvider<MainBean> {
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_COMMON_MATERIAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_common_material;
    }

    @Override
    public void convert(BaseViewHolder helper, MainBean data) {

        helper.setText(R.id.txt_type_title,data.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The Gson round trip turns getData() into a JsonArray. A null or empty array gives an
        // empty strip, and every element has to be a JSON object.
        JsonArray array = GsonUtils.fromJson(GsonUtils.toJson(data.getData()), JsonArray.class);
        List<JsonObject> list = new ArrayList<>();
        if (array!=null&&array.size()>0){
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        MaterialAdapter adapter = new MaterialAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        // Decorations accumulate on a reused RecyclerView, so the 3dp gap is added only when none
        // exists yet. It reads the current adapter's count, so it stays correct after the adapter
        // is replaced.
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int lastIndex = parent.getAdapter().getItemCount()-1;
                    int position = parent.getChildAdapterPosition(view);
                    // For four materials, positions 0 to 2 get a 3dp right gap and position 3, the
                    // last, gets none.
                    if (position != lastIndex){
                        outRect.right = SizeUtils.dp2px(3);
                    }else {
                        outRect.right = 0;
                    }
                }
            });
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast refers to the nested MaterialAdapter defined below, and the whole
                // clicked JSON object is passed to WebAty as text.
                JsonObject jsonObject = ((MaterialAdapter) adapter).getItem(position);
                Intent intent = new Intent(getContext(), WebAty.class);
                intent.putExtra("path","media");
                intent.putExtra("json",jsonObject.toString());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Reuses the item_main_equipment card layout and hides its state text, so a material card
     * shows only its title and cover.
     */
    class MaterialAdapter extends BaseQuickAdapter<JsonObject,BaseViewHolder>{
        public MaterialAdapter() {
            super(R.layout.item_main_equipment);
        }

        @Override
        protected void convert(BaseViewHolder holder, JsonObject jsonObject) {
            // Title and cover are written only when they are JSON primitives, so a JSON null skips
            // the write. A missing key makes get() return null and throw.
            if (jsonObject.get("title").isJsonPrimitive()){
                holder.setText(R.id.txt_title,jsonObject.get("title").getAsString());
            }
            holder.setGone(R.id.txt_state,true);
            if (jsonObject.get("coverImage").isJsonPrimitive()){
                Glide.with(context).load(jsonObject.get("coverImage").getAsString()).into(((ImageView) holder.getView(R.id.img_poster)));
            }
        }
    }
}
