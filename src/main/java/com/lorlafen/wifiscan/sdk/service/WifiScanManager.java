/*
 * Runs a repeating Wi-Fi scan loop on the main thread. startWifiScaning triggers a scan and
 * schedules scanTask. Each run reschedules itself, reads the results of the previous scan, starts
 * the next scan and passes the results to the listener as a JSON string. The loop keeps running,
 * even with no listener or with Wi-Fi off, until stopWifiScaning removes it.
 */
package com.lorlafen.wifiscan.sdk.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.wifiscan.interfaces.WifiScanManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * wifi 扫描：每个扫描周期把扫描结果交给监听者
 */
public class WifiScanManager {
    /** wifi 未打开 */
    public static final int ERROR_WIFI_NOT_ON = -10;
    private static WifiScanManager instance = null;

    private final Context appContext;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WifiScanManagerListener listener = null;
    private long scanPeriod = 1000;

    private WifiScanManager(Context ctx) {
        appContext = ctx.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiScanManager getInstance(Context ctx) {
        // A new application (a new process) gets a new instance.
        if (instance == null || instance.appContext != ctx.getApplicationContext()) {
            instance = new WifiScanManager(ctx);
        }
        return instance;
    }

    public void setScanPeriodTime(long ms) {
        scanPeriod = ms;
    }

    /** 1: wifi 已打开 */
    public StatusThrowable getWifiStatus() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            return new StatusThrowable(1, "success");
        }
        return new StatusThrowable(ERROR_WIFI_NOT_ON, "wifi 未开启");
    }

    public void setWifiScanManagerListener(WifiScanManagerListener listener) {
        this.listener = listener;
    }

    public void startWifiScaning() {
        // Removing the pending task first keeps repeated start calls from running two loops at
        // once.
        handler.removeCallbacks(scanTask);
        wifiManager.startScan();
        handler.postDelayed(scanTask, scanPeriod);
    }

    public void stopWifiScaning() {
        handler.removeCallbacks(scanTask);
    }

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before any early return, so an error or a missing listener skips this
            // delivery but not later ones.
            handler.postDelayed(this, scanPeriod);
            if (listener == null) {
                return;
            }
            StatusThrowable status = getWifiStatus();
            // While the loop runs with Wi-Fi off, the listener gets ERROR_WIFI_NOT_ON every
            // period.
            if (status.getCode() != 1) {
                listener.onError(status);
                return;
            }
            JSONArray wifis = new JSONArray();
            try {
                for (ScanResult result : wifiManager.getScanResults()) {
                    // Each entry looks like {"ssid":"x","bssid":"y","level":-60}, with level being
                    // the signal strength the platform reports.
                    wifis.put(new JSONObject().put("ssid", result.SSID).put("bssid", result.BSSID).put("level", result.level));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The next scan starts only after the current results have been read.
            wifiManager.startScan();
            listener.onUpdateWifis(wifis.toString());
        }
    };
}
