/*
 * Holds the application Context for the process. It stays null until setAppContext is called.
 */
package com.syvero.toon.common.utils;

import android.content.Context;

public class AppContextUtils {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
