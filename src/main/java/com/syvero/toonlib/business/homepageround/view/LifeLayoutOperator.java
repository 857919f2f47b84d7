/*
 * Fills the home page header: the background image view takes its color from a BackgroundBean, and
 * the weather text view inside the header shows a LifeBean's weather and temperature. The two
 * setters are independent and can be called in any order after construction.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;

/**
 * 首页头部：背景与天气
 */
public class LifeLayoutOperator {
    private final ImageView ivBackground;
    private final TextView tvWeather;

    public LifeLayoutOperator(Activity activity, View view, View headerView, HomePtrClassicFrameLayout ptrFrame, ImageView ivBackground) {
        this.ivBackground = ivBackground;
        // The weather view is looked up in the header view, not in the page view; the activity,
        // page view and pull frame passed in are not kept.
        this.tvWeather = (TextView) headerView.findViewById(R.id.tv_weather);
    }

    public void setHeadViewBack(BackgroundBean back) {
        // With no bean or no color the view keeps its previous background; Color.parseColor throws
        // IllegalArgumentException for text it does not recognise.
        if (back != null && !TextUtils.isEmpty(back.getColor())) {
            ivBackground.setBackgroundColor(Color.parseColor(back.getColor()));
        }
    }

    public void setWeatherInfo(LifeBean lifeBean) {
        // Two spaces join the parts, so weather 晴 and temperature 20℃ read "晴  20℃"; a null bean
        // throws NullPointerException.
        tvWeather.setText(lifeBean.getWeather() + "  " + lifeBean.getTemperature());
    }
}
