package com.belbevik.controller.net;

public class ApiConstance {
    public static final String WEB_API_BASE ="http://console.screen-host.example/screen_mobileh5/#/";

    public static final String API_BASE = System.getProperty("controller.api.base", "http://console.screen-host.example/api/");

    public static final String API_UPLOAD = "http://console.screen-host.example/attach/upload/attach/file";

}
