/*
 * Generic wrapper for a sceneList array; whenever none was set, the getter hands back a fresh
 * empty list that is not kept in the bean.
 */
package com.belbevik.controller.bean;

import java.util.ArrayList;

public class SceneListBean<T> {
    private ArrayList<T> sceneList;

    public ArrayList<T> getSceneList() {
        if (sceneList == null) {
            return new ArrayList<>();
        }
        return sceneList;
    }

    public void setSceneList(ArrayList<T> sceneList) {
        this.sceneList = sceneList;
    }
}
