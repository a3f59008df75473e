/*
 * Holds a latitude and longitude pair as two strings, each set and read through its own plain
 * accessor.
 */
package com.xm.xmcommon.business.location;

/**
 * 经纬度
 */
public class XMLocationInfo {

    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
