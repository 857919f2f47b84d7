/*
 * Sends an SMS invite whose body comes from the subclass's getMessage, using the view's context to
 * open the SMS screen.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * 通讯录详情：短信邀请好友
 */
public abstract class AddressBookDetailPresenter {
    protected IBaseView mView;

    public AddressBookDetailPresenter(IBaseView baseView) {
        mView = baseView;
    }

    protected abstract String getMessage();

    public void inviteBySMS(String phone) {
        SmsInvite.send(mView.getContext(), phone, getMessage());
    }
}
