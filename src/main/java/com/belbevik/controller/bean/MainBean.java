package com.belbevik.controller.bean;

import java.io.Serializable;

/**
 * A home page section; data is whatever JSON the section type carries (Gson gives maps and lists).
 */
public class MainBean implements Serializable {
    private String type;
    private String title;
    /**
     * Gson parses untyped JSON into a LinkedTreeMap for objects, an ArrayList for arrays and a
     * Double for numbers.
     */
    private Object data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }
}
