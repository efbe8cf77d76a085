/*
 * String keys shared across the app. They cover slide directions, device id, page and name, scene
 * and subpage lists, interact page name, device IP, web page entry/id/URL, and a location given as
 * x, y, width and height.
 */
package com.belbevik.controller.utils;

public class Constants {
    public static final String SLIDE_LEFT_RIGHT = "slideLeftRight";
    public static final String SLIDE_UP_DOWN = "slideUpDown";

    public static final String DEVICEID = "deviceId";
    public static final String DEVICEPAGE = "devicePage";
    public static final String NAME = "name";

    public static final String SCENELIST = "sceneList";
    public static final String SUBPAGELIST = "subpageList";
    public static final String INTERACTOAGENAME = "interactPageName";

    public static final String DEVICEIP = "deviceIp";//设备IP地址

    public static final String WEBPAGE = "webpage";
    public static final String WEBPAGEID = "webpageId";
    public static final String WEBPAGEURL = "webpageUrl";

    /**
     * The four location keys together describe one rectangle: position x and y, then width and
     * height.
     */
    public static final String LOCATIONX = "locationX";
    public static final String LOCATIONY = "locationY";
    public static final String LOCATIONW = "locationW";
    public static final String LOCATIONH = "locationH";
}
