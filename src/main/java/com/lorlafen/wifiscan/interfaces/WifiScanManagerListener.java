/*
 * Callback contract for WifiScanManager: periodic scan results as JSON text, or a status error.
 */
package com.lorlafen.wifiscan.interfaces;

import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;

public interface WifiScanManagerListener {
    /** 每个扫描周期在主线程回调一次：ssid、bssid、level 组成的 JSON 数组 */
    void onUpdateWifis(String data);

    void onError(StatusThrowable throwable);
}
