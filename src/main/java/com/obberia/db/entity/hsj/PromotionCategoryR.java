/*
 * Mutable link between a promotion and a category, with an exclusion flag, a disabled flag,
 * discount value, discount type and price type as text, and the promotion and category codes. It
 * holds values only; no discount is computed here.
 */
package com.obberia.db.entity.hsj;

public class PromotionCategoryR {
    private String promotionId;
    private String categoryId;
    /**
     * Both booleans default to false, so a new object counts as not excluded and not disabled.
     */
    private boolean exclude;
    private boolean disabled;
    /**
     * The discount value is a String, so it must be parsed before use and may be null or
     * non-numeric.
     */
    private String discountValue;
    private String discountType;
    private String priceType;
    private String promotionCode;
    private String categoryCode;
    private String categoryName;
    private String memo;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * categoryName and memo have only getters, so they stay null unless set by reflection.
     */
    public String getCategoryName() {
        return categoryName;
    }

    public String getMemo() {
        return memo;
    }
}
