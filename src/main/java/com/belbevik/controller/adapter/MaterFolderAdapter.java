/*
 * Shows each material folder's directory name in an item_material_folder row.
 */
package com.belbevik.controller.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.MaterialFolderBean;

public class MaterFolderAdapter extends BaseQuickAdapter<MaterialFolderBean, BaseViewHolder> {

    public MaterFolderAdapter() {
        super(R.layout.item_material_folder);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialFolderBean item) {
        helper.setText(R.id.txt_folder, item.getDirName());
    }
}
