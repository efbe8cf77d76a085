/*
 * Mutable holder for one InteractionArrayBean, set through the constructor or setter and read back
 * by the getter. The reference is kept as passed, so changes made to the bean elsewhere show
 * through.
 */
package com.belbevik.controller.event;

import com.belbevik.controller.bean.InteractionArrayBean;

public class EventPageDevice {


    private InteractionArrayBean interactionArrayBean;

    public EventPageDevice(InteractionArrayBean interactionArrayBean) {
        this.interactionArrayBean = interactionArrayBean;
    }

    public InteractionArrayBean getInteractionArrayBean() {
        return interactionArrayBean;
    }

    public void setInteractionArrayBean(InteractionArrayBean interactionArrayBean) {
        this.interactionArrayBean = interactionArrayBean;
    }
}
