/*
 * Read-only price for one goods id and cup id pair, held as a double; with no setters, all three
 * fields can only be filled by reflection.
 */
package com.obberia.db.entity.hsj;

public class GoodsCupPrice {
    private int goodsId;
    private int cupId;
    private double price;

    public int getGoodsId() {
        return goodsId;
    }

    public int getCupId() {
        return cupId;
    }

    public double getPrice() {
        return price;
    }
}
