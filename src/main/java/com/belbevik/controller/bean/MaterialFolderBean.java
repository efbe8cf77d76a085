package com.belbevik.controller.bean;

/**
 * A material folder of the folder strip.
 */
public class MaterialFolderBean {
    /**
     * Gson fills both fields. There are no setters, so a bean is read-only after parsing.
     */
    private int id;
    private String dirName;

    public int getId() {
        return id;
    }

    public String getDirName() {
        return dirName;
    }
}
