/*
 * Holds one goods name, exposed only through getGoodsName with no setter.
 */
package com.obberia.db.entity;

public class GoodsInStock {
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }
}
