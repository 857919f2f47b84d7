/*
 * Callbacks that GPSLocationManager forwards from the platform LocationListener, one method for
 * each platform event.
 */
package com.lorlafen.gpslocation;

import android.location.Location;
import android.os.Bundle;

public interface GPSLocationListener {
    void UpdateLocation(Location location);

    void UpdateStatus(String provider, int status, Bundle extras);

    /** 1: GPS 打开，2: GPS 关闭 */
    void UpdateGPSProviderStatus(int gpsStatus);
}
