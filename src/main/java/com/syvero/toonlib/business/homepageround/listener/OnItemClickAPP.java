/*
 * Receives taps from home-list rows; the adapter calls each method with the tapped item or index.
 */
package com.syvero.toonlib.business.homepageround.listener;

import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.db.FirstPageInfo;

/**
 * 首页列表点击
 */
public interface OnItemClickAPP {
    void onitemClick(FirstPageInfo fpi);

    void onitemLongClick();

    void OnClickMyCard();

    void scrollContentClick(ScrollContentBean item);

    /**
     * itemMore is the group index counted after the headline rows.
     */
    void onItemMore(int itemMore);

    void onToplineClick(ToplineBean bean);
}
