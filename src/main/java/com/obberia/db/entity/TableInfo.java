/*
 * Holds the state of one dining table and the order linked to it. It stores ids, names and codes,
 * a guest count, a mode, an open time, two flags, order status fields, an order source and a
 * string transterminal. Objects can be serialized and copied with clone, and every other member is
 * plain field access or toString. Nothing here checks values or ties the order fields to the table
 * fields.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class TableInfo implements Serializable,Cloneable {
    private int tableId;         //餐桌id
    private int people;     //  用餐人数
    private String tableName;   //  餐桌名字
    private String tableCode;   //餐桌 桌码
    private String joinCode;     //并桌桌码
    private int mode;//开桌/并桌模式
    /**
     * 开桌时间
     * */
    private long openTime;
    private boolean isQiCai;        //启财
    private boolean isDengJiao;     //等叫
    private int orderId;     //关联订单id
    private int order_status;   //订单状态
    private int pay_status;//订单支付状态
    private int orderSource;//订单来源

    public String getTransterminal() {
        return transterminal;
    }

    public void setTransterminal(String transterminal) {
        this.transterminal = transterminal;
    }

    /**
     * Starts as "1" on every new object. The initializer runs at construction even though it is
     * written below the accessors.
     */
    private String transterminal = "1";

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isDengJiao() {
        return isDengJiao;
    }

    public void setDengJiao(boolean dengJiao) {
        isDengJiao = dengJiao;
    }

    public boolean isQiCai() {
        return isQiCai;
    }

    public void setQiCai(boolean qiCai) {
        isQiCai = qiCai;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Lists every field in declaration order. String fields are wrapped in single quotes, so a
     * null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "TableInfo{" +
                "tableId=" + tableId +
                ", people=" + people +
                ", tableName='" + tableName + '\'' +
                ", tableCode='" + tableCode + '\'' +
                ", joinCode='" + joinCode + '\'' +
                ", mode=" + mode +
                ", openTime=" + openTime +
                ", isQiCai=" + isQiCai +
                ", isDengJiao=" + isDengJiao +
                ", orderId=" + orderId +
                ", order_status=" + order_status +
                ", pay_status=" + pay_status +
                ", orderSource=" + orderSource +
                ", transterminal='" + transterminal + '\'' +
                '}';
    }

    /**
     * Returns a field-by-field copy made by Object.clone. Every field is a primitive or an
     * immutable String, so changing the copy never changes the original. The method is protected,
     * so only this package and subclasses can call it.
     */
    @Override
    protected TableInfo clone() throws CloneNotSupportedException {
        // super.clone() returns an object of the same runtime class, and the class implements
        // Cloneable, so neither the cast nor the call fails.
        return (TableInfo) super.clone();
    }
}
