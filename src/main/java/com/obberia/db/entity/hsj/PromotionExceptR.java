/*
 * Mutable row naming one goods item attached to a promotion, by promotion code and id, a data type
 * string, goods code, name and id, and a sale price. Every field is text, so ids and prices need
 * parsing.
 */
package com.obberia.db.entity.hsj;

public class PromotionExceptR {
    private String promotionCode;
    private String dataType;
    private String goodsCode;
    private String goodsName;
    private String promotionId;
    private String goodsId;
    /**
     * The field name is spelled salePirce and has only a getter, so it stays null unless set by
     * reflection; the price is text.
     */
    private String salePirce;

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSalePirce() {
        return salePirce;
    }
}
