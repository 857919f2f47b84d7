/*
 * Turns beacon readings into parallel arrays for LocateCore.locate and passes along the
 * BLELocateService option flags and the latest accelerometer sample. It then wraps the numbers
 * that come back in a LocPoint.
 */
package com.lorlafen.blelocate.core;

import com.genepoint.locatebt.LocateCore;
import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.blelocate.BLELocateService;
import com.lorlafen.blelocate.G;
import com.lorlafen.sensor.SensorServer;

import java.util.List;

/**
 * 定位计算：把一批蓝牙数据交给定位引擎
 */
public class BLELocateCore {

    /**
     * 标记一次导航的开始
     */
    public static void initTime() {
        LocateCore.initTime();
    }

    /**
     * Copies what the engine needs out of the list, which the caller clears afterwards.
     */
    public LocPoint locate(List<Beacon> beacons) {
        // Index i of every array describes the same beacon; an empty list gives zero-length
        // arrays.
        int n = beacons.size();
        String[] uuids = new String[n];
        String[] majors = new String[n];
        int[] minors = new int[n];
        int[] rssis = new int[n];
        for (int i = 0; i < n; i++) {
            Beacon beacon = beacons.get(i);
            uuids[i] = beacon.getUuid();
            // The major becomes four uppercase hex digits, e.g. 4660 becomes "1234" and 10 becomes
            // "000A".
            majors[i] = String.format("%04X", beacon.getMajor());
            minors[i] = beacon.getMinor();
            rssis[i] = beacon.getRssi();
        }
        double[] result = LocateCore.locate(uuids, majors, minors, rssis,
                BLELocateService.isEnableHeadingOptimize(), BLELocateService.isYAxisUpwardsFlag(),
                BLELocateService.isEnableJumpOptimize(), BLELocateService.isEnableSensorOptimize(),
                SensorServer.getLatestAcc());
        // The result is read as status, floor, x and y at indexes 0 to 3, and the floor is
        // truncated to int.
        LocPoint point = new LocPoint((int) result[1], result[2], result[3]);
        point.status = (int) result[0];
        point.building = G.buildingCode;
        point.type = 1;
        return point;
    }
}
