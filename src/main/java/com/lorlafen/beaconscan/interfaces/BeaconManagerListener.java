/*
 * Callback contract for BeaconManager: a batch of beacons each scan period, and a StatusThrowable
 * for failed start checks or scan failures.
 */
package com.lorlafen.beaconscan.interfaces;

import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;

import java.util.ArrayList;

public interface BeaconManagerListener {
    /** 每个扫描周期在主线程回调一次，没有扫描到时为空列表 */
    void onUpdateBeacon(ArrayList<Beacon> beacons);

    void onError(StatusThrowable throwable);
}
