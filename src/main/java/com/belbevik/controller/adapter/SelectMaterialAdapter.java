/*
 * Shows selectable materials as tiles that alternate left and right, where each entry is a folder
 * or a single material. Both a full bind and a payload bind replace the tile's layout params to
 * set its right margin by position. Only the full bind in convert() redraws the title and image,
 * while the payload bind applies just the payload bean's checked state. Folders show their
 * directory name and the folder icon, with no checkbox.
 */
package com.belbevik.controller.adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;

import java.util.List;

public class SelectMaterialAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {

    private static final String TAG = "SelectMaterialAdapter";

    public SelectMaterialAdapter() {
        super(R.layout.item_select_material);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A null or empty payload list falls back to the full bind. Otherwise the first payload is
        // cast to MaterialBean, and its position in the list decides the margin.
        if (payloads==null||payloads.size()<=0){
            super.onBindViewHolder(holder, position, payloads);
        }else {
            MaterialBean bean = (MaterialBean) payloads.get(0);
            Log.i(TAG, "onBindViewHolder: "+bean);
            ConstraintLayout parent = holder.getView(R.id.parent);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getItemPosition(bean) % 2 == 0){
                layoutParams.rightMargin = SizeUtils.dp2px(10);
            }else {
                //右侧
                layoutParams.rightMargin = 0;
            }
            parent.setLayoutParams(layoutParams);
            CheckBox checkBox = holder.getView(R.id.checkBox);
            checkBox.setChecked(bean.isChecked());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialBean bean) {
        ConstraintLayout parent = holder.getView(R.id.parent);
        // New params with MATCH_PARENT width and WRAP_CONTENT height replace whatever the layout
        // was inflated with, so the only margin the tile keeps is this right margin. It is 10dp at
        // even positions such as index 2 and 0 at odd ones such as index 3.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getItemPosition(bean) % 2 == 0){
            //左侧
            layoutParams.rightMargin = SizeUtils.dp2px(10);
        }else {
            //右侧
            layoutParams.rightMargin = 0;
        }
        parent.setLayoutParams(layoutParams);
        if (bean.isFolder()){
            //文件夹类型
            holder.setText(R.id.txt_title, bean.getDirName());
            // Clearing the Glide request first stops a cover still loading for the holder's
            // previous material from overwriting the folder icon.
            Glide.with(getContext()).clear((ImageView) holder.getView(R.id.img_poster));
            holder.setImageResource(R.id.img_poster,R.mipmap.ic_folder);
            holder.setGone(R.id.checkBox,true);
        }else {
            holder.setText(R.id.txt_title, bean.getTitle());
            Glide.with(getContext()).load(bean.getCoverImage())
                    .placeholder(R.mipmap.img_default)
                    .transform(new CenterCrop(), new RoundedCorners(6)).
                    into(((ImageView) holder.getView(R.id.img_poster)));
            holder.setGone(R.id.checkBox,false);
            CheckBox checkBox = holder.getView(R.id.checkBox);
            checkBox.setChecked(bean.isChecked());
        }
    }
}
