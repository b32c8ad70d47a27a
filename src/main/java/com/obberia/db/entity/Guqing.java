/*
 * Record of an amount and a good_id, both readable and writable, plus an id and an is_deleted int
 * flag that can only be set here.
 */
package com.obberia.db.entity;

public class Guqing {
    private double amount;
    private int good_id;
    private int id;
    private int is_deleted;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getGood_id() {
        return good_id;
    }

    public void setGood_id(int good_id) {
        this.good_id = good_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
