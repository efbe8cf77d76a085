/*
 * Holds one mapCity string; toString prints it as MapCityBean{mapCity='Paris'}, or mapCity='null'
 * when unset.
 */
package com.belbevik.controller.bean;

public class MapCityBean {
    @Override
    public String toString() {
        return "MapCityBean{" +
                "mapCity='" + mapCity + '\'' +
                '}';
    }

    public String getMapCity() {
        return mapCity;
    }

    public void setMapCity(String mapCity) {
        this.mapCity = mapCity;
    }

    private String mapCity;
}
