package com.syvero.toon;

import android.app.Application;

import com.syvero.toon.common.utils.AppContextUtils;

public class ToonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextUtils.setAppContext(this);
    }
}
