/*
 * Renders the counters section. The row's data is parsed into CountBean entries and laid out in a
 * six-span grid, with a background image chosen by position. A time_count entry is twice as wide
 * as the others and shows its value through TimeUtil. Tapping the device or material counter
 * switches MainAty to that tab. The span lookup, the spacing rules and the background array all
 * key off item positions.
 */
package com.belbevik.controller.adapter.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belbevik.controller.MainAty;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.CountBean;
import com.belbevik.controller.bean.MainBean;
import com.belbevik.controller.constant.WidgetType;
import com.belbevik.controller.utils.TimeUtil;

import java.util.ArrayList;

public class WidgetCountProvider extends BaseItemProvider<MainBean> {
    @Override
    public int getItemViewType() {
        return WidgetType.WIDGET_COUNTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_count;
    }

    @Override
    public void convert(BaseViewHolder helper, MainBean data) {

        // TypeToken keeps the ArrayList<CountBean> element type, so Gson builds CountBean objects.
        // The span lookup below reads this same list by position.
        ArrayList<CountBean> arrayList = GsonUtils.fromJson(GsonUtils.toJson(data.getData()), new TypeToken<ArrayList<CountBean>>() {
        }.getType());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each row has six spans: time_count takes 4 and every other type takes 2. So
                // three plain counters fill a row, and a time_count entry pairs with one more
                // counter.
                return "time_count".equals(arrayList.get(position).getType())?4:2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int adapterPosition = parent.getChildAdapterPosition(view);
                    // Integer division puts index 3 and up below the first row, and those items
                    // get a 30px top gap. Right gaps go to indexes 0, 1 and 3. With five counters
                    // and time_count at index 3, row one holds 0, 1 and 2 and row two holds 3 and
                    // 4, so the gaps fall between columns.
                    if (adapterPosition/3>0){
                        //非第一行
                        outRect.top = 30;
                    }else {
                        //第一行
                        outRect.top = 0;
                    }
                    if (adapterPosition==0||adapterPosition==1||adapterPosition==3){
                        //左侧
                        outRect.right = 30;
                    }else {
                        //右侧
                        outRect.right = 0;
                    }
                }
            });
        }
        CounterAdapter adapter = new CounterAdapter();
        adapter.setList(arrayList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CountBean bean = ((CounterAdapter) adapter).getItem(position);
                // Only the device and material counters react; other types do nothing on tap. The
                // cast needs the context to be MainAty.
                if ("device_count".equals(bean.getType())){
                    ((MainAty)context).setCheck(R.id.radio_equipment);
                }else if ("material_count".equals(bean.getType())){
                    ((MainAty)context).setCheck(R.id.radio_material);
                }
            }
        });
    }

    private static class CounterAdapter extends BaseQuickAdapter<CountBean, BaseViewHolder>{
        /**
         * Five backgrounds chosen by list position, from bg_1 at index 0 to bg_5 at index 4.
         */
        private final int[] imgs = {R.mipmap.bg_1,R.mipmap.bg_2,R.mipmap.bg_3,R.mipmap.bg_4,R.mipmap.bg_5};

        public CounterAdapter() {
            super(R.layout.item_count);
        }

        @Override
        protected void convert(BaseViewHolder holder, CountBean bean) {
            holder.setImageResource(R.id.img_bg, imgs[getItemPosition(bean)]);
            // The raw number is written first, and a time_count entry then overwrites it with
            // TimeUtil's text for the same value.
            holder.setText(R.id.txt_num,bean.getData()+"");
            holder.setText(R.id.txt_title,bean.getTitle());
            if ("time_count".equals(bean.getType())){
                holder.setText(R.id.txt_num, TimeUtil.getTime(bean.getData()));
            }
        }

    }
}
