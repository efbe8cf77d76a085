/*
 * Renders one card whose data is a JSON array of task records. convert sets the card title, turns
 * the item's data into a list of JSON objects and binds them to a fresh AuditingAdapter inside the
 * card's nested RecyclerView. Tapping a row opens WebAty with that row's JSON. Tapping the more
 * link opens ExamineAty. The hosting multi-type adapter picks this provider for rows of type
 * WidgetType.WIDGET_EXAMINE.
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
import com.belbevik.controller.ui.ExamineAty;
import com.belbevik.controller.ui.WebAty;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class WidgetExamineProvider extends BaseItemProvider<MainBean> {
    /**
     * The hosting multi-type adapter uses this value to route MainBean rows to this provider.
     */
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_EXAMINE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_examine;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MainBean item) {
        baseViewHolder.setText(R.id.txt_type_title, item.getTitle());

        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Serialising getData() and parsing it back yields a Gson tree whatever concrete type the
        // data holds. Null or empty data leaves the list empty. Each element must be a JSON
        // object, or getAsJsonObject throws.
        JsonArray array = GsonUtils.fromJson(GsonUtils.toJson(item.getData()), JsonArray.class);
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }

        // A new adapter is built on every bind, so rows never carry over from a recycled card.
        AuditingAdapter adapter = new AuditingAdapter();
        adapter.setList(list);
        recyclerView.setAdapter(adapter);

        // convert runs again each time the card is rebound, and decorations stay attached to the
        // RecyclerView. Without this guard, every rebind would stack another 8dp offset onto the
        // items.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item except the last gets an 8dp right offset. With three items,
                    // positions 0 and 1 get 8dp and position 2 gets 0.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.right = SizeUtils.dp2px(8);
                    } else {
                        outRect.right = 0;
                    }
                }
            });
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem returns an untyped item, hence the cast. The tapped object is sent to
                // WebAty as a JSON string under "json", with the fixed "path" value "audit".
                JsonObject object = (JsonObject) adapter.getItem(position);
                Intent intent = new Intent(getContext(), WebAty.class);
                intent.putExtra("path", "audit");
                intent.putExtra("json", object.toString());
                getContext().startActivity(intent);
            }
        });

        baseViewHolder.getView(R.id.txt_more).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), ExamineAty.class)));
    }

    class AuditingAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
        public AuditingAdapter() {
            super(R.layout.item_examine);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, JsonObject item) {
            // Each field is set only when present and primitive. A missing, JSON null or nested
            // value leaves that text view unchanged.
            if(item.has("taskTypeName") && item.get("taskTypeName").isJsonPrimitive()){
                baseViewHolder.setText(R.id.txt_title, item.get("taskTypeName").getAsString());
            }
            if(item.has("taskTimeStart") && item.get("taskTimeStart").isJsonPrimitive()){
                baseViewHolder.setText(R.id.txt_content, item.get("taskTimeStart").getAsString());
            }
        }
    }
}
