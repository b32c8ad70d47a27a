/*
 * Mutable link between a promotion and a customer type, with the type's id, code and name, an
 * exclusion flag and a deleted flag. Each field has a getter and setter and the class checks
 * nothing.
 */
package com.obberia.db.entity.hsj;

public class PromotionCustomerTypeR {
    private int id;
    /**
     * Here promotionId is an int, whereas the brand, category and exception rows hold it as a
     * String, so joining across them needs conversion.
     */
    private int promotionId;
    private String customerTypeId;
    private String customerTypeCode;
    private String customerTypeName;
    private boolean exclude;
    /**
     * Both flags are primitives and default to false, so an unset row reads as included and not
     * deleted.
     */
    private boolean deleted;
    private String promotionCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public String getCustomerTypeId() {
        return customerTypeId;
    }

    public void setCustomerTypeId(String customerTypeId) {
        this.customerTypeId = customerTypeId;
    }

    public String getCustomerTypeCode() {
        return customerTypeCode;
    }

    public void setCustomerTypeCode(String customerTypeCode) {
        this.customerTypeCode = customerTypeCode;
    }

    public String getCustomerTypeName() {
        return customerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
    }

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }
}
