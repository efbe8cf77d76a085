package com.belbevik.controller.bean;

/**
 * One counter of the home page's countMap section.
 */
public class CountBean {
    private String type;
    /**
     * The counter's value; Gson leaves it 0 when the JSON lacks it.
     */
    private int data;
    private String title;

    public String getType() {
        return type;
    }

    public int getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
