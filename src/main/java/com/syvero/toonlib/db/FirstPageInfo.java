/*
 * Holds a home page app's title, address and id, with getters and no setters.
 */
package com.syvero.toonlib.db;

/**
 * 首页应用
 */
public class FirstPageInfo {
    private String appTitle;
    private String url;
    private String appId;

    public String getAppTitle() {
        return appTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }
}
