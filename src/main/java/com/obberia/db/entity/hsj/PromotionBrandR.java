/*
 * Mutable link between a promotion and a brand, with an exclusion flag, a disabled flag and
 * discount settings kept as text, plus the promotion and brand codes and a brand name. The class
 * stores these values and applies no discount rules itself.
 */
package com.obberia.db.entity.hsj;

public class PromotionBrandR {
    /**
     * The row id is an int, while promotionId and brandId are strings, so matching them against
     * numeric ids needs conversion.
     */
    private int id;
    private String promotionId;
    private String brandId;
    /**
     * Both flags default to false, so a fresh object counts as included and enabled.
     */
    private boolean exclude;
    private boolean disabled;
    /**
     * discountValue, priceType and discountType are all text and are not parsed or validated here;
     * any arithmetic must parse discountValue first.
     */
    private String discountValue;
    private String priceType;
    private String discountType;
    private String promotionCode;
    private String brandCode;
    private String brandName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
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

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * brandName has a getter but no setter, so it stays null unless filled by reflection.
     */
    public String getBrandName() {
        return brandName;
    }
}
