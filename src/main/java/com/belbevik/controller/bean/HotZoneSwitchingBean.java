/*
 * Describes a switchable hot zone: a name, an opt width, height and position, and its sublayers in
 * two forms, a raw JSONArray and a list of SublayerBean.
 */
package com.belbevik.controller.bean;

import java.util.List;

import org.json.JSONArray;

public class HotZoneSwitchingBean {
    String name;
    int optWidth;
    int optHeight;
    int optX;
    int optY;

    public JSONArray getSublayer() {
        return sublayer;
    }

    public void setSublayer(JSONArray sublayer) {
        this.sublayer = sublayer;
    }

    /**
     * The raw array and sublayerBeanList are set separately; changing one does not update the
     * other.
     */
    JSONArray sublayer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptWidth() {
        return optWidth;
    }

    public void setOptWidth(int optWidth) {
        this.optWidth = optWidth;
    }

    public int getOptHeight() {
        return optHeight;
    }

    public void setOptHeight(int optHeight) {
        this.optHeight = optHeight;
    }

    public int getOptX() {
        return optX;
    }

    public void setOptX(int optX) {
        this.optX = optX;
    }

    public int getOptY() {
        return optY;
    }

    public void setOptY(int optY) {
        this.optY = optY;
    }

    /**
     * Null until setSublayerBeanList is called, since the getter returns it as is.
     */
    List<SublayerBean> sublayerBeanList;

    public List<SublayerBean> getSublayerBeanList() {
        return sublayerBeanList;
    }

    public void setSublayerBeanList(List<SublayerBean> sublayerBeanList) {
        this.sublayerBeanList = sublayerBeanList;
    }
}
