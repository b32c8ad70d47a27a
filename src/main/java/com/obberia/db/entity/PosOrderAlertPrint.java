/*
 * Records that an alert for an order was printed, with the alert type, print time and the new and
 * old values involved. The constructor and both value setters turn a null newValue or oldValue
 * into an empty string. Both fields also start as empty strings, so their getters never return
 * null. All other fields are stored exactly as given.
 */
package com.obberia.db.entity;

public class PosOrderAlertPrint {
    // id
    private int id;

    // 订单号
    private String orderCode;

    // 预警类型
    private int alertType;

    // 打印时间
    private String printAt;

    // 昵称或标签的最新数值
    private String newValue = "";

    // 昵称或标签的旧值
    private String oldValue = "";

    public PosOrderAlertPrint() {
    }

    /**
     * Takes no id, so id stays 0 until setId is called.
     */
    public PosOrderAlertPrint(String orderCode, int alertType, String printAt, String newValue, String oldValue) {
        this.orderCode = orderCode;
        this.alertType = alertType;
        this.printAt = printAt;
        this.newValue = newValue == null ? "" : newValue;
        this.oldValue = oldValue == null ? "" : oldValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getPrintAt() {
        return printAt;
    }

    public void setPrintAt(String printAt) {
        this.printAt = printAt;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        // Applies the same null-to-empty rule as the constructor.
        this.newValue = newValue == null ? "" : newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue == null ? "" : oldValue;
    }

    @Override
    public String toString() {
        // printAt is printed without quotes while the other Strings are quoted.
        return "PosOrderAlertPrint{" +
                "id=" + id +
                ", orderCode='" + orderCode + '\'' +
                ", alertType=" + alertType +
                ", printAt=" + printAt +
                ", newValue='" + newValue + '\'' +
                ", oldValue='" + oldValue + '\'' +
                '}';
    }
}
