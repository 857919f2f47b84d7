/*
 * Opens an app by passing its address to the system as an ACTION_VIEW intent started from the
 * given activity; only the url field of the info is read.
 */
package com.syvero.toonlib.hybrid.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;

/**
 * 打开应用：把地址交给系统
 */
public class BJAppProvider {
    public static void openAppDisplay(Activity activity, BJOpenAppInfo info) {
        if (info.url == null) { // an item without an address opens nothing
            return;
        }
        // startActivity throws ActivityNotFoundException when nothing on the device handles the
        // address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
    }
}
