/*
 * Adds a directory load to the base presenter: it fetches government.json as a string array and
 * shows each entry, or shows a retry notice when the result is null.
 */
package com.syvero.contact.presenter;

import com.syvero.toon.common.utils.HttpUtil;

import java.io.IOException;

/**
 * 本版本的通讯录首页：政务通讯录
 */
public class BJContactMainPresenter extends ContactMainPresenter {

    public void loadGovernmentData() {
        HttpUtil.get("government.json", String[].class, new HttpUtil.Callback<String[]>() {
            @Override
            public void onResult(String[] entries, IOException error) {
                if (entries == null) {
                    view.showOneButtonNoticeDialog(LOAD_FAILED);
                } else {
                    view.showGovernmentData(entries);
                }
            }
        });
    }
}
