/*
 * Contact screen that adds a government directory entry above the inherited contact list. The
 * entry is built in initContentView. Tapping it asks the presenter to check authentication.
 * showAuthenticationUI chooses one of three outcomes from the audit data. Status code L0 opens the
 * audit web app. A basic audit status of 2 shows a rejection toast. Any other case loads
 * government data through the presenter.
 */
package com.syvero.toon.business.contact.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvero.contact.presenter.BJContactMainPresenter;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.presenter.BJAppProvider;
import com.tangxiaolv.router.AndroidRouter;

import java.util.HashMap;

public class BJContactMainFragment extends ContactMainNewFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initContentView() {
        // The super call must run first, because it sets up mColleagueTitle, customview and
        // mPresenter, which the lines below use.
        super.initContentView();

        BJToonCustomUI(true);
        mColleagueTitle.setText("组织通讯录");
        //添加「政务通讯录入口」
        View govView = View.inflate(getActivity(), R.layout.item_contact_gov, null);
        govView.setOnClickListener(v -> mPresenter.checkAuthentication());
        ((LinearLayout) customview).addView(govView, 0);
        ((ViewGroup.MarginLayoutParams) customview.getLayoutParams()).topMargin = 0;
        customview.requestLayout();
    }

    public void showOneButtonNoticeDialog(String msg) {
        HashMap params = new HashMap();
        params.put("context", getActivity());
        params.put("title", getString(R.string.prompt));
        params.put("message", msg);
        // The dialog is opened through the router with the context, title and message map, and
        // call() runs it.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", params).call();
    }

    /**
     * 展示实名认证相关UI以及数据
     */
    public void showAuthenticationUI(TNPUserNewAuditInfo authenticationInfo, TNPUserNewAuditStatus tnpUserNewAuditStatus) {

        // This assumes getData() is non-null on both arguments. A status code of exactly "L0"
        // sends the user to the audit page.
        if ("L0".equals(authenticationInfo.getData().getStatusCode())) {
            BJAppProvider logic = new BJAppProvider();
            if (null != logic) {
                BJOpenAppInfo appInfo = new BJOpenAppInfo();
                // The URL and app id come from the audit status and not from the authentication
                // info.
                appInfo.url = tnpUserNewAuditStatus.getData().getUserAuditUrl();
                appInfo.appId = tnpUserNewAuditStatus.getData().getUserAuditAppId();
                appInfo.isAuthentication = 1;
                logic.openAppDisplay(getActivity(), appInfo);
            }
        } else {
            // A basic audit status of "2" shows a toast. Any other value, including null, loads
            // government data.
            if ("2".equals(tnpUserNewAuditStatus.getData().getBasicAuditStatus().getStatus())) {
                //用户审核不通过
                ToastUtil.showTextViewPrompt(R.string.authentication_hint_unauthorized_audit);
            } else {
                    ((BJContactMainPresenter)mPresenter).loadGovernmentData();
            }
        }
    }
}
