/*
 * Shows the user's real-name status in the home header and opens verification on tap. Two
 * independent replies, verification info and review status, may arrive in either order; each
 * setter stores its reply and redraws. A tap either reminds the user that review is in progress or
 * launches the verification page.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.presenter.BJAppProvider;

/**
 * 首页头部：实名认证状态，未实名时点击去认证
 */
public class AuthLayoutOperator implements View.OnClickListener {
    private final Activity activity;
    private final CustomHomePageFragment fragment;
    private final TextView tvAuthStatus;
    private final ImageView ivLightBar;
    /**
     * Either reply may still be null while its request is pending.
     */
    private TNPUserNewAuditInfo approveInfo;
    private TNPUserNewAuditStatus auditStatus;
    // 点击去认证后，回到首页前不再响应
    private boolean clickable = true;

    public AuthLayoutOperator(Activity activity, CustomHomePageContract.Presenter presenter, CustomHomePageFragment fragment, View headerView, ImageView ivLightBar) {
        this.activity = activity;
        this.fragment = fragment;
        this.ivLightBar = ivLightBar;
        tvAuthStatus = (TextView) headerView.findViewById(R.id.tv_auth_status);
        tvAuthStatus.setOnClickListener(this);
    }

    public void setUserApproveStatus(TNPUserNewAuditInfo approveInfo) {
        this.approveInfo = approveInfo;
        show();
    }

    public void setUserApproveUpgrade(TNPUserNewAuditStatus auditStatus) {
        this.auditStatus = auditStatus;
        show();
    }

    /**
     * The only way to re-enable taps after a verification launch has disabled them.
     */
    public void isQrCodeClick(boolean clickable) {
        this.clickable = clickable;
    }

    private boolean isReviewing() {
        // Status "1" means review is in progress.
        return auditStatus != null && "1".equals(auditStatus.getData().getBasicAuditStatus().getStatus());
    }

    private boolean isNotApproved() {
        // statusCode "L0" marks an unverified user.
        return approveInfo != null && "L0".equals(approveInfo.getData().getStatusCode());
    }

    private void show() {
        // Review in progress takes precedence over unverified. If neither reply has arrived, the
        // text is left unchanged.
        if (isReviewing()) {
            tvAuthStatus.setText("实名认证审核中");
        } else if (isNotApproved()) {
            tvAuthStatus.setText("未实名认证，去认证");
        } else if (approveInfo != null) {
            tvAuthStatus.setText("已实名认证");
        }
        // The hint bar shows only for an unverified user not under review.
        ivLightBar.setVisibility(isNotApproved() && !isReviewing() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (!clickable) {
            return;
        }
        if (isReviewing()) {
            fragment.ApproveingRemind();
        } else if (isNotApproved() && auditStatus != null) {
            // Disabled before launching, so repeated taps cannot open the page twice.
            clickable = false;
            fragment.setFromH5ForAuth(true);
            BJOpenAppInfo info = new BJOpenAppInfo();
            info.url = auditStatus.getData().getUserAuditUrl();
            info.appId = auditStatus.getData().getUserAuditAppId();
            info.isAuthentication = 1;
            BJAppProvider.openAppDisplay(activity, info);
        }
    }
}
