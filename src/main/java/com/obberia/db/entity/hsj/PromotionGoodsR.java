/*
 * Links one good, identified by id, code, name and barcode, to a promotion through both
 * promotionId and promotionCode, with its price, percent, limit and type settings. Every accessor
 * stores or returns its field unchanged. disabled is a real boolean that defaults to false, unlike
 * the "1"/null string flags used in Promotion.
 */
package com.obberia.db.entity.hsj;

/**
 * 描述：促销商品关联表
 */
public class PromotionGoodsR {
    /**
     * 优惠价格
     */
    private double promotionPrice;
    /**
     * 商品ID
     */
    private int goodsId;
    /**
     * 促销单号
     */
    private String promotionCode;
    /**
     * 备注
     */
    private String memo;
    /**
     * 限购类型
     */
    private String limitType;
    /**
     * 促销活动ID
     */
    private int promotionId;
    /**
     * 商品条码
     */
    private String barCode;
    /**
     * 优惠率
     */
    private double promotionPercent;
    /**
     * 打折方式
     */
    private String discountType;

    /**
     * 限购值
     */
    private double limitValue;

    /**
     * 优惠类型
     */
    private String promotionType;


    /**
     * Held alongside goodsId and barCode with no check that all three name the same good.
     */
    private String goodsCode;

    private String goodsName;

    /**
     * 是否显示积分: null按会员积分,1按商品积分
     */
    private String isScore;

    /**
     * 批量新增（是否已被线下促销占用）
     */
    private boolean disabled;


    /**
     * An unset limit reads 0.0, which cannot be told apart from an explicit limit of zero.
     */
    public double getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(double limitValue) {
        this.limitValue = limitValue;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * Neither promotionPrice nor promotionPercent is computed from the other: setting price 8.0
     * leaves percent at 0.0 until it is set too.
     */
    public double getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    /**
     * Stored independently of promotionCode; nothing here keeps them pointing at the same
     * promotion.
     */
    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public double getPromotionPercent() {
        return promotionPercent;
    }

    public void setPromotionPercent(double promotionPercent) {
        this.promotionPercent = promotionPercent;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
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

    /**
     * The null-or-"1" meaning in the field comment means callers test it with "1".equals(...) to
     * avoid a null dereference.
     */
    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    /**
     * The is prefix on this boolean getter gives the bean property name disabled. An object that
     * was never set reads false, meaning not taken.
     */
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
