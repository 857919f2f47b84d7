/*
 * Writes each operation record as one space-joined info line under the TNLLogger tag; the context
 * argument is not read.
 */
package com.syvero.toon.log;

import android.content.Context;
import android.util.Log;

/**
 * 操作日志：上传服务不在本工程，记录写入系统日志
 */
public class TNLLogger {
    public static void OptInfoSubmit(Context context, String userId, String type, String code, String objectId, String extra, String source) {
        Log.i("TNLLogger", "opt " + type + " " + code + " " + userId + " " + objectId + " " + extra + " " + source);
    }
}
