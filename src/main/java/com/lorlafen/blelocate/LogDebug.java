/*
 * Thin pass-throughs to android.util.Log at warn and info levels.
 */
package com.lorlafen.blelocate;

import android.util.Log;

public class LogDebug {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
