/*
 * Mutable order record with amounts, payment and print flags, member and consignee contact fields
 * and a list of FarmeDetailOrderInfo children. It implements Comparable, so sorting a list of
 * orders puts them in descending order of their createdAt text. Accessors are plain. id can be set
 * but has no getter here, and the printed flag is read through isPrinted, which returns an int.
 */
package com.obberia.db.entity;

import java.util.List;

public class FarmeOrderInfo implements Comparable<FarmeOrderInfo> {
    private String orderCode;
    private int payStatus;
    /**
     * Kept as text; compareTo orders by this string, not by a parsed time.
     */
    private String createdAt;
    private String originalOrderCode;
    /**
     * Stored and returned as the same list reference; getFarmeDetailOrderInfos returns null when
     * nothing was set.
     */
    private List<FarmeDetailOrderInfo> farmeDetailOrderInfos;
    private double discountAmount;
    private double totalAmount;
    private double receivedAmount;
    private String vipName;
    private String vipPhone;
    /**
     * isPrinted returns this int unchanged, so callers get a number, not a boolean.
     */
    private int printed;
    private int id;
    private String orderId;
    private int logisticsType;
    private int orderSource;
    private String consigneeAddress;
    private String consignee;
    private String consigneePhone;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOriginalOrderCode() {
        return originalOrderCode;
    }

    public void setOriginalOrderCode(String originalOrderCode) {
        this.originalOrderCode = originalOrderCode;
    }

    public List<FarmeDetailOrderInfo> getFarmeDetailOrderInfos() {
        return farmeDetailOrderInfos;
    }

    public void setFarmeDetailOrderInfos(List<FarmeDetailOrderInfo> farmeDetailOrderInfos) {
        this.farmeDetailOrderInfos = farmeDetailOrderInfos;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipPhone() {
        return vipPhone;
    }

    public void setVipPhone(String vipPhone) {
        this.vipPhone = vipPhone;
    }

    public int isPrinted() {
        return printed;
    }

    public void setPrinted(int printed) {
        this.printed = printed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    /**
     * Compares the other order's createdAt to this one's, which reverses the natural order. With
     * this.createdAt "B" and o.createdAt "A", the result is "A".compareTo("B") < 0, so this order
     * sorts first and larger strings come first. String.valueOf turns a null createdAt into the
     * text "null", so nulls sort as that word instead of throwing. The comparison goes character
     * by character, so values sort by time only when they share one fixed-width format.
     */
    @Override
    public int compareTo(FarmeOrderInfo o) {
        return String.valueOf(o.createdAt).compareTo(String.valueOf(createdAt));
    }
}
