/*
 * Pairs a member price label with its price value. Both are kept as strings, so callers must parse
 * the price before doing any arithmetic with it.
 */
package com.obberia.db.entity;

/**
 * 会员价
 */
public class GoodsVipPrice {
    private String vipPriceName;//会员价格描述
    /**
     * A String, not a number, so it is stored exactly as it was given.
     */
    private String vipPriceValue;//会员价格

    public String getVipPriceName() {
        return vipPriceName;
    }

    public void setVipPriceName(String vipPriceName) {
        this.vipPriceName = vipPriceName;
    }

    public String getVipPriceValue() {
        return vipPriceValue;
    }

    public void setVipPriceValue(String vipPriceValue) {
        this.vipPriceValue = vipPriceValue;
    }
}
