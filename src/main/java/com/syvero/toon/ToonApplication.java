/*
 * Stores the application context in AppContextUtils, then registers a router handler that shows a
 * one-button alert dialog when the "/dialogUtils" route is called.
 */
package com.syvero.toon;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import com.syvero.toon.common.utils.AppContextUtils;
import com.tangxiaolv.router.AndroidRouter;

import java.util.Map;

public class ToonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextUtils.setAppContext(this);
        // 一个按钮的提示框：context、title、message
        AndroidRouter.register("toon", "viewProvider", "/dialogUtils", new AndroidRouter.RouteHandler() {
            @Override
            public void handle(Map<String, Object> params) {
                // The three params are cast directly, so a value of the wrong type throws
                // ClassCastException; the 确定 button has no listener and just closes the dialog.
                new AlertDialog.Builder((Context) params.get("context"))
                        .setTitle((String) params.get("title"))
                        .setMessage((String) params.get("message"))
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
