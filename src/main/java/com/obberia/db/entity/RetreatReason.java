/*
 * Mutable record of one retreat entry: goods name, quantity as a double, reason text, sale code,
 * operator and category name. The time is stored twice, as a long in retreatTimeMills and as text
 * in formatTime. No method computes anything, and each setter changes only its own field.
 */
package com.obberia.db.entity;

public class RetreatReason {
    private String goodsName;
    /**
     * A double, so fractional amounts such as 0.5 can be held. Values like 0.1 are subject to
     * binary rounding.
     */
    private double quantity;
    private String retreat_reason;
    /**
     * Nothing keeps this long and formatTime consistent. Setting one never updates the other, so
     * callers must set both when the time changes.
     */
    private long retreatTimeMills;
    private String sale_code;
    private String operator;
    private String categoryName;
    private String formatTime;
    /**
     * Int id, 0 until set.
     */
    private int id;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getRetreat_reason() {
        return retreat_reason;
    }

    public void setRetreat_reason(String retreat_reason) {
        this.retreat_reason = retreat_reason;
    }

    public long getRetreatTimeMills() {
        return retreatTimeMills;
    }

    public void setRetreatTimeMills(long retreatTimeMills) {
        this.retreatTimeMills = retreatTimeMills;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
