/*
 * Immutable message object that carries one HotZoneBean, fixed at construction, to whoever
 * receives the event.
 */
package com.belbevik.controller.event;

import com.belbevik.controller.bean.HotZoneBean;

public class EventHotSwitch {

    private final HotZoneBean hotZoneBean;

    public EventHotSwitch(HotZoneBean hotZoneBean) {
        this.hotZoneBean = hotZoneBean;
    }

    public HotZoneBean getHotZoneBean() {
        return hotZoneBean;
    }
}
