/*
 * Scans for Bluetooth LE advertisements, decodes iBeacon frames and hands them over in batches on
 * the main thread. startRanging runs the startService checks, then starts one scan whose callback
 * fills heardBeacons. periodTask runs every scanPeriod milliseconds on the main-thread handler; it
 * takes a snapshot of that map, empties it and passes the list to the listener. stopRanging
 * cancels the task, stops the scan and drops pending readings. stopService also clears the
 * listener and the shared instance.
 */
package com.lorlafen.beaconscan.sdk.service;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.lorlafen.beaconscan.interfaces.BeaconManagerListener;
import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.blelocate.LocationError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙 iBeacon 扫描：每个扫描周期把这段时间听到的 beacon 交给监听者
 */
public class BeaconManager {
    private static final int APPLE_COMPANY_ID = 0x004C;
    private static BeaconManager instance = null;

    private final Context appContext;
    /**
     * Bound to the main looper, so periodTask and error callbacks run on the main thread whichever
     * thread starts ranging.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // uuid:major:minor -> 本周期最新的一次
    private final Map<String, Beacon> heardBeacons = new LinkedHashMap<String, Beacon>();
    private BeaconManagerListener listener = null;
    /**
     * Non-null exactly while a scan is registered: startRanging checks it to avoid starting a
     * second scan, and stopRanging checks it to know there is one to stop.
     */
    private BluetoothLeScanner scanner = null;
    private int scanPeriod = 1000;

    private BeaconManager(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    public static synchronized BeaconManager getInstance(Context ctx) {
        // A new application (a new process) gets a new instance.
        if (instance == null || instance.appContext != ctx.getApplicationContext()) {
            instance = new BeaconManager(ctx);
        }
        return instance;
    }

    /**
     * 检查蓝牙状态：-1 不支持低功耗蓝牙，-2 蓝牙未打开，-6 没有定位权限或位置服务未开启，1 可以扫描
     */
    public StatusThrowable startService() {
        // Checks run in a fixed order and the first failure is the one reported, e.g. Bluetooth
        // off plus missing location permission gives ERROR_BLE_NOT_ON.
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return error(LocationError.ERROR_BLE_VERSION_LOW);
        }
        if (!adapter.isEnabled()) {
            return error(LocationError.ERROR_BLE_NOT_ON);
        }
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || !locationManager.isLocationEnabled()) {
            return error(LocationError.ERROR_LOCATION_PERSSION_NOT_ON);
        }
        return new StatusThrowable(1, "success");
    }

    public void setScanPeriodTime(int ms) {
        scanPeriod = ms;
    }

    public void setBeaconManagerListener(BeaconManagerListener listener) {
        this.listener = listener;
    }

    public synchronized void startRanging() {
        final StatusThrowable status = startService();
        // Failure is reported through the listener, posted to the main thread, and not returned;
        // the listener field is read when the post runs, so a listener set right after this call
        // still gets the error.
        if (status.getCode() != 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(status);
                    }
                }
            });
            return;
        }
        // A repeated call while scanning still runs the checks but starts no second scan or timer.
        if (scanner == null) {
            scanner = getAdapter().getBluetoothLeScanner();
            scanner.startScan(scanCallback);
            handler.postDelayed(periodTask, scanPeriod);
        }
    }

    public synchronized void stopRanging() {
        handler.removeCallbacks(periodTask);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
        synchronized (heardBeacons) {
            heardBeacons.clear();
        }
    }

    public synchronized void stopService() {
        stopRanging();
        listener = null;
        // With the singleton cleared, the next getInstance builds a fresh manager; code still
        // holding this object keeps a stopped instance with no listener.
        instance = null;
    }

    private final Runnable periodTask = new Runnable() {
        @Override
        public void run() {
            ArrayList<Beacon> beacons;
            synchronized (heardBeacons) {
                // Copying and clearing under one lock means a reading added by the scan callback
                // lands in this batch or the next and is never lost between them.
                beacons = new ArrayList<Beacon>(heardBeacons.values());
                heardBeacons.clear();
            }
            // Posted before the listener runs, so a listener that stops ranging also stops this.
            handler.postDelayed(this, scanPeriod);
            if (listener != null) {
                listener.onUpdateBeacon(beacons);
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Beacon beacon = parseIBeacon(result);
            if (beacon != null) {
                synchronized (heardBeacons) {
                    // put replaces an earlier reading with the same uuid:major:minor key, but
                    // LinkedHashMap keeps that key's first position, so each batch lists beacons
                    // in the order they were first heard that period.
                    heardBeacons.put(beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor(), beacon);
                }
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            // The status code is ERROR_BLE_VERSION_LOW and the scan error code goes into the text,
            // e.g. "scan failed:2"; scanner stays set, so a new scan needs stopRanging before
            // startRanging.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(new StatusThrowable(LocationError.ERROR_BLE_VERSION_LOW, "scan failed:" + errorCode));
                    }
                }
            });
        }
    };

    /**
     * iBeacon 帧：0x02 0x15，16 字节 uuid，2 字节 major，2 字节 minor，1 字节发射功率
     */
    private static Beacon parseIBeacon(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
        // 23 bytes is 2 header, 16 uuid, 2 major, 2 minor and 1 power byte; shorter payloads or
        // other headers return null, and the power byte is not read.
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        long high = 0;
        long low = 0;
        // The uuid is built as two big-endian 64-bit halves from bytes 2-9 and 10-17; & 0xff stops
        // sign extension, e.g. byte 0xC8 is -56 but contributes 200.
        for (int i = 0; i < 8; i++) {
            high = (high << 8) | (data[2 + i] & 0xff);
            low = (low << 8) | (data[10 + i] & 0xff);
        }
        // Big-endian unsigned 16-bit, e.g. bytes 0x12 0x34 give 4660; the range is 0 to 65535.
        int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        return new Beacon(new UUID(high, low).toString(), major, minor, result.getRssi());
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private static StatusThrowable error(int code) {
        return new StatusThrowable(code, LocationError.getMessage(code));
    }
}
