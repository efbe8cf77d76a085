package com.belbevik.controller.bean;

/**
 * A permission of the signed-in user (ids in constant/UserAuthType).
 */
public class UserAuthBean {
    /**
     * Gson fills it; it stays 0 when the JSON has no id.
     */
    private int id;

    public int getId() {
        return id;
    }
}
