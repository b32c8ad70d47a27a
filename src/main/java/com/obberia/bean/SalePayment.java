/*
 * One payment within a sale: amount, payment name, id and code, cashier, sale and payment codes,
 * vip ids, deleted, refund and long-amount flags, and timestamps kept as strings. Only amount and
 * paymentName have setters; every other value is read-only from outside.
 */
package com.obberia.bean;

public class SalePayment {
    private double amount;
    private String cashier;
    /**
     * A String while amount is a double. Callers must parse it before doing arithmetic and must
     * handle null or non-numeric text.
     */
    private String changeAmount;
    private String createAt;
    private String saleType;
    private String memo;
    private String otherCode;
    private String otherCode1;
    private String paymentCode;
    private String salePaymentCode;
    /**
     * Held as a String, not a boolean, and read through getIsManualMark.
     */
    private String isManualMark;
    private int guideId;
    private String localId;
    private boolean deleted;
    private boolean longAmount;
    private boolean refund;
    private String lastUpdateAt;
    private String paymentName;
    /**
     * payVipId and vipId are longs while guideId and paymentId are ints. An id beyond the int
     * range fits only in the long fields.
     */
    private long payVipId;
    private int paymentId;
    private String saleCode;
    private long vipId;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCashier() {
        return cashier;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getMemo() {
        return memo;
    }

    public String getOtherCode() {
        return otherCode;
    }

    public String getOtherCode1() {
        return otherCode1;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getSalePaymentCode() {
        return salePaymentCode;
    }

    public String getIsManualMark() {
        return isManualMark;
    }

    public int getGuideId() {
        return guideId;
    }

    public String getLocalId() {
        return localId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isLongAmount() {
        return longAmount;
    }

    public boolean isRefund() {
        return refund;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public long getPayVipId() {
        return payVipId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public long getVipId() {
        return vipId;
    }
}
