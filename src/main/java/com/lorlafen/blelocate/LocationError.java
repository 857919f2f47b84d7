/*
 * Holds a locating error as a public code and message. The nine negative codes defined here map to
 * Chinese messages in a static table. The one-argument constructor fills the message from that
 * table, while the two-argument constructor takes the text as given. BLELocateCallbackHandler
 * switches on these same codes to decide which errors also stop navigation.
 */
package com.lorlafen.blelocate;

import java.util.HashMap;
import java.util.Map;

public class LocationError {
    /** 设备不支持蓝牙4.0*/
    public static final int ERROR_BLE_VERSION_LOW = -1;
    /** 蓝牙未打开 */
    public static final int ERROR_BLE_NOT_ON = -2;
    /** 定位文件错误 */
    public static final int ERROR_DATE_ERROR = -3;
    /** 定位核心错误 */
    public static final int ERROR_LOCATE_FAIL_JNI = -4;
    /** 蓝牙不匹配  没有扫描到部署的蓝牙*/
    public static final int ERROR_LOCATE_FAIL_NOTMATCH_BEACON = -5;
    /** 定位或位置服务未开启 */
    public static final int ERROR_LOCATION_PERSSION_NOT_ON = -6;
    /** gps不可用 */
    public static final int GPS_OUT_OF_SERVICE = -7;
    /** 扫描到的蓝牙数据为空*/
    public static final int ERROR_SCAN_EMPTY = -8;
    /** SD卡没有写权限 */
    public static final int ERROR_SDCARD_WRITER_FORBIDDEN = -9;

    /**
     * 定位错误码
     */
    public int errorCode;
    /**
     * 定位错误提示
     */
    public String errorMsg;
    /**
     * 定位错误信息
     */
    private static Map<Integer, String> Message = new HashMap<Integer, String>();

    static {
        // All nine codes from -1 to -9 are registered here. Any other code maps to null, and so
        // does the positive value 5 that the callback handler uses for a generic failure.
        Message.put(LocationError.ERROR_SCAN_EMPTY, "扫描不到蓝牙");
        Message.put(ERROR_SDCARD_WRITER_FORBIDDEN, "SD卡没有写权限");
        Message.put(LocationError.ERROR_BLE_NOT_ON, "蓝牙未开启");
        Message.put(LocationError.ERROR_BLE_VERSION_LOW, "设备不支持低功耗蓝牙4.0");
        Message.put(LocationError.ERROR_LOCATE_FAIL_JNI, "核心出错");
        Message.put(LocationError.ERROR_LOCATE_FAIL_NOTMATCH_BEACON, "没有扫描到部署的蓝牙");
        Message.put(LocationError.ERROR_DATE_ERROR, "定位文件错误");
        Message.put(LocationError.ERROR_LOCATION_PERSSION_NOT_ON, "android 6.0系统需要开启定位或位置服务");
        Message.put(LocationError.GPS_OUT_OF_SERVICE, "gps 不可用");
    }

    /**
     *
     * 错误码和错误信息对照
     *
     * @param status
     */
    public static String getMessage(int status) {
        // Plain map lookup on the boxed code, so an unregistered code returns null rather than
        // throwing.
        return Message.get(status);
    }

    public LocationError(int errorCode) {
        this.errorCode = errorCode;
        // For example, new LocationError(-2) gets the Bluetooth-not-enabled text, while new
        // LocationError(7) leaves errorMsg null.
        this.errorMsg = getMessage(errorCode);
    }

    public LocationError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        // Bypasses the table, so the code and the message need not agree.
        this.errorMsg = errorMsg;
    }

    /**
     * 错误码
     *
     * @return the errorCode 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 错误码
     *
     * @param errorCode the errorCode to set 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 错误提示
     *
     * @return the errorMsg 错误提示
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 错误提示
     *
     * @param errorMsg the errorMsg to set 错误提示
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
