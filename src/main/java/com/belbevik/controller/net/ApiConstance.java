/*
 * Server address constants used by the network layer.
 */
package com.belbevik.controller.net;

public class ApiConstance {
    public static final String WEB_API_BASE ="https://console.screen-host.example/screen_mobileh5/#/";

    /**
     * Read once, when the class loads: setting the controller.api.base system property beforehand
     * replaces the default. Keep the trailing slash, since Retrofit requires one in a base URL.
     */
    public static final String API_BASE = System.getProperty("controller.api.base", "https://console.screen-host.example/api/");

    public static final String API_UPLOAD = "https://console.screen-host.example/attach/upload/attach/file";

}
