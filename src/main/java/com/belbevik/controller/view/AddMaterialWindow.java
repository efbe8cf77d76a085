/*
 * Shows a full-screen popup with a three-column grid of ten material kinds, built from parallel
 * icon, name and type arrays. Tapping a kind converts its MaterialBean to JSON and opens WebAty.
 * The intent carries the type, that JSON and a path chosen by the type, and the popup then closes.
 * A tap on the close icon, or a touch released above the content container, also dismisses it.
 */
package com.belbevik.controller.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.ui.WebAty;

public class AddMaterialWindow extends PopupWindow {


    /**
     * Icons, names and types are parallel arrays read at the same index, so a new entry must go
     * into all three at the same position. The grid also looks up icons by row position.
     */
    private int[] icons = new int[]{R.mipmap.ic_add_image, R.mipmap.ic_video, R.mipmap.ic_add_aduio, R.mipmap.ic_live, R.mipmap.ic_words,
            R.mipmap.ic_web, R.mipmap.ic_rotate, R.mipmap.ic_broadcast, R.mipmap.ic_screen, R.mipmap.ic_screen};
    private String[] names = new String[]{"图片素材", "视频素材", "音频素材", "直播素材", "字幕素材",
            "网页素材", "轮播素材", "播单素材", "联屏素材", "全屏素材"};

    /**
     * These type strings are the keys matched in the click switch below, so a new type needs a
     * matching case there to get a path extra.
     */
    private String[] types = new String[]{"IMAGE", "VIDEO", "AUDIO", "LIVE", "BARRAGE",
            "WEBPAGE", "ROTATION", "BROADCAST", "JOINT", "SCREEN"};

    public AddMaterialWindow(Context context) {
        super(context);

        // Focusable and outside-touchable let the popup take input and close on outside touches.
        // The 0x80000000 background is half-transparent black, stretched over the whole screen
        // because width and height fill the parent.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_add_material, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //点击内容区域上方时关闭
                int top = contentView.findViewById(R.id.layout_container).getTop();
                // The container's top is read at touch time, after layout, so it is its real
                // position. Returning true consumes every touch the children leave unhandled, and
                // only an ACTION_UP whose y lies above that top closes the window.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                return true;
            }
        });

        ImageView imgClose = contentView.findViewById(R.id.img_close);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);

        imgClose.setOnClickListener(v -> dismiss());
        // Three columns for ten items gives four rows, with one item in the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        MyAdapter adapter = new MyAdapter();

        // The loop length comes from icons, so names and types must be at least as long. The id is
        // always 0 for these entries.
        for (int i = 0; i < icons.length; i++) {
            MaterialBean materialBean = new MaterialBean();
            materialBean.setId(0);
            materialBean.setTitle(names[i]);
            materialBean.setMaterialType(types[i]);
            adapter.addData(materialBean);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                MaterialBean bean = (MaterialBean) baseQuickAdapter.getItem(i);
                Intent intent = new Intent(context, WebAty.class);

                // The type travels twice: as the material_type extra and inside the JSON of the
                // whole bean.
                intent.putExtra("material_type", bean.getMaterialType());
                intent.putExtra("json", GsonUtils.toJson(bean));

                // Every entry of types has a case here; IMAGE, VIDEO and AUDIO share one path. A
                // type added without a case would still start WebAty, but with no path extra.
                switch (bean.getMaterialType()) {
                    case "VIDEO":
                    case "IMAGE":
                    case "AUDIO":
                        intent.putExtra("path", "addBaseMedia");
                        break;
                    case "LIVE":
                        intent.putExtra("path", "addLive");
                        break;
                    case "WEBPAGE":
                        intent.putExtra("path", "addWeb");
                        break;
                    case "BARRAGE":
                        intent.putExtra("path", "addSubtitle");
                        break;
                    case "JOINT":
                        intent.putExtra("path", "addCont");
                        break;
                    case "ROTATION":
                        intent.putExtra("path", "addRotation");
                        break;
                    case "BROADCAST":
                        intent.putExtra("path", "addBroad");
                        break;
                    case "SCREEN":
                        intent.putExtra("path", "addFull");
                        break;
                }
                // The popup is dismissed only after the activity is started, so one tap opens
                // WebAty and clears the overlay.
                context.startActivity(intent);
                AddMaterialWindow.this.dismiss();
            }
        });

    }

    class MyAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_add_material);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, MaterialBean materialBean) {
            // getItemPosition gives the bean's index in the adapter data. That index matches icons
            // only because the items are added in array order and never reordered.
            baseViewHolder.setImageResource(R.id.img_icon, icons[getItemPosition(materialBean)]);
            baseViewHolder.setText(R.id.txt_name, materialBean.getTitle());
        }
    }


}
