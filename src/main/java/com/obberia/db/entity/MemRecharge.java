/*
 * A data holder for one member recharge: the amount received, the bonus amount, the starting
 * balance, the bonus points, the time, the type and the cashier. It also carries display and link
 * fields that only the setters fill. Like the other entities it has no behaviour beyond its
 * constructors and accessors.
 */
package com.obberia.db.entity;

public class MemRecharge {
    /**
     * Package-private, so other classes in this package can set these fields directly and bypass
     * the setters.
     */
    int id;
    String mem_id;
    double amount_received;
    double amount_give;
    double initial_balance;
    double points_bonus;
    long recharge_time;
    int recharge_type;
    String cashier_user_id;
    /**
     * A formatted copy of recharge_time that is kept separately; nothing in this class keeps the
     * two in step, so whoever sets one must also set the other.
     */
    String formatTime;//转换后的充值时间
    String mem_name;//会员名称
    String opId;//操作员Id
    int paymentId;
    /**
     * An int, so it starts at 0 and has no null state to show that it was never set.
     */
    int payCount;//充值数量

    /**
     * Sets only the nine core fields; formatTime, mem_name, opId, paymentId and payCount stay null
     * or 0 until their setters are called.
     */
    public MemRecharge(int id, String mem_id, double amount_received, double amount_give, double initial_balance, double points_bonus, long recharge_time, int recharge_type, String cashier_user_id) {
        this.id = id;
        this.mem_id = mem_id;
        this.amount_received = amount_received;
        this.amount_give = amount_give;
        this.initial_balance = initial_balance;
        this.points_bonus = points_bonus;
        this.recharge_time = recharge_time;
        this.recharge_type = recharge_type;
        this.cashier_user_id = cashier_user_id;
    }

    /**
     * Every field starts at 0 or null, so a record built this way needs all of its setters called
     * before use.
     */
    public MemRecharge() {

    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getMem_name() {
        return mem_name;
    }

    public void setMem_name(String mem_name) {
        this.mem_name = mem_name;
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

    public double getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(double amount_received) {
        this.amount_received = amount_received;
    }

    public double getAmount_give() {
        return amount_give;
    }

    public void setAmount_give(double amount_give) {
        this.amount_give = amount_give;
    }

    public double getInitial_balance() {
        return initial_balance;
    }

    public void setInitial_balance(double initial_balance) {
        this.initial_balance = initial_balance;
    }

    public double getPoints_bonus() {
        return points_bonus;
    }

    public void setPoints_bonus(double points_bonus) {
        this.points_bonus = points_bonus;
    }

    public long getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(long recharge_time) {
        this.recharge_time = recharge_time;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getCashier_user_id() {
        return cashier_user_id;
    }

    public void setCashier_user_id(String cashier_user_id) {
        this.cashier_user_id = cashier_user_id;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }
}
