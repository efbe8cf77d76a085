/*
 * Holds the id and name of one folder on a breadcrumb path. Being Serializable lets it be stored
 * in an Intent or Bundle.
 */
package com.belbevik.controller.bean;

import java.io.Serializable;

/**
 * A folder of a breadcrumb path.
 */
public class FolderBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
