/*
 * Weather reply from weather.json, handed to setWeatherInfo when the request succeeds.
 */
package com.syvero.toonlib.business.homepageround.bean;

/**
 * 天气
 */
public class LifeBean {
    private String weather;
    private String temperature;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
