/*
 * The home page's pull-to-refresh frame: a PtrClassicFrameLayout with only the layout-inflation
 * constructor and no behaviour of its own.
 */
package com.syvero.toonlib.business.homepageround.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 首页下拉刷新
 */
public class HomePtrClassicFrameLayout extends PtrClassicFrameLayout {
    public HomePtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
