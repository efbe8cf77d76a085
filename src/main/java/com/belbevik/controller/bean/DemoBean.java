package com.belbevik.controller.bean;

/**
 * An interaction demo of the demo list.
 */
public class DemoBean {
    /**
     * Gson fills both fields; id stays 0 when absent.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
