/*
 * Mutable holder for one org.json JSONObject; the constructor and setter store the reference as
 * given, without copying.
 */
package com.belbevik.controller.event;

import org.json.JSONObject;

public class EventInteractDate {

    JSONObject object;


    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    public EventInteractDate(JSONObject object) {
        this.object = object;
    }

}
