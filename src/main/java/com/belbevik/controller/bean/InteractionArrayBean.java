/*
 * A node in a tree of pages. Each instance holds a name, raw webpage and object JSON, a device IP
 * and id, a checked flag, a webpage URL and id, and an interactPageName. It also holds three lists
 * of further InteractionArrayBean instances for subpages, scenes and device pages. These lists can
 * nest to any depth, and toString renders the node with all its descendants as JSON.
 */
package com.belbevik.controller.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class InteractionArrayBean implements Serializable {
    private String name;
    private JSONObject webpage;
    private JSONObject object;
    private String deviceIp;
    /**
     * The field is isChecked, and its accessors are isChecked and setChecked; Gson uses the field
     * name, so the JSON key is "isChecked".
     */
    private boolean isChecked;
    private String webpageUrl;
    private String webpageId;
    public String getWebpageId() {
        return webpageId;
    }

    public void setWebpageId(String webpageId) {
        this.webpageId = webpageId;
    }
    public JSONObject getWebpage() {
        return webpage;
    }

    public void setWebpage(JSONObject webpage) {
        this.webpage = webpage;
    }

    /**
     * The three child lists are package-private and null until set; unlike ListBean, their getters
     * return them without a null check.
     */
    List<InteractionArrayBean> subpageList;

    public List<InteractionArrayBean> getSubpageList() {
        return subpageList;
    }

    public void setSubpageList(List<InteractionArrayBean> subpageList) {
        this.subpageList = subpageList;
    }

    public String getInteractPageName() {
        return interactPageName;
    }

    public void setInteractPageName(String interactPageName) {
        this.interactPageName = interactPageName;
    }

    private String interactPageName;
    List<InteractionArrayBean> sceneList;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    private int deviceId;
    List<InteractionArrayBean> devicePage;

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public List<InteractionArrayBean> getDevicePage() {
        return devicePage;
    }

    public void setDevicePage(List<InteractionArrayBean> devicePage) {
        this.devicePage = devicePage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<InteractionArrayBean> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<InteractionArrayBean> sceneList) {
        this.sceneList = sceneList;
    }
    /**
     * Gson walks the nested lists, so the output grows with the whole subtree below this node.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
