/*
 * Serializable record of an amount, a quantity, a goods name and four boolean flags. amount, num,
 * goodsName, goodsType and madeTotalAmtGoods can be read back. moneyGoods and preTG have only
 * setters here.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class KitRefundInfo implements Serializable {
    private double amount;
    private double num;
    private String goodsName;
    private boolean goodsType;
    private boolean madeTotalAmtGoods;
    private boolean moneyGoods;
    private boolean preTG;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns a boolean even though it uses the get prefix and the word type.
     */
    public boolean getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(boolean goodsType) {
        this.goodsType = goodsType;
    }

    public boolean isMadeTotalAmtGoods() {
        return madeTotalAmtGoods;
    }

    public void setMadeTotalAmtGoods(boolean madeTotalAmtGoods) {
        this.madeTotalAmtGoods = madeTotalAmtGoods;
    }

    public void setMoneyGoods(boolean moneyGoods) {
        this.moneyGoods = moneyGoods;
    }

    public void setPreTG(boolean preTG) {
        this.preTG = preTG;
    }
}
