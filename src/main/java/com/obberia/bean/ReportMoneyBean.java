/*
 * Pairs a payment name with the amount received under it. The amount is a double, so summing many
 * entries may carry rounding error.
 */
package com.obberia.bean;

public class ReportMoneyBean {
    private String paymentName;
    private double amount_receive;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public double getAmount_receive() {
        return amount_receive;
    }

    public void setAmount_receive(double amount_receive) {
        this.amount_receive = amount_receive;
    }
}
