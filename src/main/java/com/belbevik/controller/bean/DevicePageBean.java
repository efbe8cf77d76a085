/*
 * Holds one device's page data: the webpage as a raw org.json object, the device IP and id, and a
 * WebPageBean.
 */
package com.belbevik.controller.bean;

import org.json.JSONObject;

public class DevicePageBean {

    JSONObject webpage;

    public JSONObject getWebpage() {
        return webpage;
    }

    public void setWebpage(JSONObject webpage) {
        this.webpage = webpage;
    }
    String deviceIp;
    int deviceId;
    /**
     * Public as well as reachable through getWebPageBean and setWebPageBean, so callers may use
     * either path.
     */
    public WebPageBean webPageBean;

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public WebPageBean getWebPageBean() {
        return webPageBean;
    }

    public void setWebPageBean(WebPageBean webPageBean) {
        this.webPageBean = webPageBean;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
