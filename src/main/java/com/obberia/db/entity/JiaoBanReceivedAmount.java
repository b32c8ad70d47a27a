/*
 * Mutable record of a payment name, a sale count, a received amount and a Payment reference;
 * payment has a setter but no getter here.
 */
package com.obberia.db.entity;

public class JiaoBanReceivedAmount {
    private String paymentName;
    private int saleNumber;
    /**
     * A float, so the amount has single precision only: 0.1 cannot be held exactly, and sums of
     * many values can drift.
     */
    private float receivedAmount;
    private Payment payment;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(float receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
