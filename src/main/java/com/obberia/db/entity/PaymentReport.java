/*
 * Holds a money amount and a Payment reference, both exposed only through getters.
 */
package com.obberia.db.entity;

public class PaymentReport {
    private double money;
    private Payment payment;

    public double getMoney() {
        return money;
    }

    public Payment getPayment() {
        return payment;
    }
}
