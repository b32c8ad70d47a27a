// Stand-in for a missing part of the com.dorvilin scale SDK: today's weather with the current temperature.
package com.dorvilin.common.utils.weather;

public class TodayWeather extends Weather {
    private String now;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }
}
