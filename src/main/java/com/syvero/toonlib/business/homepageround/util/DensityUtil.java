/*
 * Converts dp values to pixels and looks up the status bar height.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel; for example, 10dp at density 1.75 gives 17.5 +
        // 0.5 = 18 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height resource.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
