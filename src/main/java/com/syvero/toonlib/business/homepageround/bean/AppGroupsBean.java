/*
 * App group parsed by Gson. The adapter shows title as a row header and renders apps as tiles;
 * style is not read there.
 */
package com.syvero.toonlib.business.homepageround.bean;

import com.syvero.toonlib.db.FirstPageInfo;

import java.util.List;

/**
 * 应用分组
 */
public class AppGroupsBean {
    private String style;
    private String title;
    private List<FirstPageInfo> apps;

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public List<FirstPageInfo> getApps() {
        return apps;
    }
}
