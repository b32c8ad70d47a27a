/*
 * Holds three double totals and a total_amount, all starting at 0, plus an int saleAllNumber,
 * filled either through the four-argument constructor or through the setters.
 */
package com.obberia.db.entity;

/**
 * Description: 交班 外卖里一些参数类
 */
public class JiaoBanDiscountAmount {
    /**
     * These fields are package-private, so classes in com.obberia.db.entity can change them without
     * going through the setters.
     */
    double totle_moling = 0;
    double totle_dic = 0;
    double totle_give = 0;
    double total_amount = 0;
    /**
     * Has no initializer, so it is 0 until the constructor or setSaleAllNumber sets it.
     */
    int saleAllNumber;

    public JiaoBanDiscountAmount() {
    }

    /**
     * Takes totle_dic, totle_give, totle_moling in that order, which differs from the field order;
     * since all three are doubles, swapped arguments still compile. total_amount is not set here
     * and stays 0.
     */
    public JiaoBanDiscountAmount(double totle_dic, double totle_give, double totle_moling,int saleAllNumber){
        this.totle_dic = totle_dic;
        this.totle_give = totle_give;
        this.totle_moling = totle_moling;
        this.saleAllNumber=saleAllNumber;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotle_moling() {
        return totle_moling;
    }

    public void setTotle_moling(double totle_moling) {
        this.totle_moling = totle_moling;
    }

    public double getTotle_dic() {
        return totle_dic;
    }

    public void setTotle_dic(double totle_dic) {
        this.totle_dic = totle_dic;
    }

    public double getTotle_give() {
        return totle_give;
    }

    public void setTotle_give(double totle_give) {
        this.totle_give = totle_give;
    }

    public int getSaleAllNumber() {
        return saleAllNumber;
    }

    public void setSaleAllNumber(int saleAllNumber) {
        this.saleAllNumber = saleAllNumber;
    }
}
