/*
 * Shows short toasts through the application Context. The resource-id overload resolves the text
 * first, then delegates to the text overload.
 */
package com.syvero.toon.common.utils;

import android.widget.Toast;

public class ToastUtil {
    public static void showTextViewPrompt(String msg) {
        Toast.makeText(AppContextUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTextViewPrompt(int resId) {
        showTextViewPrompt(AppContextUtils.getAppContext().getString(resId));
    }
}
