/*
 * Generic wrapper for a records list; when it is null, the getter returns a new empty list that is
 * not saved, so changes to it are lost.
 */
package com.belbevik.controller.bean;

import java.util.ArrayList;

public class RecordsBean<T> {
    private ArrayList<T> records;

    public ArrayList<T> getRecords() {
        if (records == null) {
            return new ArrayList<>();
        }
        return records;
    }

    public void setRecords(ArrayList<T> records) {
        this.records = records;
    }
}
