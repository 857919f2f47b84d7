/*
 * Header background colour from the home reply, passed to setHeadViewBack.
 */
package com.syvero.toonlib.business.homepageround.bean;

/**
 * 首页头部背景
 */
public class BackgroundBean {
    /** #RRGGBB */
    private String color;

    public String getColor() {
        return color;
    }
}
