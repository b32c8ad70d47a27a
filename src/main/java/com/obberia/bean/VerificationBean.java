/*
 * Read-only line with a name, quantity, unit price and total fee. totalfee is stored, not computed
 * as number times price.
 */
package com.obberia.bean;

public class VerificationBean {
    private String name;
    private double number;
    private double price;
    private double totalfee;

    public String getName() {
        return name;
    }

    public double getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    public double getTotalfee() {
        return totalfee;
    }
}
