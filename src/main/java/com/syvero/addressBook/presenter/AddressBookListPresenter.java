/*
 * Adds nothing to AddressBookInvitePresenter: subclasses still supply getSMS and inherit
 * inviteBySMS.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * 通讯录列表：与邀请页一样以 getSMS() 的内容短信邀请好友
 */
public abstract class AddressBookListPresenter extends AddressBookInvitePresenter {

    public AddressBookListPresenter(IBaseView baseView) {
        super(baseView);
    }
}
