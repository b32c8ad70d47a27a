/*
 * Carries one row describing goods tied to a promotion: the promotion's id and code, the goods'
 * id, code, name, sale price and quantity, scheme and group numbers, a memo, a main goods code and
 * amount, and two flags. Every accessor only stores or returns its field, with no checks or
 * conversion. Unlike PromotionPlanR, the promotion id here is a String, so matching rows of the
 * two classes needs a conversion by the caller.
 */
package com.obberia.db.entity.hsj;

public class PromotionPresentR {

    /**
     * This is a primitive double, so it reads as 0.0 until set, and an unset row cannot be told
     * apart from one set to zero.
     */
    private double conditionDisType;
    private String promotionId;
    private String promotionCode;
    private String goodsId;
    private String goodsCode;
    private String goodsName;
    /**
     * Price and quantity are strings, so any arithmetic on them needs parsing first, while
     * mainAmount and conditionDisType are already doubles.
     */
    private String salePirce;
    private String quantity;
    private String schemeNo;
    private String groupNo;
    private String memo;
    private double mainAmount;
    private String mainGoodsCode;
    /**
     * isCheck is a primitive boolean whose accessors isCheck() and setCheck() name the bean
     * property check. isScore below is a String read through getIsScore(), so its property name
     * keeps the is prefix.
     */
    private boolean isCheck;
    private String isScore;

    public double getConditionDisType() {
        return conditionDisType;
    }

    public void setConditionDisType(double conditionDisType) {
        this.conditionDisType = conditionDisType;
    }

    public double getMainAmount() {
        return mainAmount;
    }

    public void setMainAmount(double mainAmount) {
        this.mainAmount = mainAmount;
    }

    public String getMainGoodsCode() {
        return mainGoodsCode;
    }

    public void setMainGoodsCode(String mainGoodsCode) {
        this.mainGoodsCode = mainGoodsCode;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public String getSalePirce() {
        return salePirce;
    }

    public void setSalePirce(String salePirce) {
        this.salePirce = salePirce;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSchemeNo() {
        return schemeNo;
    }

    public void setSchemeNo(String schemeNo) {
        this.schemeNo = schemeNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }
}
