/*
 * Holds a cash surplus or loss amount with a flag picking which one; isLong is 0, a loss, until
 * set.
 */
package com.obberia.bean;

public class LongSumAmount {//报溢金额

    private double longCash;//报溢金额
    private int isLong;//是不是报溢，1是报溢，0是报损

    public double getLongCash() {
        return longCash;
    }

    public void setLongCash(double longCash) {
        this.longCash = longCash;
    }

    public int getIsLong() {
        return isLong;
    }

    public void setIsLong(int isLong) {
        this.isLong = isLong;
    }
}
