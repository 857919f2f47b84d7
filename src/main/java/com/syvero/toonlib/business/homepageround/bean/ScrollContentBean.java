/*
 * Special-topic row; the adapter shows its title and returns the whole bean through
 * scrollContentClick on tap.
 */
package com.syvero.toonlib.business.homepageround.bean;

/**
 * 专题
 */
public class ScrollContentBean {
    private String url;
    private Long id;
    private String title;

    public String getUrl() {
        return url;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
