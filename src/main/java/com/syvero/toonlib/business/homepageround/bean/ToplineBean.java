/*
 * Headline row: the adapter shows title, and the presenter opens url on tap.
 */
package com.syvero.toonlib.business.homepageround.bean;

/**
 * 头条
 */
public class ToplineBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
