// Stand-in for a missing part of the com.dorvilin scale SDK: a coming day's weather with high and low.
package com.dorvilin.common.utils.weather;

public class FutureWeather extends Weather {
    private String high;
    private String low;

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }
}
