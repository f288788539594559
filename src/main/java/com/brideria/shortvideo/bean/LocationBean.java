/*
 * Immutable pair of latitude and longitude kept as text. Both are set once in the constructor and
 * only read afterwards.
 */
package com.brideria.shortvideo.bean;

/** 定位结果（经纬度文本） */
public class LocationBean {

    private String latitude;
    private String longitude;

    public LocationBean(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
