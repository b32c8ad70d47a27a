/*
 * Holds one promotion header row: identity, code, name, type, status, scope flags, condition and
 * discount values, and tenant. Most switches are Strings where "1" means on and null means off,
 * per their comments, so callers test them with "1".equals(value) rather than as booleans. Unlike
 * the cashier entities, the class is not Serializable and has no toString, so printing it shows
 * only the class name and hash code.
 */
package com.obberia.db.entity.hsj;

/**
 * 描述：促销主表
 */
public class Promotion {

    /**
     * ID
     */
    private int id;
    /**
     * 是否参与累计，1参与，null不参与
     */
    private String isCumulation;
    /**
     * 制单时间
     */
    private String makeAt;
    /**
     * 是否按商品指定,1按商品指定
     */
    private String isGoods;
    /**
     * 是否按供应商分类,1按供应商分类
     */
    private String isSupplier;
    /**
     * 备注
     */
    private String memo;
    /**
     * 活动状态
     */
    private int promotionStatus;
    /**
     * 是否全员VIP,1是
     */
    private String isAllVip;
    /**
     * 活动名称
     */
    private String promotionName;
    /**
     * 活动范围
     */
    private String scope;
    /**
     * 商品指定打折方式 1按原价打折,2按会员价打折
     */
    private String discountType;
    /**
     * 活动类型
     */
    private String promotionType;
    /**
     * 是否显示积分: null按会员积分,1按商品积分
     */
    private String isScore;
    /**
     * 是否允许与VIP打折同参与, 1=是，null=否
     */
    private String isVipDiscount;
    /**
     * 是否已审核, 1=已审核，null=未审核
     */
    private String isAudit;
    /**
     * 活动单号
     */
    private String promotionCode;
    /**
     * 活动价格模式
     */
    private String priceType;
    /**
     * 是否不检查促销条件
     */
    private String isAll;
    /**
     * 金额促销按类别
     */
    private double conditionDisType;
    /**
     * 是否适用指定顾客
     */
    private String isPointedCustomer;
    /**
     * 是否按商品类别
     */
    private String isCategory;
    /**
     * 适用未入会会员, "1"为适用
     */
    private String isAllNotVip;
    /**
     * 是否按品牌分类
     */
    private String isBrand;
    /**
     * 商品范围
     */
    private String goodsRange;
    /**
     * 领码公司代码
     */
    private String tenantId;
    /**
     * 条件值
     */
    private double conditionValue;
    /**
     * 条件类型
     */
    private String conditionType;
    /**
     * 优惠值
     */
    private double discountValue;


    /**
     * Returns null when the promotion does not take part, so calling a method on the result
     * without a null check throws NullPointerException; compare with "1".equals(...) instead.
     */
    public String getIsCumulation() {
        return isCumulation;
    }

    public void setIsCumulation(String isCumulation) {
        this.isCumulation = isCumulation;
    }

    public String getMakeAt() {
        return makeAt;
    }

    public void setMakeAt(String makeAt) {
        this.makeAt = makeAt;
    }

    public String getIsGoods() {
        return isGoods;
    }

    public void setIsGoods(String isGoods) {
        this.isGoods = isGoods;
    }

    public String getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(String isSupplier) {
        this.isSupplier = isSupplier;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * An int with default 0, so an unset status cannot be told apart from a status stored as 0.
     */
    public int getPromotionStatus() {
        return promotionStatus;
    }

    public void setPromotionStatus(int promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public String getIsAllVip() {
        return isAllVip;
    }

    public void setIsAllVip(String isAllVip) {
        this.isAllVip = isAllVip;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    /**
     * Defaults to 0 until set; promotionCode is held separately, and nothing here keeps the two
     * matched to the same record.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public String getIsVipDiscount() {
        return isVipDiscount;
    }

    public void setIsVipDiscount(String isVipDiscount) {
        this.isVipDiscount = isVipDiscount;
    }

    /**
     * Null means unaudited, so a freshly built object reads as unaudited until setIsAudit("1") is
     * called.
     */
    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    /**
     * Stored as a double despite being described as a category; whatever number is set is returned
     * unchanged.
     */
    public double getConditionDisType() {
        return conditionDisType;
    }

    public void setConditionDisType(double conditionDisType) {
        this.conditionDisType = conditionDisType;
    }

    public String getIsPointedCustomer() {
        return isPointedCustomer;
    }

    public void setIsPointedCustomer(String isPointedCustomer) {
        this.isPointedCustomer = isPointedCustomer;
    }

    public String getIsCategory() {
        return isCategory;
    }

    public void setIsCategory(String isCategory) {
        this.isCategory = isCategory;
    }

    public String getIsAllNotVip() {
        return isAllNotVip;
    }

    public void setIsAllNotVip(String isAllNotVip) {
        this.isAllNotVip = isAllNotVip;
    }

    /**
     * Stored as given with no format check.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * A primitive double, so a missing condition reads 0.0, the same as an explicit zero
     * threshold.
     */
    public double getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(double conditionValue) {
        this.conditionValue = conditionValue;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * Held as a bare number: with conditionValue 100.0 and discountValue 10.0 set, this class
     * applies neither to anything; it only returns them.
     */
    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(String isBrand) {
        this.isBrand = isBrand;
    }

    /**
     * Stored as a plain string and never checked against isGoods, isCategory, isBrand or
     * isSupplier.
     */
    public String getGoodsRange() {
        return goodsRange;
    }

    public void setGoodsRange(String goodsRange) {
        this.goodsRange = goodsRange;
    }
}
