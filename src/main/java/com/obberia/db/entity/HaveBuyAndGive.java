/*
 * Links a purchased product id to a gift product id and the quantity given with it. It implements
 * Serializable so the link can be passed along as one object.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class HaveBuyAndGive implements Serializable {
    //购买商品ID
    private int buyGoodsId;
    //赠送商品ID
    private int giveGoodsId;
    //赠送的数量
    private double giveAmount;

    /**
     * The only constructor, so all three values must be supplied when the link is created.
     */
    public HaveBuyAndGive(int buyGoodsId, int giveGoodsId, double giveAmount) {
        this.buyGoodsId = buyGoodsId;
        this.giveGoodsId = giveGoodsId;
        this.giveAmount = giveAmount;
    }

    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public int getGiveGoodsId() {
        return giveGoodsId;
    }

    public void setGiveGoodsId(int giveGoodsId) {
        this.giveGoodsId = giveGoodsId;
    }

    public double getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

}
