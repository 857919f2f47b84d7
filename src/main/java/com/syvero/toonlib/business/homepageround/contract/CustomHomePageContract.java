/*
 * Pairs the home screen's view with its presenter. The presenter calls back into the View when
 * data arrives on the main thread, and the View forwards user actions and lifecycle events to the
 * Presenter.
 */
package com.syvero.toonlib.business.homepageround.contract;

import com.syvero.toon.common.base.IBaseView;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.db.FirstPageInfo;

/**
 * 首页
 */
public interface CustomHomePageContract {

    interface View extends IBaseView {
        /**
         * Called from the presenter's constructor, so the view has its presenter as soon as one is
         * created.
         */
        void setPresenter(Presenter presenter);

        void setHeadViewBack(BackgroundBean back);

        void setUserApproveStatus(TNPUserNewAuditInfo approveinfo);

        void setUserApproveUpgrade(TNPUserNewAuditStatus userstatus);

        void setFirstPageInfo(HomePageResponse data);

        void setWeatherInfo(LifeBean lifeBean);

        void userRegister(String toonNum);

        void setFromH5ForAuth(boolean isAuth);

        void setRefush(boolean isRefush);

        /**
         * The presenter passes (true, true) on any failed load and (false, false) on success.
         */
        void showEmpty(boolean show, boolean hint);

        void showLoadingDialogs(boolean isshow);

        /**
         * Called after every home load, whether or not showLoadingDialogs(true) was called first.
         */
        void dismissLoadingDialogs();

        void ApproveingRemind();

        void ShownetStatus();

        void setNavSearchHint(String hint);

        /**
         * Called after every home load, successful or not, so pull-to-refresh always stops.
         */
        void refreshComplete();

        void showToast(String msg);
    }

    interface Presenter {
        /**
         * @param showLoading 显示加载框
         * @param loadAuth    重新获取实名状态
         * @param loadLife    重新获取天气和头部背景
         */
        void onShow(boolean showLoading, boolean loadAuth, boolean loadLife);

        /**
         * Must be paired with onDestroyPresenter to unregister the receiver.
         */
        void setRefreshFrameReceiver();

        void onDestroyPresenter();

        void updateAuthStatus();

        void getUserApproveInfo();

        void ListViewItemClick(FirstPageInfo fpi);

        void jumpHtml(String url, String appId, int type, String title);

        void jumpToplineClick(ToplineBean bean);

        /**
         * index is the group's position among app groups only, excluding headlines.
         */
        void JumpmoreApp(int index);

        void JumpSearch();
    }
}
