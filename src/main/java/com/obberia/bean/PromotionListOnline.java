/*
 * Read-only view of one promotion applied to a sale line: the line's local sign, discount amount,
 * type, quantity, memo and promotion id. There are no setters, so values arrive only through
 * direct writes to the private fields.
 */
package com.obberia.bean;

public class PromotionListOnline {
    private String saleDetailLocalSign;
    private double discountAmount;
    private int type;
    private double quantity;
    private String memo;
    private long promotionId;

    public String getSaleDetailLocalSign() {
        return saleDetailLocalSign;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public int getType() {
        return type;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getMemo() {
        return memo;
    }

    public long getPromotionId() {
        return promotionId;
    }
}
