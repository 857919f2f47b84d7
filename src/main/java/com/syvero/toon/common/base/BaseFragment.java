/*
 * Builds the root layout of each page in code and leaves the header and the body to subclasses.
 * onCreateView stacks a placeholder the height of the status bar, a 48dp header area, a 1px
 * divider and the content below them. It calls onCreateHeader before onCreateContentView. The
 * class also offers an onShow hook that runs on resume when the page is visible, an onTabClick
 * hook and one reusable loading dialog.
 */
package com.syvero.toon.common.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;

/**
 * 页面基类：状态栏占位、标题栏、分割线，其下为页面内容
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected View mViewTop;
    protected View mDivideLine;
    private ProgressDialog loadingDialog;

    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    public abstract View onCreateContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        RelativeLayout root = new RelativeLayout(context);
        mViewTop = new View(context);
        // Generated ids let the BELOW rules refer to each view.
        mViewTop.setId(View.generateViewId());
        root.addView(mViewTop, new RelativeLayout.LayoutParams(-1, DensityUtil.getStatusBarHeight(context)));
        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setId(View.generateViewId());
        root.addView(headerLayout, below(mViewTop, DensityUtil.dip2px(context, 48)));
        mDivideLine = new View(context);
        mDivideLine.setId(View.generateViewId());
        mDivideLine.setBackgroundColor(Color.LTGRAY);
        root.addView(mDivideLine, below(headerLayout, 1));
        // The returned Header is not used here; only what is added to headerLayout appears on
        // screen.
        onCreateHeader(headerLayout);
        // Content height -1 (MATCH_PARENT) under the divider, so the content takes the rest of the
        // page.
        root.addView(onCreateContentView(), below(mDivideLine, -1));
        return root;
    }

    private static RelativeLayout.LayoutParams below(View anchor, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        params.addRule(RelativeLayout.BELOW, anchor.getId());
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages, such as the tabs MainActivity keeps hidden, skip onShow.
        if (!isHidden()) {
            onShow();
        }
    }

    /**
     * 每次页面可见地恢复时调用
     */
    protected void onShow() {
    }

    /**
     * 点击当前已显示的底部标签时调用
     */
    public void onTabClick() {
    }

    public void showLoadingDialog(boolean cancelable) {
        // Created once and reused; each call updates cancelable before showing the dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was created or it is no longer showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
