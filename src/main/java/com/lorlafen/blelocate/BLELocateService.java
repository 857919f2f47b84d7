/*
 * Runs indoor positioning from Bluetooth beacon scans, with GPS as the other mode, behind one
 * lazily created shared instance. startNavigation parses the building data description, then
 * either stops GPS and goes through updateModelData, which downloads or reuses the building model
 * file, to startLocate, which loads it into the native core and starts ranging, or stops beacon
 * scanning and starts GPS. Scan batches and GPS fixes are turned by the two listeners into Message
 * objects sent to locateHandler, the handler that setBleLocateListener hands its listener to.
 * Static fields hold the data path, versions, scan period and optimization switches, and outlive
 * destroyService.
 */
package com.lorlafen.blelocate;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.genepoint.locatebt.LocateCore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.lorlafen.beaconscan.interfaces.BeaconManagerListener;
import com.lorlafen.beaconscan.sdk.bean.Beacon;
import com.lorlafen.beaconscan.sdk.bean.StatusThrowable;
import com.lorlafen.beaconscan.sdk.service.BeaconManager;
import com.lorlafen.blelocate.core.BLELocateCallbackHandler;
import com.lorlafen.blelocate.core.BLELocateCore;
import com.lorlafen.blelocate.core.LocPoint;
import com.lorlafen.gpslocation.GPSLocationListener;
import com.lorlafen.gpslocation.GPSLocationManager;
import com.lorlafen.sensor.SensorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BLELocateService {
    private static String TAG = BLELocateService.class.getSimpleName();
    private static String SDK_VERSION = "V1.1.20171208";
    private static BLELocateService bleLocateServiceInstance = null;// 实例
    /**
     * -1 means no version was read; isNeedUpdateBuilding then skips the version comparison, so
     * only a missing model file triggers a download.
     */
    private static int serverVersion = -1;//从服务器获取的定位数据版本号
    /**
     * Rewritten by every construction; isInsideDataPath resolves building folders against it.
     */
    private static String buildingDataPath; // 手机下载的建筑离线数据包路径
    /**
     * Static and set by startNavigation, then read later by the download thread.
     */
    private static String downurl; // 更新下载地址
    /**
     * Only applied to the scanner when startBeaconScan runs.
     */
    private static int TIME_SCAN_PRERIOD = 1000; //扫描周期
    private static boolean isEnableSensorOptimize = true;//默认传感器优化算法，true:启动，false:关闭。
    private static boolean isEnableHeadingOptimize = true;//默认航向优化算法，true:启动，false:关闭。
    private static boolean isEnableJumpOptimize = false;//默认跳点优化算法，true:启动，false:关闭。
    private static boolean YAxisUpwardsFlag = true;//手机上方向。默认Y轴向上为手机正方向，false则，X轴为手机正方向。

    private String buildingCode = null;//从服务器获取的定位数据建筑楼层编号
    private BeaconManager brtBeaconManager = null;
    private boolean isServiceStarted = false; // 标记定位服务是否启动
    private BLELocateCallbackHandler locateHandler = null;
    private  BLELocateListener bleLocateListener = null;
    /**
     * Set back to true by startLocate, so the first batch after each model load is discarded.
     */
    private boolean firstScan = true;
    private SensorServer gpsensorManager = null;
    // 加速度传感器开启标识
    private boolean accFlag = false;
    // 蓝牙传感器开启标识
    private boolean bleScanFlag = false;
    private BLELocateCore bleLocateCore = null;
    private Context ctx = null;
    //  防止扫描个数永远为0的问题
    public int lastScanBeaconNum = 0;

    /**
     * 初始化蓝牙扫描服务
     */
    public StatusThrowable initBleScan(Context ctx) {
        // brtBeaconManager is only assigned here, and startBeaconScan uses it without a null
        // check, so this must run before indoor positioning starts.
        brtBeaconManager = BeaconManager.getInstance(ctx);
        return brtBeaconManager.startService();
    }

    /**
     * Creates the instance on the first call, or after destroyService cleared it; while one
     * exists, the ctx argument is ignored.
     */
    public static BLELocateService getInstance(Context ctx) {
        if (bleLocateServiceInstance == null) {
            bleLocateServiceInstance = new BLELocateService(ctx);
        }
        return bleLocateServiceInstance;
    }

    private BLELocateService(Context ctx) {
        this.ctx = ctx;
        // For example, external storage at /storage/emulated/0 and package com.example.app give
        // /storage/emulated/0/Android/data/com.example.app/files/bledata.
        buildingDataPath = getSDCardPath() + "/Android/data/" + getAppInfo(ctx) + "/files/bledata";
        File path = new File(buildingDataPath);
        if (!path.exists()) { // 若不存在就创建
            path.mkdirs();
        }
        gpsensorManager = SensorServer.getInstance(ctx);
        bleLocateCore = new BLELocateCore();
        // The handler is created here, before any listener can send to it.
        locateHandler = new BLELocateCallbackHandler(this);
        gpsLocationManager = GPSLocationManager.getInstances(ctx); //启动GPS  manager
    }

    /**
     * Receives each scan batch and turns it into a locate call or an error message.
     */
    private BeaconManagerListener rangingListener = new BeaconManagerListener() {
        // Reused buffer: cleared after each locate, replaced after a batch with no match.
        private List<Beacon> scanBeacons = new ArrayList<Beacon>(40);

        @Override
        public void onUpdateBeacon(ArrayList<Beacon> beacons) {
            // The first batch after a start is dropped without any message.
            if (firstScan) {
                firstScan = false;
                return;
            }
            LogDebug.w(TAG, "扫描蓝牙个数：" + beacons.size());
            // Two empty batches in a row behave differently: with counts 5, 0, 0 the first 0
            // restarts ranging and the second reports ERROR_SCAN_EMPTY, because lastScanBeaconNum
            // is 0 by then.
            if (beacons.size() == 0) {
                if (lastScanBeaconNum > 0) {
                    if (brtBeaconManager != null) {
                        brtBeaconManager.stopRanging();
                        //重启蓝牙服务
                        bleScanFlag = false;
                        startBeaconScan();
                    }
                } else {
                    Message m = new Message();
                    m.what = LocationError.ERROR_SCAN_EMPTY;
                    m.obj = new LocationError(LocationError.ERROR_SCAN_EMPTY);
                    locateHandler.sendMessage(m);
                }
                lastScanBeaconNum = 0;
            } else {
                lastScanBeaconNum = beacons.size();
                for (Beacon beacon : beacons) {
                    String uuid = beacon.getUuid();
                    int major = beacon.getMajor();
                    // The uuid must match a key exactly as scanned, while startLocate stores
                    // lowercase keys; the major is compared as four uppercase hex digits, e.g.
                    // 4660 becomes "1234" and 10 becomes "000A".
                    if (G.uuidMap.containsKey(uuid) && G.majorMap.containsKey(String.format("%04X",major))) {
                        scanBeacons.add(beacon);
                    }
                }
                // No scanned beacon belongs to the loaded building, so the batch ends in an error
                // and the buffer is replaced.
                if (scanBeacons == null || scanBeacons.size() == 0) {
                    //建筑数据没有对应的，增加-5错误返回
                    scanBeacons = new ArrayList<Beacon>(40);
                    Message m = new Message();
                    m.what = LocationError.ERROR_LOCATE_FAIL_NOTMATCH_BEACON;
                    m.obj = new LocationError(LocationError.ERROR_LOCATE_FAIL_NOTMATCH_BEACON);
                    locateHandler.sendMessage(m);
                    LogDebug.w(TAG, "-5 ,没有匹配的蓝牙");
                } else {
                    bleLocate(scanBeacons);
                    scanBeacons.clear();
                }
            }
        }

        @Override
        public void onError(StatusThrowable brtThrowable) {
            Message m = new Message();
            switch (brtThrowable.getCode()) {
                case -6:
                    m.what = LocationError.ERROR_LOCATION_PERSSION_NOT_ON;
                    m.obj = new LocationError(LocationError.ERROR_LOCATION_PERSSION_NOT_ON);
                    break;
                case -2:
                    m.what = LocationError.ERROR_BLE_NOT_ON;
                    m.obj = new LocationError(LocationError.ERROR_BLE_NOT_ON);
                    break;
                // 当前设备不支持蓝牙
                case -1:
                    LogDebug.w(TAG, "Ble Not support");
                    m.what = LocationError.ERROR_BLE_VERSION_LOW;
                    m.obj = new LocationError(LocationError.ERROR_BLE_VERSION_LOW);
                    break;
                default:
                    break;
            }
            locateHandler.sendMessage(m);
        }
    };

    /**
     * Status 0 sends the LocPoint with what 4; status 5 and every other nonzero status send what
     * 5, the latter carrying the status in its text, e.g. 3 gives "核心出错:3".
     */
    private void bleLocate(List<Beacon> scanBeacons) {
        // 进行定位计算
        LocPoint locResult = bleLocateCore.locate(scanBeacons);
        if (locResult.status == 0) {
            Message m = new Message();
            m.what = 4;
            m.obj = locResult;
            locateHandler.sendMessage(m);
        } else if(locResult.status == 5){// jni -5
            Message m = new Message();
            m.what = 5;
            m.obj = new LocationError(LocationError.ERROR_LOCATE_FAIL_NOTMATCH_BEACON);
            locateHandler.sendMessage(m);
            LogDebug.w(TAG, "jni -5 没有匹配蓝牙");
        }else {// 定位核心出错
            Message m = new Message();
            m.what = 5;
            m.obj = new LocationError(LocationError.ERROR_LOCATE_FAIL_JNI, "核心出错:" + locResult.status);
            locateHandler.sendMessage(m);
        }
    }

    /**
     * Assigned in the constructor, set to null by destroyService.
     */
    private GPSLocationManager gpsLocationManager;
    private  GPSLocationListener gpsLocationListener = new GPSLocationListener() {
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                // GPS fixes travel with what 4 like indoor results, so the listener gets both the
                // same way, with longitude before latitude.
                LocPoint pt= new LocPoint(0,location.getLongitude(),location.getLatitude());
                Message m = new Message();
                m.what = 4;
                m.obj = pt;
                locateHandler.sendMessage(m);
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {

        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            // Only status 2 is reported; other provider states are ignored.
            switch (gpsStatus) {
                case 2:
                    Message m = new Message();
                    m.what = LocationError.GPS_OUT_OF_SERVICE;
                    m.obj = new LocationError(LocationError.GPS_OUT_OF_SERVICE);
                    locateHandler.sendMessage(m);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始导航定位
     *
     * @param parVersionInfo 建筑定位数据版本信息(JSON)
     * @param locationType   定位方式，1为室内蓝牙定位，其它为GPS定位。
     */
    public void startNavigation(String parVersionInfo, int locationType) {
        // Keys are read in the order version, url, buildingCode; if one is missing or the text is
        // not JSON, that key and the ones after it keep their previous values and the method
        // continues.
        try {
            org.json.JSONObject con = NBSJSONObjectInstrumentation.init(parVersionInfo);
            serverVersion = con.getInt("version");
            downurl = con.getString("url");
            buildingCode = con.getString("buildingCode");
            G.buildingCode = buildingCode;
        } catch (JSONException e) {
            LogDebug.w(TAG, "ERROR:" + e);
        }
        if (locationType == 1) {
            if (gpsLocationManager != null) {
                gpsLocationManager.stop();  // 关闭GPS
            }
            // 启动定位服务
            if (isServiceStarted && bleScanFlag) { // 服务已启动,并室内定位已开启，直接返回
                return ;
            } else { //  服务未启动，开始
                // Runs before the accelerometer starts and before any model is loaded.
                BLELocateCore.initTime();
                // 加速度传感器启动
                if (gpsensorManager != null && isEnableSensorOptimize()) {
                    gpsensorManager.startCollectionACC();
                    accFlag = true;
                }
                //更新数据
                updateModelData(buildingCode, serverVersion);
            }
        } else {
            //加速度传感器停止
            if (gpsensorManager != null&&accFlag) {
                gpsensorManager.stopCollectionACC();
            }
            // Ranging is stopped and the listener removed only if startBeaconScan had run.
            if (isServiceStarted) { // 之前服务已启动
                if (this.brtBeaconManager != null) {
                    bleScanFlag = false;
                    // 停止扫描服务
                    this.brtBeaconManager.stopRanging(); // 停止搜索
                    // 注销监听
                    this.brtBeaconManager.setBeaconManagerListener(null);
                    LogDebug.w(TAG, "停止蓝牙定位");
                }
                isServiceStarted = false;
            }
            // 打开GPS
            StatusThrowable gpsThrowable = gpsLocationManager.start(gpsLocationListener);
            // GPS打开失败
            if (gpsThrowable.getCode() != 1) {
                // Any start result code other than 1 is reported as GPS out of service.
                Message m = new Message();
                m.what = LocationError.GPS_OUT_OF_SERVICE;
                m.obj = new LocationError(LocationError.GPS_OUT_OF_SERVICE);
                locateHandler.sendMessage(m);
            }
        }
    }

    /**
     * The folder and file paths use the field this.buildingCode, while the version check and saved
     * version use the parameter; the only caller passes the field.
     */
    private void updateModelData(String buildingCode, int serverVersion) {
        // 下载数据
        String path = buildingDataPath + "/" + this.buildingCode;
        File destDir = new File(path);
        // Rejects codes that resolve outside the data folder, such as "../x"; mkdir makes one
        // level, since the constructor created bledata. Both failures are reported as
        // ERROR_SDCARD_WRITER_FORBIDDEN.
        if (isInsideDataPath(destDir) && (destDir.exists() || destDir.mkdir())) {
            final String dataFile = buildingDataPath + "/" + this.buildingCode + "/modelbt.par";
            final File file = new File(dataFile);
            // Downloads when the model is missing or the server version differs from version.json;
            // otherwise the local model is used.
            if (!file.exists() || isNeedUpdateBuilding(buildingCode, serverVersion)) { // 不存在或需要更新都要下载
                // The download runs on its own thread, so startLocate and failure handling also
                // run there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is;
                        try {
                            URL url = new URL(downurl);
                            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                            // Only the connect time is bounded, at 3 seconds; reads have no
                            // timeout set.
                            conn.setConnectTimeout(3 * 1000);
                            conn.setRequestProperty("Charset", "utf-8");
                            // Any status other than 200 falls back to the existing local model.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                is = conn.getInputStream();
                                // The body goes to a temporary file that replaces the model only
                                // once it is whole, so an interrupted download keeps the old model.
                                // version.json is written after that, so a later start sees a
                                // mismatch again.
                                File tmp = new File(dataFile + ".tmp");
                                try (FileOutputStream fos = new FileOutputStream(tmp)) {
                                    byte[] buffer = new byte[1024];
                                    int len = 0;
                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                        // Flushed after each chunk of up to 1024 bytes.
                                        fos.flush();
                                    }
                                } finally {
                                    is.close();
                                }
                                // A failed rename throws into the catch below, which falls back to
                                // the existing model.
                                if (!tmp.renameTo(file)) {
                                    throw new IOException("cannot replace " + dataFile);
                                }
                                // 保存本地版本数据
                                SaveLoaclDataVersion(buildingCode, serverVersion);
                                startLocate(dataFile);
                            } else {
                                updateModelDataFail(buildingCode);
                            }
                        } catch (IOException e) {
                            // MalformedURLException is an IOException, so a bad or missing url
                            // also lands here.
                            updateModelDataFail(buildingCode);
                        }
                    }
                }).start();
            } else { // 本地模型已经存在
                // Starts at once on the calling thread, without a new thread.
                startLocate(dataFile);
            }

        } else {
            Message m = new Message();
            m.what = LocationError.ERROR_SDCARD_WRITER_FORBIDDEN;
            m.obj = new LocationError(LocationError.ERROR_SDCARD_WRITER_FORBIDDEN);
            locateHandler.sendMessage(m);
        }

    }

    /**
     * 建筑数据下载失败，判断本地文件是否存在，存在则直接启动室内定位，否则返回定位失败
     */
    private void updateModelDataFail(String buildingCode) {
        final String dataFile2 = buildingDataPath + "/" + buildingCode + "/modelbt.par";
        final File file = new File(dataFile2);
        // With no model on disk the data error is reported; with one, positioning starts from it
        // even though the download failed.
        if (!file.exists()) {
            Message m = new Message();
            m.what = LocationError.ERROR_DATE_ERROR;
            m.obj = new LocationError(LocationError.ERROR_DATE_ERROR);
            locateHandler.sendMessage(m);
        } else {
            startLocate(dataFile2);
        }
    }

    /**
     * locateHandler exists from the constructor on, so the listener reaches it at once.
     */
    public void setBleLocateListener(BLELocateListener bleLocateListener) {
        this.bleLocateListener = bleLocateListener;
        if (locateHandler != null) {
            locateHandler.setCallback(this.bleLocateListener);
        }
    }

    /**
     * Native init fills up to ten uuid and major strings from the model file; a nonzero return is
     * reported as a data error.
     */
    private void startLocate(String dataFile) {
        // 加载建筑模型, 并初始化模型边界点, 初始化定位参数
        String[] uuidArr = new String[10];
        String[] majorArr = new String[10];
        Integer size = new Integer(0);
        int initStatus = LocateCore.init(dataFile, uuidArr, majorArr, size);
        LogDebug.i(TAG, "LocateCore.init:" + initStatus + " uuidList:" + Arrays.toString(uuidArr) + " majorList:" + Arrays.toString(majorArr));
        if (initStatus == 0) {
            // Capped so the loop never indexes past the ten-element arrays.
            if (size > 10) size = 10;
            for (int m = 0; m < size; m++) {
                // Uuids are lowercased to match scanned uuids, majors kept as returned; entries
                // are only added, never removed, so keys from an earlier model stay.
                G.uuidMap.put(uuidArr[m].toLowerCase(), true);
                G.majorMap.put(majorArr[m], true);
            }
            // The first batch after loading is dropped by rangingListener.
            firstScan = true;
            startBeaconScan();
        } else {
            Message m = new Message();
            m.what = LocationError.ERROR_DATE_ERROR;
            m.obj = new LocationError(LocationError.ERROR_DATE_ERROR);
            locateHandler.sendMessage(m);
        }
    }

    /**
     * 启动蓝牙服务扫描蓝牙数据
     */
    private void startBeaconScan() {
        // Set on every call, so a new interval reaches the scanner even when ranging is already
        // on.
        brtBeaconManager.setScanPeriodTime(TIME_SCAN_PRERIOD);  // 设置扫描时长
        // 监听
        if (!bleScanFlag) { // 蓝牙室内扫描未启动
            this.brtBeaconManager.setBeaconManagerListener(rangingListener);
            // 启动蓝牙搜索
            brtBeaconManager.startRanging();
            bleScanFlag = true;
            LogDebug.w(TAG, "startBeaconScan");
        }
        // Marked started even when ranging was already running.
        isServiceStarted = true;
    }

    /**
     * 设置蓝牙定位时间间隔，默认1000ms
     * 低于200ms时使用默认值
     */
    public void setLocateTimeInterval(int intervalTime) {
        // Values under 200 fall back to 1000, not to 200: 150 gives 1000, 500 gives 500.
        if (intervalTime < 200) {
            TIME_SCAN_PRERIOD = 1000;
        } else {
            TIME_SCAN_PRERIOD = intervalTime;
        }
    }

    /**
     * 停止室内导航定位服务
     */
    public void stopNavigation() {
        // 加速度传感器停止
        if (gpsensorManager != null&&accFlag) {
            // accFlag is not cleared, so a later stop calls stopCollectionACC again.
            gpsensorManager.stopCollectionACC();
        }
        // GPS manager 关闭
        if (gpsLocationManager != null)
            gpsLocationManager.stop();
        // Mirrors the GPS branch of startNavigation, which stops ranging the same way.
        if (isServiceStarted) {
            if (this.brtBeaconManager != null) {
                bleScanFlag = false;
                // 停止扫描服务
                this.brtBeaconManager.stopRanging(); // 停止搜索
                // 注销监听
                this.brtBeaconManager.setBeaconManagerListener(null);
                LogDebug.w(TAG, "停止蓝牙定位");
            }
            isServiceStarted = false;
        }
    }

    /**
     * 销毁定位服务
     */
    public void destroyService() {
        // GPS, the accelerometer and scanning are stopped first. The next getInstance builds a
        // new instance and recreates the data folder. Static settings such as the interval,
        // optimization flags and serverVersion survive.
        stopNavigation();
        // Runs after stopNavigation so ranging has ended before the scan service stops.
        if (brtBeaconManager != null) {
            brtBeaconManager.stopService();
        }
        // The static instance field is cleared through this.
        this.bleLocateServiceInstance = null;
        this.gpsensorManager = null;
        this.brtBeaconManager = null;
        this.gpsLocationManager  = null;
    }

    /**
     * Both values are written only when enable is true; a call with false changes nothing.
     */
    public void setHeadingOptimizationEnable(boolean enable, boolean YAxisUpwardsFlag) {
        if (enable) {
            this.YAxisUpwardsFlag = YAxisUpwardsFlag;
            this.isEnableHeadingOptimize = enable;
        }
    }

    /**
     * Writes the static flag read by isEnableJumpOptimize, so it holds for every instance.
     */
    public void setJumpOptimizationEnable(boolean enable) {
        this.isEnableJumpOptimize = enable;
    }

    /**
     * startNavigation reads this before starting the accelerometer.
     */
    public void setSensorOptimizationEnable(boolean enable) {
        this.isEnableSensorOptimize = enable;
    }

    public static boolean isYAxisUpwardsFlag() {
        return YAxisUpwardsFlag;
    }

    public static boolean isEnableHeadingOptimize() {
        return isEnableHeadingOptimize;
    }

    public static boolean isEnableSensorOptimize() {
        return isEnableSensorOptimize;
    }

    public static boolean isEnableJumpOptimize() {
        return isEnableJumpOptimize;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /* ---------------------------工具方法---------------------------- */
    private int getLocalDataVersion(String buildingCode) { // 获取本地建筑定位数据版本
        int localversion = 0;
        StringBuffer stringBuffer = new StringBuffer();
        File file = new File(buildingDataPath + "/" + buildingCode + "/version" + ".json");
        if (file.exists()) {
            try {
                FileReader fileReader = new FileReader(file);
                LineNumberReader lineNumberReader = new LineNumberReader(fileReader);
                String data = "";
                while ((data = lineNumberReader.readLine()) != null) {
                    stringBuffer.append(data);
                }
                lineNumberReader.close();
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(stringBuffer.toString());
                localversion = jsonObject.getInt("dataVersion");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localversion;
    }

    /**
     * Overwrites version.json with buildingCode and dataVersion plus a newline; errors are only
     * printed.
     */
    private void SaveLoaclDataVersion(String buildingCode, int serverdataVersion) { // 保存本地建筑定位数据版本
        try (FileOutputStream fos = new FileOutputStream(buildingDataPath + "/" + buildingCode + "/version" + ".json")) {
            JSONObject stepTimeObj = new JSONObject();
            try {
                stepTimeObj.put("buildingCode", buildingCode);
                stepTimeObj.put("dataVersion", serverdataVersion);
                fos.write((stepTimeObj + "\n").getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private boolean isNeedUpdateBuilding(String buildingCode, int serverVersion) { // 是否需要更新模型数据
        boolean result = false;
        // With no server version the local version is not consulted and no update is requested.
        if (serverVersion != -1) {
            int localDataVersion = getLocalDataVersion(buildingCode);
            if (localDataVersion != serverVersion) { // 本地定位数据与服务器数据版本不一致，重新下载
                result = true;
            }
        }
        return result;
    }

    /**
     * Canonical paths resolve ".." and links: with base /x/bledata, /x/bledata/../y becomes /x/y
     * and fails; the separator also rejects /x/bledata2.
     */
    private static boolean isInsideDataPath(File dir) { // 判断目录是否位于建筑数据目录下
        try {
            String base = new File(buildingDataPath).getCanonicalPath();
            String target = dir.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null if getPackageName throws.
     */
    private static String getAppInfo(Context ctx) { // 获取软件包名
        String appInfo = null;
        try {
            appInfo = ctx.getPackageName();
        } catch (Exception e) {
        }
        return appInfo;
    }

    /**
     * Falls back to the system root directory when external storage is not mounted.
     */
    private String getSDCardPath() { // 获取sdcard 路径
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            sdDir = Environment.getRootDirectory();
        }
        return sdDir.getPath();
    }


}
