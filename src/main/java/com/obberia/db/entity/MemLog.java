/*
 * A data holder for one member transaction record: the member, the amount paid, the wallet and
 * points used, the points earned, the cashier, the POS and the event time. It has no logic of its
 * own; values go in through the full constructor or the setters and come out through the getters.
 */
package com.obberia.db.entity;

public class MemLog {
    /**
     * Package-private fields, so other classes in this package can read and write them without
     * going through the accessors.
     */
    int id;
    String mem_id;
    double amount_payed;
    double wallet_used;
    double points_used;
    double points_bonus;
    String cashier_user_id;
    String pos_id;
    /**
     * A long, which fits an epoch-millisecond value like the timestamps stored in MemGrade.
     */
    long event_time;

    /**
     * The arguments are assigned in the same order as the fields are declared, so swapping two
     * doubles such as wallet_used and points_used at a call site compiles but stores the wrong
     * values.
     */
    public MemLog(int id, String mem_id, double amount_payed, double wallet_used, double points_used, double points_bonus, String cashier_user_id, String pos_id, long event_time) {
        this.id = id;
        this.mem_id = mem_id;
        this.amount_payed = amount_payed;
        this.wallet_used = wallet_used;
        this.points_used = points_used;
        this.points_bonus = points_bonus;
        this.cashier_user_id = cashier_user_id;
        this.pos_id = pos_id;
        this.event_time = event_time;
    }

    /**
     * Leaves the numbers at 0 and the Strings at null until the setters are called.
     */
    public MemLog(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public double getAmount_payed() {
        return amount_payed;
    }

    public void setAmount_payed(double amount_payed) {
        this.amount_payed = amount_payed;
    }

    public double getWallet_used() {
        return wallet_used;
    }

    public void setWallet_used(double wallet_used) {
        this.wallet_used = wallet_used;
    }

    public double getPoints_used() {
        return points_used;
    }

    public void setPoints_used(double points_used) {
        this.points_used = points_used;
    }

    public double getPoints_bonus() {
        return points_bonus;
    }

    public void setPoints_bonus(double points_bonus) {
        this.points_bonus = points_bonus;
    }

    public String getCashier_user_id() {
        return cashier_user_id;
    }

    public void setCashier_user_id(String cashier_user_id) {
        this.cashier_user_id = cashier_user_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }
}
