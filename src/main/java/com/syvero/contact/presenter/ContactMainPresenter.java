/*
 * Fetches audit info, then audit status, and shows the authentication UI only when both succeed;
 * any null result shows the LOAD_FAILED notice instead. setView must be called first, since every
 * callback writes to the view.
 */
package com.syvero.contact.presenter;

import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.toon.common.utils.HttpUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;

import java.io.IOException;

/**
 * 通讯录首页：进入前检查实名状态
 */
public class ContactMainPresenter {
    protected static final String LOAD_FAILED = "加载失败，请检查网络后重试";
    protected ContactMainNewFragment view;

    public void setView(ContactMainNewFragment view) {
        this.view = view;
    }

    public void checkAuthentication() {
        HttpUtil.get("audit_info.json", TNPUserNewAuditInfo.class, new HttpUtil.Callback<TNPUserNewAuditInfo>() {
            @Override
            public void onResult(final TNPUserNewAuditInfo info, IOException error) {
                // Failure is judged by a null result, and the IOException argument is not
                // inspected.
                if (info == null) {
                    view.showOneButtonNoticeDialog(LOAD_FAILED);
                    return;
                }
                // The second request starts only after the first returns, and the inner callback
                // uses the captured info.
                HttpUtil.get("audit_status.json", TNPUserNewAuditStatus.class, new HttpUtil.Callback<TNPUserNewAuditStatus>() {
                    @Override
                    public void onResult(TNPUserNewAuditStatus status, IOException error) {
                        if (status == null) {
                            view.showOneButtonNoticeDialog(LOAD_FAILED);
                        } else {
                            view.showAuthenticationUI(info, status);
                        }
                    }
                });
            }
        });
    }
}
