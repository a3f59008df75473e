/*
 * Picks the freshest cached fix among enabled location providers and reports it through the
 * callback, on the calling thread. No new location request is started, so a device with no cached
 * fix on any provider fails. The callback is called exactly once: onFail(true) when neither
 * location permission is granted, onFail(false) when no fix is found, otherwise onSuccess.
 */
package com.xm.xmcommon.business.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * 系统定位：取各个定位源最近的一次位置
 */
public class XMLocationHelper {

    public static void startLocation(Context context, XMLocationCallback callback) {
        // Fails only when both fine and coarse are denied; either one granted lets the lookup
        // continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onFail(true);
            return;
        }
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; the newest fix by getTime wins,
            // e.g. a fix with time 2000 replaces one with time 1000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when no provider had a fix and when an exception stopped the loop before
        // any fix was kept.
        if (best == null) {
            callback.onFail(false);
            return;
        }
        XMLocationInfo info = new XMLocationInfo();
        // Coordinates go out as decimal strings, e.g. 31.2 becomes "31.2".
        info.setLat(String.valueOf(best.getLatitude()));
        info.setLng(String.valueOf(best.getLongitude()));
        callback.onSuccess(info);
    }
}
