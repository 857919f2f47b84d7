/*
 * Wraps the platform LocationManager for GPS-only updates. start checks that a GPS provider exists
 * and is enabled and that location permission is granted. It then registers one LocationListener
 * on the main looper, which forwards each platform event to the current GPSLocationListener. stop
 * unregisters it and drops the listener, so events that arrive afterwards are ignored.
 */
package com.lorlafen.gpslocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.blelocate.LocationError;

/**
 * GPS 定位：在主线程回调定位结果和 GPS 开关状态
 */
public class GPSLocationManager {
    private static GPSLocationManager instance = null;
    private final Context appContext;
    private final LocationManager locationManager;
    private GPSLocationListener listener = null;

    private GPSLocationManager(Context ctx) {
        this.appContext = ctx.getApplicationContext();
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSLocationManager getInstances(Context ctx) {
        // A new application (a new process) gets a new instance.
        if (instance == null || instance.appContext != ctx.getApplicationContext()) {
            instance = new GPSLocationManager(ctx);
        }
        return instance;
    }

    /**
     * 开启 GPS 定位：成功返回 1，没有 GPS、GPS 未打开或没有权限返回 -7
     */
    public StatusThrowable start(GPSLocationListener gpsLocationListener) {
        // All three failures give the same GPS_OUT_OF_SERVICE code, so callers cannot tell them
        // apart.
        if (!locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new StatusThrowable(LocationError.GPS_OUT_OF_SERVICE, LocationError.getMessage(LocationError.GPS_OUT_OF_SERVICE));
        }
        // stop must run before the new listener is stored because it nulls the field; calling
        // start twice leaves only the latest listener, registered once.
        stop();
        listener = gpsLocationListener;
        // At most one update per 1000 ms with no minimum distance; callbacks run on the main
        // thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        return new StatusThrowable(1, "success");
    }

    public void stop() {
        locationManager.removeUpdates(locationListener);
        listener = null;
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.UpdateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.UpdateStatus(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.UpdateGPSProviderStatus(1);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Codes 1 and 2 follow the GPSLocationListener contract, and the provider name is not
            // passed on.
            if (listener != null) {
                listener.UpdateGPSProviderStatus(2);
            }
        }
    };
}
