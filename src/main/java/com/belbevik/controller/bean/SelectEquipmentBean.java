/*
 * Pairs a device list, wrapped in a ListBean, with a plain group list of EquipmentBean entries.
 */
package com.belbevik.controller.bean;

import java.util.ArrayList;

public class SelectEquipmentBean {
    private ListBean<EquipmentBean> deviceList;
    private ArrayList<EquipmentBean> groupList;

    /**
     * Unlike getGroupList, this may return null; ListBean only guards the list inside it.
     */
    public ListBean<EquipmentBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ListBean<EquipmentBean> deviceList) {
        this.deviceList = deviceList;
    }

    public ArrayList<EquipmentBean> getGroupList() {
        if (groupList == null) {
            return new ArrayList<>();
        }
        return groupList;
    }

    public void setGroupList(ArrayList<EquipmentBean> groupList) {
        this.groupList = groupList;
    }
}
