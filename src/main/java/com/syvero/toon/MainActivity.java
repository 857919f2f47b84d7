/*
 * Hosts two tab fragments in one container above a bottom tab bar. onCreate adds every fragment
 * once and hides all but the current one. Tapping another tab swaps them with hide and show, so
 * each fragment keeps its views. Tapping the current tab calls its onTabClick instead.
 */
package com.syvero.toon;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.business.contact.view.BJContactMainFragment;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toonlib.business.homepageround.view.CustomHomePageFragment;

/**
 * 主页面：底部标签切换首页与通讯录
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Indexes match tabTitles, and index 0 is shown first.
     */
    private final BaseFragment[] tabFragments = {new CustomHomePageFragment(), new BJContactMainFragment()};
    private final String[] tabTitles = {"首页", "通讯录"};
    private TextView[] tabViews;
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment transaction find this container.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 makes the container fill the space left above the tab bar.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout tabBar = new LinearLayout(this);
        root.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        tabViews = new TextView[tabTitles.length];
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabTitles.length; i++) {
            tabViews[i] = new TextView(this);
            tabViews[i].setText(tabTitles[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setPadding(0, 24, 0, 24);
            // The tab index is stored as the tag and read back in onClick.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            // Width 0 with equal weights splits the bar evenly between the tabs.
            tabBar.addView(tabViews[i], new LinearLayout.LayoutParams(0, -2, 1));
            transaction.add(container.getId(), tabFragments[i]);
            if (i != currentTab) {
                transaction.hide(tabFragments[i]);
            }
        }
        transaction.commit();
        markTabs();
    }

    @Override
    public void onClick(View v) {
        int tab = (Integer) v.getTag();
        if (tab == currentTab) {
            tabFragments[tab].onTabClick();
            return;
        }
        getFragmentManager().beginTransaction().hide(tabFragments[currentTab]).show(tabFragments[tab]).commit();
        currentTab = tab;
        markTabs();
    }

    private void markTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // Only the current tab is highlighted, and the others are grey.
            tabViews[i].setTextColor(i == currentTab ? Color.parseColor("#3F7FD0") : Color.GRAY);
        }
    }
}
