/*
 * Gson-mapped description of one hot zone: id and name, three position groups (location, console,
 * and getX/getY), a type, command data, colour and refresh strings, event data, a page index and
 * an embedded JSON string. cityIndex, linkUrl and slide have no annotation, but Gson still maps
 * them under their field names, so the JSON keys "cityIndex", "linkUrl" and "slide" fill them.
 * toString serializes the whole bean back to JSON.
 */
package com.belbevik.controller.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class HotZoneBean {
    private String cityIndex;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("locationX")
    private int locationX;
    @SerializedName("locationY")
    private int locationY;
    /**
     * The command payload is kept as an opaque string.
     */
    @SerializedName("cmdData")
    private String cmdData;
    //web
    private String linkUrl;
    private String slide;
    @SerializedName("refresh")
    private String refresh;
    @SerializedName("color")
    private String color;
    /**
     * These fields are named like getters, so their accessors become getGetX and getGetY, while
     * the JSON keys remain "getX" and "getY".
     */
    @SerializedName("getX")
    private int getX;
    @SerializedName("getY")
    private int getY;
    @SerializedName("hotZoneType")
    private int hotZoneType;

    /**
     * locationW and locationH complete a four-value location group with locationX and locationY;
     * the console fields below form a second, independent group of the same shape.
     */
    @SerializedName("locationW")
    private int locationW;
    @SerializedName("locationH")
    private int locationH;
    @SerializedName("consoleX")
    private int consoleX;
    @SerializedName("consoleY")
    private int consoleY;
    @SerializedName("consoleW")
    private int consoleW;
    @SerializedName("consoleH")
    private int consoleH;
    @SerializedName("event")
    private String event;
    /**
     * Declared as Object, so any JSON type is accepted. Gson stores a number as a Double (5
     * becomes 5.0), a string as a String and an object as a map, so callers must check the type
     * before use.
     */
    @SerializedName("eventPageId")
    private Object eventPageId;

    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from an explicit 0.
     */
    @SerializedName("eventPageIndex")
    private int eventPageIndex;

    /**
     * Holds JSON text as a plain string; it is not parsed into fields here.
     */
    @SerializedName("hzJson")
    private String hzJson;

    //城市
    public String getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(String cityIndex) {
        this.cityIndex = cityIndex;
    }

    public String getHzJson() {
        return hzJson;
    }

    public void setHzJson(String hzJson) {
        this.hzJson = hzJson;
    }
    public int getHotZoneType() {
        return hotZoneType;
    }

    public void setHotZoneType(int hotZoneType) {
        this.hotZoneType = hotZoneType;
    }
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getCmdData() {
        return cmdData;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getGetX() {
        return getX;
    }

    public void setGetX(int getX) {
        this.getX = getX;
    }

    public int getGetY() {
        return getY;
    }

    public void setGetY(int getY) {
        this.getY = getY;
    }

    public int getEventPageIndex() {
        return eventPageIndex;
    }

    public void setEventPageIndex(int eventPageIndex) {
        this.eventPageIndex = eventPageIndex;
    }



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

    public int getLocationW() {
        return locationW;
    }

    public void setLocationW(int locationW) {
        this.locationW = locationW;
    }

    public int getLocationH() {
        return locationH;
    }

    public void setLocationH(int locationH) {
        this.locationH = locationH;
    }

    public int getConsoleX() {
        return consoleX;
    }

    public void setConsoleX(int consoleX) {
        this.consoleX = consoleX;
    }

    public int getConsoleY() {
        return consoleY;
    }

    public void setConsoleY(int consoleY) {
        this.consoleY = consoleY;
    }

    public int getConsoleW() {
        return consoleW;
    }

    public void setConsoleW(int consoleW) {
        this.consoleW = consoleW;
    }

    public int getConsoleH() {
        return consoleH;
    }

    public void setConsoleH(int consoleH) {
        this.consoleH = consoleH;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Object getEventPageId() {
        return eventPageId;
    }

    public void setEventPageId(Object eventPageId) {
        this.eventPageId = eventPageId;
    }
    /**
     * Creates a new Gson per call; as in the other beans, null fields are omitted.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
