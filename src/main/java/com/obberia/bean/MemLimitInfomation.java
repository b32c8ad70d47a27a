/*
 * Holds one goods item's purchase limits, per order, per member and per member per day, with the
 * matching running totals and an availability flag.
 */
package com.obberia.bean;

public class MemLimitInfomation {
    private long goodsId;
    private double orderLimit;
    private double memberLimit;
    private double memberTotal;
    private double memberDayLimit;
    private double dayTotal;
    /**
     * Read as given; nothing here derives it from the limits and totals.
     */
    private boolean available;

    public long getGoodsId() {
        return goodsId;
    }

    public double getOrderLimit() {
        return orderLimit;
    }

    public double getMemberLimit() {
        return memberLimit;
    }

    public double getMemberTotal() {
        return memberTotal;
    }

    public double getMemberDayLimit() {
        return memberDayLimit;
    }

    public double getDayTotal() {
        return dayTotal;
    }

    public boolean isAvailable() {
        return available;
    }
}
