/*
 * Mutable row pairing a quantity with a total amount for one promotion group, both as text, with
 * the promotion code, id and group number. Rows sort by the numeric value of quantity.
 */
package com.obberia.db.entity.hsj;

public class PromotionGroupPriceR implements Comparable<PromotionGroupPriceR> {
    private String quantity;
    private String totalAmount;
    private String promotionCode;
    private String promotionId;
    private String groupNo;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    @Override
    public int compareTo(PromotionGroupPriceR o) {
        // Quantities are parsed as doubles, so "10" sorts after "2"; null or non-numeric text
        // throws during the sort.
        return Double.compare(Double.parseDouble(quantity), Double.parseDouble(o.quantity));
    }
}
