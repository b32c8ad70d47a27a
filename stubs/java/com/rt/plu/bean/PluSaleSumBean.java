// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.bean;

public class PluSaleSumBean {
    private long llfcode;
    private String name;
    private double unitPrice;
    private double sumPrice;
    private double sumWeight;

    public long getLlfcode() {
        return llfcode;
    }

    public void setLlfcode(long llfcode) {
        this.llfcode = llfcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getSumWeight() {
        return sumWeight;
    }

    public void setSumWeight(double sumWeight) {
        this.sumWeight = sumWeight;
    }
}
