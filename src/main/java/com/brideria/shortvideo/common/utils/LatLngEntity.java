/*
 * Immutable latitude and longitude pair built from a comma-separated string, two doubles, or an
 * AMap LatLonPoint.
 */
package com.brideria.shortvideo.common.utils;

import com.amap.api.services.core.LatLonPoint;

public class LatLngEntity {
    private final double latitude;
    private final double longitude;

    /**
     * Expects "longitude,latitude", e.g. "116.4,39.9" gives longitude 116.4 and latitude 39.9; a
     * missing comma or non-numeric part throws.
     */
    public LatLngEntity(String lngLat) {
        this.longitude = Double.parseDouble(lngLat.split(",")[0]);
        this.latitude = Double.parseDouble(lngLat.split(",")[1]);
    }

    /**
     * Takes latitude first, the reverse of the string form.
     */
    public LatLngEntity(double lat, double lng) {
        this.longitude = lng;
        this.latitude = lat;
    }

    public LatLngEntity(LatLonPoint latLonPoint) {
        this.longitude = latLonPoint.getLongitude();
        this.latitude = latLonPoint.getLatitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
