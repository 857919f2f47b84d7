/*
 * Parsed home-page reply. The presenter accepts it only when code is 0 and appGroups is non-empty;
 * it then fills the list, search hint, header background and registration. homeData keeps
 * moreAppUrl and searchUrl for later navigation.
 */
package com.syvero.toonlib.business.homepageround.bean;

import java.util.List;

/**
 * 首页数据：code 不为 0 时 message 为服务端提示
 */
public class HomePageResponse {
    private int code;
    private String message;
    private List<AppGroupsBean> appGroups;
    private List<ScrollContentBean> specialGroups;
    /**
     * Gson fills fields by name, so this must match the JSON key exactly.
     */
    private List<ToplineBean> toplinelist;
    private BackgroundBean background;
    private String searchHint;
    private String searchUrl;
    private String moreAppUrl;
    /**
     * Passed unchanged to the view's userRegister after a successful load.
     */
    private String toonNum;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AppGroupsBean> getAppGroups() {
        return appGroups;
    }

    public List<ScrollContentBean> getSpecialGroups() {
        return specialGroups;
    }

    public List<ToplineBean> getToplinelist() {
        return toplinelist;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getMoreAppUrl() {
        return moreAppUrl;
    }

    public String getToonNum() {
        return toonNum;
    }
}
