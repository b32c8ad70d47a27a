// Stand-in for a missing part of the com.dorvilin scale SDK: one day of a weather forecast.
package com.dorvilin.common.utils.weather;

import com.dorvilin.common.model.simple.JSONModel;

public class Weather extends JSONModel {
    private String date;
    private String weather;
    private String wind;
    private String createTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
