/*
 * Reads a device position and returns it as a LocationBean of latitude and longitude strings.
 * getLocationByGps tries the last known GPS fix first and hands off to getLocationByNet when GPS
 * is off or has no fix and the network provider exists and is enabled. getLocationByNet gets its
 * LocationManager from BaseUtils rather than from the caller's Context, so BaseUtils.init must
 * have run before it. One shared instance comes from getInstance.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.brideria.shortvideo.bean.LocationBean;

/**
 * GPS定位工具类
 */
public class BaseLocationUtils {
    private static BaseLocationUtils baseLocationUtils;
    /**
     * One listener shared by every getLocationByNet call; all its callbacks are empty, so nothing
     * it receives is stored.
     */
    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private BaseLocationUtils() {
    }

    /**
     * Synchronized so that two threads making the first call still end up with one instance.
     */
    public synchronized static BaseLocationUtils getInstance () {
        if (baseLocationUtils == null) {
            baseLocationUtils = new BaseLocationUtils();
        }
        return baseLocationUtils;
    }

    public LocationBean getLocationByGps(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // These defaults survive when no fix and no usable network provider is found, so the
        // caller then gets "0.0" for both values.
        double latitude = 0.0;
        double longitude = 0.0;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                // Checks the provider is present on the device before asking whether it is
                // enabled.
                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        //通过网络获取定位数据
                        return getLocationByNet();
                    }
                }
            }

        } else {
            // Same fallback as the no-fix branch above, used here because GPS itself is disabled.
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    //通过网络获取定位数据
                    return getLocationByNet();
                }
            }
        }

        // Coordinates become strings by concatenation, e.g. latitude 31.5 gives "31.5".
        return new LocationBean(latitude + "", longitude + "");
    }



    public LocationBean getLocationByNet() {
        // Uses the static BaseUtils context, so this throws a NullPointerException if
        // BaseUtils.init was never called.
        LocationManager manager = (LocationManager) BaseUtils.
                getSystemService(Context.LOCATION_SERVICE);
        // Asks the network provider for one fix, after which the listener is dropped. The listener
        // ignores it, and the result comes only from the last known fix read next.
        manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (null != location) {
            double lat = location.getLatitude(); // 获取纬度
            double lon = location.getLongitude();
            return new LocationBean(lat + "", lon + "");
        }
        // Without a network fix both values are empty strings, unlike the "0.0" defaults of the
        // GPS path.
        return new LocationBean("", "");
    }
}
