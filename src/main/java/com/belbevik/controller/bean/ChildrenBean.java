/*
 * Gson-mapped data holder for one child entry: an hzId, a name, a size and position, a second opt
 * size and position, integer event codes, a hotZoneType, a boolean hzMenuType, a defaultColor
 * string, and parent and tab ids. Every field carries a @SerializedName equal to its own name, so
 * a field can be renamed without changing its JSON key as long as the annotation stays. toString
 * renders the bean back to JSON.
 */
package com.belbevik.controller.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChildrenBean {
    @SerializedName("hzId")
    private String hzId;
    @SerializedName("name")
    private String name;
    /**
     * Width, height and location are plain ints; when a key is missing from the JSON, they stay 0.
     */
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("locationX")
    private int locationX;
    @SerializedName("locationY")
    private int locationY;
    /**
     * Both event values are bare integer codes; this class does not interpret them.
     */
    @SerializedName("relMenuEvent")
    private int relMenuEvent;
    @SerializedName("events")
    private int events;
    @SerializedName("hotZoneType")
    private int hotZoneType;
    /**
     * Named like a type but mapped as a boolean, so the JSON must hold true or false under this
     * key.
     */
    @SerializedName("hzMenuType")
    private boolean hzMenuType;
    /**
     * Kept as the raw string from the JSON; no colour parsing happens in this class.
     */
    @SerializedName("defaultColor")
    private String defaultColor;
    /**
     * A second rectangle, separate from width, height and location; both are stored independently,
     * and nothing here relates them.
     */
    @SerializedName("optWidth")
    private int optWidth;
    @SerializedName("optHeight")
    private int optHeight;
    @SerializedName("optX")
    private int optX;
    @SerializedName("optY")
    private int optY;
    /**
     * String ids kept as received; they are null when absent.
     */
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("curTabId")
    private String curTabId;

    public String getHzId() {
        return hzId;
    }

    public void setHzId(String hzId) {
        this.hzId = hzId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getRelMenuEvent() {
        return relMenuEvent;
    }

    public void setRelMenuEvent(int relMenuEvent) {
        this.relMenuEvent = relMenuEvent;
    }

    public int getEvents() {
        return events;
    }

    public void setEvents(int events) {
        this.events = events;
    }

    public int getHotZoneType() {
        return hotZoneType;
    }

    public void setHotZoneType(int hotZoneType) {
        this.hotZoneType = hotZoneType;
    }

    public boolean isHzMenuType() {
        return hzMenuType;
    }

    public void setHzMenuType(boolean hzMenuType) {
        this.hzMenuType = hzMenuType;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCurTabId() {
        return curTabId;
    }

    public void setCurTabId(String curTabId) {
        this.curTabId = curTabId;
    }
    /**
     * Builds a new Gson on each call; null fields are left out of the output, following Gson's
     * default.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
