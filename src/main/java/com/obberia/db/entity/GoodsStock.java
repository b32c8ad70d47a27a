/*
 * Holds a product id, its stock level and an int code for the stock deduction mode. It has no
 * logic and is set only through its setters.
 */
package com.obberia.db.entity;

public class GoodsStock {
    private int goodsId;
    private int stockDeductWay;
    private int stock;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getStockDeductWay() {
        return stockDeductWay;
    }

    public void setStockDeductWay(int stockDeductWay) {
        this.stockDeductWay = stockDeductWay;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
