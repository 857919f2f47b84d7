/*
 * Builds a screen with a fixed title bar above a content area that fills the rest. Subclasses fill
 * the bar in onCreateHeader and return the content view from onCreateContentView, both during
 * onCreate.
 */
package com.syvero.toon.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;

/**
 * 带标题栏的页面：标题栏在上，页面内容在下
 */
public abstract class BaseTitleActivity extends Activity {

    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    public abstract View onCreateContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        // The bar is 48dp high and full width; for example, at density 2.0 that is 96 px. It is
        // attached before onCreateHeader runs, so the subclass fills a layout that is already in
        // place.
        root.addView(headerLayout, new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this, 48)));
        onCreateHeader(headerLayout);
        // Height 0 with weight 1 lets the content take all height left below the bar.
        root.addView(onCreateContentView(), new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }
}
