/*
 * Holds one supplier's terms within a promotion: the promotion id and code, the supplier id, code
 * and name, a discount type and value, a price type, a memo, and disabled and exclude flags. Each
 * accessor stores or returns its field as given, with no validation.
 */
package com.obberia.db.entity.hsj;

public class PromotionSupplierR {

    private int promotionId;
    private String promotionCode;
    private String supplierCode;
    private String supplierName;
    private String discountType;
    /**
     * The discount value is a String, so callers must parse it before use, and nothing here ties
     * its format to discountType or priceType.
     */
    private String discountValue;
    private String priceType;
    private String memo;
    /**
     * Both flags default to false, so a new object counts as enabled and not excluded until a
     * setter says otherwise.
     */
    private boolean disabled;
    private boolean exclude;

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * This field is declared after its accessors, which Java allows without effect on them. Like
     * promotionId, it is 0 until set.
     */
    private int supplierId;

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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
