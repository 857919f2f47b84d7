/*
 * A RecyclerView for the home page list that adds only the constructor used when inflating from
 * layout XML.
 */
package com.syvero.toonlib.business.homepageround.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页列表
 */
public class BetterRecyclerView extends RecyclerView {
    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
