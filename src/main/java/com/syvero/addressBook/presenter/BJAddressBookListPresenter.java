/*
 * Variant of AddressBookListPresenter whose only change is getSMS, which returns a fixed
 * promotional invitation text with download link.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

/**
 * 邀请好友
 */
public class BJAddressBookListPresenter extends AddressBookListPresenter {

    public BJAddressBookListPresenter(IBaseView baseView) {
        super(baseView);
    }

    @Override
    protected String getSMS() {
        return "政民互动，快捷办事；卡证合一，畅享服务；便民惠民，享你所想。快来加入丰台通，我在等你～下载地址:http://app.example/download/";
    }
}
