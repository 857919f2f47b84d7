/*
 * Tints the search bar while the list scrolls.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUtil {
    private static final int DARK = Color.parseColor("#333333");

    /**
     * 搜索栏随列表上滑由白变深：fraction 0 为白色，1 为深色
     */
    public static void turnWhiteToBlaceColor(TextView cityText, View lineView, TextView searchText, ImageView searchIcon, float fraction) {
        // ArgbEvaluator blends white toward #333333 by fraction, so 0 gives white and 1 gives the
        // dark colour.
        int color = (Integer) new ArgbEvaluator().evaluate(fraction, Color.WHITE, DARK);
        cityText.setTextColor(color);
        searchText.setTextColor(color);
        searchIcon.setColorFilter(color);
        // The divider fades in with the same fraction: invisible at 0 and opaque at 1.
        lineView.setAlpha(fraction);
    }
}
