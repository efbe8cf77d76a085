/*
 * Draws one entry of a material-type list, where the bean's checked flag marks the selected type.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialBean;

public class MaterialTypeAdapter extends BaseQuickAdapter<MaterialBean, BaseViewHolder> {

    public MaterialTypeAdapter() {
        super(R.layout.item_material_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, MaterialBean bean) {

        // A checked entry shows the mark, blue text and a white background. An unchecked one hides
        // the mark and uses txt_333 text on bg_layout. Every bind sets all three, so a recycled
        // row never keeps another entry's selection.
        holder.setVisible(R.id.img_mark, bean.isChecked());
        holder.setText(R.id.txt_type, bean.getTitle());
        holder.setTextColorRes(R.id.txt_type, bean.isChecked() ? R.color.blue : R.color.txt_333);
        holder.setBackgroundResource(R.id.layout_parent, bean.isChecked() ? R.color.white : R.color.bg_layout);
    }

}
