/*
 * Returns the city name from the string resources the app is built with.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.content.Context;

import com.syvero.toonlib.R;

/**
 * 随版本变化的内容
 */
public class VersionTransitionUtils {
    public String getCityName(Context context) {
        return context.getString(R.string.city_name);
    }
}
