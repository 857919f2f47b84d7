/*
 * Plain public-field carrier that BJAppProvider.openAppDisplay reads.
 */
package com.syvero.toonlib.hybrid.bean;

/**
 * 打开应用的参数：isAuthentication 为 1 时打开的是实名认证应用
 */
public class BJOpenAppInfo {
    public String url;
    public String appId;
    public int isAuthentication;
}
