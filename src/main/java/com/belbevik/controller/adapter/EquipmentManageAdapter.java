/*
 * Binds EquipmentBean rows like EquipmentAdapter, but also handles folder entries, which show the
 * group name and never offer device actions.
 */
package com.belbevik.controller.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.EquipmentBean;
import com.belbevik.controller.constant.UserAuthType;
import com.belbevik.controller.utils.UserAuthUtil;

public class EquipmentManageAdapter extends BaseQuickAdapter<EquipmentBean, BaseViewHolder> {

    public EquipmentManageAdapter() {
        super(R.layout.item_manage_equipment);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentBean item) {
        // Folders use the group name and devices use the device name.
        helper.setText(R.id.txt_title, item.isFolder() ? item.getGroupName() : item.getDeviceName());
        helper.setText(R.id.txt_desc, item.getLocation());
        Glide.with(getContext()).load(item.getImage()).placeholder(R.mipmap.img_default).into((ImageView) helper.getView(R.id.img_poster));

        // Status 2 shows offline in red; any other value shows online in blue.
        if (item.getStatus() == 2) {
            helper.setText(R.id.txt_state, "离线");
            helper.setImageResource(R.id.img_state_color, R.drawable.shap_circle_red);
        } else {
            helper.setText(R.id.txt_state, "在线");
            helper.setImageResource(R.id.img_state_color,R.drawable.shape_circle_blue);
        }
        // For folders the || stops before the permission check, so both actions are hidden
        // regardless of permissions; for devices, a missing permission hides the action.
        helper.setGone(R.id.txt_remote_control, item.isFolder() || !UserAuthUtil.checkUserAuth((Activity) getContext(), UserAuthType.DEVICE_REMOTE_CONTROL));
        helper.setGone(R.id.txt_throw, item.isFolder() || !UserAuthUtil.checkUserAuth((Activity) getContext(), UserAuthType.DEVICE_LAUNCH));
    }
}
