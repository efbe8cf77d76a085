/*
 * Renders a card of broadcast entries as a two-column grid. convert sets the title, converts the
 * item's data into JSON objects and binds them to a new BroadcastAdapter. Each row shows the
 * entry's title, noEffDate, description and a cover image loaded with Glide. Unlike the list
 * cards, this provider attaches no click handlers.
 */
package com.belbevik.controller.adapter.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.constant.WidgetType;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class WidgetExpiredBroadcastProvider extends BaseItemProvider<MainBean> {
    /**
     * Rows of the broadcast view type are routed here by the hosting multi-type adapter.
     */
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_BROADCAST;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_expired_broadcast;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MainBean item) {
        baseViewHolder.setText(R.id.txt_type_title, item.getTitle());

        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        // Two columns, so entries fill left then right before wrapping to the next grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The JSON round trip turns the untyped data into a Gson array. Null or empty data gives
        // an empty grid.
        JsonArray array = GsonUtils.fromJson(GsonUtils.toJson(item.getData()), JsonArray.class);
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }

        BroadcastAdapter adapter = new BroadcastAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

        // The decoration is added only on the first bind because it stays attached to the recycled
        // RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The offset follows adapter position, not column. With four items, positions
                    // 0, 1 and 2 get 8dp and position 3 gets 0.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.right = SizeUtils.dp2px(8);
                    } else {
                        outRect.right = 0;
                    }
                }
            });
        }
    }

    class BroadcastAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
        public BroadcastAdapter() {
            super(R.layout.item_broadcast);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, JsonObject item) {
            // Each entry must carry title, noEffDate, description and coverImage as primitives.
            // getAsJsonPrimitive returns null for a missing key, and the getAsString that follows
            // then throws.
            baseViewHolder.setText(R.id.txt_title, item.getAsJsonPrimitive("title").getAsString());
            baseViewHolder.setText(R.id.txt_expired_time, item.getAsJsonPrimitive("noEffDate").getAsString());
            baseViewHolder.setText(R.id.txt_desc, item.getAsJsonPrimitive("description").getAsString());
            // The qualified WidgetExpiredBroadcastProvider.this.context picks the provider's
            // context rather than any context the inner adapter inherits. The coverImage string is
            // passed to Glide as the image source.
            Glide.with(WidgetExpiredBroadcastProvider.this.context).load(item.getAsJsonPrimitive("coverImage").getAsString()).into((ImageView) baseViewHolder.getView(R.id.img_poster));
        }
    }
}
