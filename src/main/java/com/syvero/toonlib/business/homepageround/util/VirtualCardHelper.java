/*
 * Posts the toon number form-encoded to the register path; the result is not reported back.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.net.Uri;

import com.syvero.toon.common.utils.HttpUtil;

/**
 * 虚拟卡：向后台注册用户号码
 */
public class VirtualCardHelper {
    public void userRegister(String toonNum) {
        // Uri.encode escapes characters such as & and = so the value stays a single form field.
        HttpUtil.post("register", "toonNum=" + Uri.encode(toonNum));
    }
}
