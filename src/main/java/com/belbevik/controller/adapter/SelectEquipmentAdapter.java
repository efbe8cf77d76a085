/*
 * Shows the equipment list as tiles that alternate left and right by position, where each entry is
 * either a folder or a single device. A full bind draws the whole tile. A bind that carries a
 * payload only moves the checkbox to the payload bean's checked state, so toggling a selection
 * does not reload the image. Folders get the folder icon and group name, with the device details
 * and checkbox hidden. Devices get their image, name, online state and checkbox.
 */
package com.belbevik.controller.adapter;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belbevik.controller.R;
import com.belbevik.controller.bean.EquipmentBean;

import java.util.List;

public class SelectEquipmentAdapter extends BaseQuickAdapter<EquipmentBean, BaseViewHolder> {

    private static final String TAG = "SelectEquipmentAdapter";

    public SelectEquipmentAdapter() {
        super(R.layout.item_select_equipment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update. The first payload must be an
        // EquipmentBean, and only its checked flag is applied.
        if (payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            EquipmentBean bean = (EquipmentBean) payloads.get(0);
            CheckBox checkbox = holder.getView(R.id.checkBox);
            checkbox.setChecked(bean.isChecked());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, EquipmentBean bean) {
        // Even positions are left tiles and get 30px of right padding on the poster as a gap. Odd
        // positions reset it to zero, which a recycled holder needs. For example, position 4 gets
        // the gap and position 5 none.
        if (getItemPosition(bean) % 2 == 0){
            //左侧
            holder.getView(R.id.img_poster).setPadding(0,0,30,0);
        }else {
            //右侧
            holder.getView(R.id.img_poster).setPadding(0,0,0,0);
        }
        if (bean.isFolder()){
            Log.i(TAG, "convert: "+bean.isFolder());
            holder.setGone(R.id.checkBox,true);
            // A device image still loading into a recycled holder must not replace the folder icon.
            Glide.with(getContext()).clear((ImageView) holder.getView(R.id.img_poster));
            holder.setImageResource(R.id.img_poster,R.mipmap.ic_folder);
            holder.setText(R.id.txt_title, bean.getGroupName());
            //隐藏中间的设备信息
            holder.setGone(R.id.parentRelative,true);
            holder.setGone(R.id.txt_desc, true);
            holder.setGone(R.id.txt_throw, true);
            holder.setGone(R.id.txt_remote_control, true);
        }else {
            Log.i(TAG, "convert: 不是文件夹");
            Glide.with(getContext()).load(bean.getImage())
                    .placeholder(R.mipmap.img_default)
                    .transform(new RoundedCorners(6)).
                    into(((ImageView) holder.getView(R.id.img_poster)));
            holder.setText(R.id.txt_desc, bean.getDeviceName());
            // The title is set and shown again here because a holder last used for a folder still
            // holds the folder's name.
            holder.setText(R.id.txt_title, bean.getDeviceName());
            holder.setVisible(R.id.txt_title,true);
            holder.setGone(R.id.txt_desc,false);
            holder.setGone(R.id.txt_throw,false);
            holder.setGone(R.id.txt_remote_control,false);
            // A full bind shows the tick too (a holder last used for a folder has the box hidden).
            holder.setGone(R.id.checkBox,false);
            ((CheckBox) holder.getView(R.id.checkBox)).setChecked(bean.isChecked());
            //显示中间的设备信息
            holder.setGone(R.id.parentRelative,false);
            // Status 2 shows the offline text with the red dot. Every other status value,
            // including an unknown code, shows online with the blue dot.
            if (bean.getStatus() == 2){
                holder.setText(R.id.txt_state,"离线");
                holder.setImageResource(R.id.img_state_color,R.drawable.shap_circle_red);
            }else {
                holder.setText(R.id.txt_state,"在线");
                holder.setImageResource(R.id.img_state_color,R.drawable.shape_circle_blue);
            }
        }
    }


}
