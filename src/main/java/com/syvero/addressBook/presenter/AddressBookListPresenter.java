package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * 通讯录列表：短信邀请好友
 */
public abstract class AddressBookListPresenter {
    protected IBaseView mView;

    public AddressBookListPresenter(IBaseView baseView) {
        mView = baseView;
    }

    protected abstract String getSMS();

    public void inviteBySMS(String phone) {
        SmsInvite.send(mView.getContext(), phone, getSMS());
    }
}
