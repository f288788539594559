/*
 * Immutable place record: numeric latitude and longitude, a city code and a display text, all
 * fixed in the constructor.
 */
package com.brideria.shortvideo.bean;

import java.io.Serializable;

/** 选中的地点，PlaceSelectedActivity 以 "EXTRA_DATA" 返回 */
public class LocationsBean implements Serializable {

    /**
     * The fields are only primitives and Strings, so the whole object serialises intact when it is
     * passed as an Intent extra.
     */
    private double lat;
    private double lon;
    private String cityCode;
    private String content;

    public LocationsBean(double lat, double lon, String cityCode, String content) {
        this.lat = lat;
        this.lon = lon;
        this.cityCode = cityCode;
        this.content = content;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContent() {
        return content;
    }
}
