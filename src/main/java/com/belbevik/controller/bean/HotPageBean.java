package com.belbevik.controller.bean;

import java.util.List;

/**
 * One subpage of an interaction web page: its hot zones.
 */
public class HotPageBean {
    /**
     * Null when the subpage's JSON has no hotzoneList.
     */
    private List<HotZoneBean> hotzoneList;

    public List<HotZoneBean> getHotzoneList() {
        return hotzoneList;
    }
}
