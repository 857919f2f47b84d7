/*
 * Same SMS invite flow as the detail presenter, except that the body comes from the subclass's
 * getSMS.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * 通讯录邀请：短信邀请好友
 */
public abstract class AddressBookInvitePresenter {
    protected IBaseView mView;

    public AddressBookInvitePresenter(IBaseView baseView) {
        mView = baseView;
    }

    protected abstract String getSMS();

    public void inviteBySMS(String phone) {
        SmsInvite.send(mView.getContext(), phone, getSMS());
    }
}
