/*
 * Binds each MaterialBean into an item_material row. The cover goes into the poster, the title and
 * creation time into the two text views, and the edit and launch buttons appear only for users who
 * hold the matching rights. Barrage materials keep the poster's layout shape and show a
 * placeholder while loading. Every other type gets a 16:9 poster with centre-cropped, rounded
 * corners.
 */
package com.belbevik.controller.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;
import com.belbevik.controller.constant.UserAuthType;
import com.belbevik.controller.utils.UserAuthUtil;

public class MaterialAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {

    public MaterialAdapter() {
        super(R.layout.item_material);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialBean bean) {

        if ("BARRAGE".equals(bean.getMaterialType())) {
            Glide.with(getContext())
                    .load(bean.getCoverImage())
                    .placeholder(R.mipmap.img_default)
                    .into(((ImageView) holder.getView(R.id.img_poster)));
        } else {
            // clone() first copies the row's existing constraints, so applying the set back
            // changes only the poster's ratio.
            ConstraintLayout parentLayout = holder.getView(R.id.layout_container);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(parentLayout);
            constraintSet.setDimensionRatio(R.id.img_poster, "16:9");
            constraintSet.applyTo(parentLayout);
            Glide.with(getContext())
                    .load(bean.getCoverImage())
                    .transform(new CenterCrop(), new RoundedCorners(6))
                    .into(((ImageView) holder.getView(R.id.img_poster)));
        }
        holder.setText(R.id.txt_title, bean.getTitle());
        holder.setText(R.id.txt_desc, bean.getCreateAt());
        // Both casts need the list's context to be an Activity. A missing right hides the button
        // with GONE, so it takes no space in the row.
        holder.setGone(R.id.bt_edit, !UserAuthUtil.checkUserAuth((Activity) getContext(), UserAuthType.MEDIA_ADD));
        holder.setGone(R.id.bt_throw, !UserAuthUtil.checkUserAuth((Activity)getContext(), UserAuthType.MEDIA_LAUNCH));

    }
}
