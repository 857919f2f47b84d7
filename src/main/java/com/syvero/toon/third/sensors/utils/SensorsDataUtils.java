/*
 * Records each tracked event name as one info line in the system log.
 */
package com.syvero.toon.third.sensors.utils;

import android.util.Log;

/**
 * 埋点：上传服务不在本工程，事件写入系统日志
 */
public class SensorsDataUtils {
    public static void track(String event) {
        Log.i("SensorsData", "track " + event);
    }
}
