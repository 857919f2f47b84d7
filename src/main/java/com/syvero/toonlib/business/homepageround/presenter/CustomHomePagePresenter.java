/*
 * Loads the home screen's data and routes its navigation. onShow starts independent background
 * requests for verification status, verification info, weather and the home page, and each result
 * updates the View on the main thread. The last accepted home reply is kept for the "more apps"
 * and search links. A private broadcast reloads the home page, and onDestroyPresenter removes that
 * receiver.
 */
package com.syvero.toonlib.business.homepageround.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvero.toon.common.utils.HttpUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.db.FirstPageInfo;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.presenter.BJAppProvider;

import java.io.IOException;

/**
 * 首页数据：首页、天气、实名信息从后台获取
 */
public class CustomHomePagePresenter implements CustomHomePageContract.Presenter {
    /** 收到此广播时重新加载首页 */
    public static final String ACTION_REFRESH_HOMEPAGE = "com.syvero.toon.action.REFRESH_HOMEPAGE";

    private final CustomHomePageContract.View view;
    private final Activity activity;
    /**
     * Stays null until the first accepted reply; JumpmoreApp and JumpSearch do nothing until then.
     */
    private HomePageResponse homeData;
    private BroadcastReceiver refreshReceiver;

    public CustomHomePagePresenter(CustomHomePageContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void onShow(boolean showLoading, boolean loadAuth, final boolean loadLife) {
        if (showLoading) {
            view.showLoadingDialogs(true);
        }
        // The two verification requests run in parallel and may complete in either order.
        if (loadAuth) {
            updateAuthStatus();
            getUserApproveInfo();
        }
        // A weather failure is ignored and leaves the previous weather display unchanged.
        if (loadLife) {
            HttpUtil.get("weather.json", LifeBean.class, new HttpUtil.Callback<LifeBean>() {
                @Override
                public void onResult(LifeBean data, IOException error) {
                    if (data != null) {
                        view.setWeatherInfo(data);
                    }
                }
            });
        }
        // The home page reloads on every call, whichever flags are set.
        HttpUtil.get("home.json", HomePageResponse.class, new HttpUtil.Callback<HomePageResponse>() {
            @Override
            public void onResult(HomePageResponse data, IOException error) {
                // Null data means a network, HTTP or parse failure, so the view shows the offline
                // state plus the empty view.
                if (data == null) {
                    view.ShownetStatus();
                    view.showEmpty(true, true);
                } else if (data.getCode() != 0) {
                    view.showToast(data.getMessage());
                    view.showEmpty(true, true);
                } else if (data.getAppGroups() == null || data.getAppGroups().isEmpty()) {
                    view.showEmpty(true, true);
                } else {
                    homeData = data;
                    view.showEmpty(false, false);
                    view.setFirstPageInfo(data);
                    view.setNavSearchHint(data.getSearchHint());
                    // The background is applied only with a weather refresh, so
                    // broadcast-triggered reloads keep the current header.
                    if (loadLife) {
                        view.setHeadViewBack(data.getBackground());
                    }
                    view.userRegister(data.getToonNum());
                }
                // Runs in every branch, so the spinner and refresh indicator always close.
                view.refreshComplete();
                view.dismissLoadingDialogs();
            }
        });
    }

    @Override
    public void updateAuthStatus() {
        HttpUtil.get("audit_status.json", TNPUserNewAuditStatus.class, new HttpUtil.Callback<TNPUserNewAuditStatus>() {
            @Override
            public void onResult(TNPUserNewAuditStatus data, IOException error) {
                if (data != null) {
                    view.setUserApproveUpgrade(data);
                }
            }
        });
    }

    @Override
    public void getUserApproveInfo() {
        HttpUtil.get("audit_info.json", TNPUserNewAuditInfo.class, new HttpUtil.Callback<TNPUserNewAuditInfo>() {
            @Override
            public void onResult(TNPUserNewAuditInfo data, IOException error) {
                if (data != null) {
                    view.setUserApproveStatus(data);
                }
            }
        });
    }

    @Override
    public void setRefreshFrameReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast reloads only the home list, with no loading dialog, verification or
                // weather request.
                onShow(false, false, false);
            }
        };
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        activity.registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_HOMEPAGE), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyPresenter() {
        // The null check makes the call harmless if no receiver was registered or it was already
        // removed.
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void ListViewItemClick(FirstPageInfo fpi) {
        open(fpi.getUrl(), fpi.getAppId());
    }

    @Override
    public void jumpHtml(String url, String appId, int type, String title) {
        // Only url and appId are used; type and title do not affect what opens.
        open(url, appId);
    }

    @Override
    public void jumpToplineClick(ToplineBean bean) {
        open(bean.getUrl(), null);
    }

    @Override
    public void JumpmoreApp(int index) {
        if (homeData != null) {
            // Example: a moreAppUrl of m and index 2 open m?group=2.
            open(homeData.getMoreAppUrl() + "?group=" + index, null);
        }
    }

    @Override
    public void JumpSearch() {
        if (homeData != null) {
            open(homeData.getSearchUrl(), null);
        }
    }

    /**
     * Every navigation path ends here, wrapping the target in BJOpenAppInfo for BJAppProvider.
     */
    private void open(String url, String appId) {
        BJOpenAppInfo info = new BJOpenAppInfo();
        info.url = url;
        info.appId = appId;
        BJAppProvider.openAppDisplay(activity, info);
    }
}
