/*
 * Generic list wrapper; when no list is set, getList returns a fresh empty list that is not
 * stored, so additions to it are lost.
 */
package com.belbevik.controller.bean;

import java.util.ArrayList;

public class ListBean<T> {
    private ArrayList<T> list;

    public ArrayList<T> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
