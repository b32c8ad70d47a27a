/*
 * Holds one record of an abnormal operation as a plain mutable bean. The no-argument constructor
 * leaves every int at 0 and every String at null, and each field has its own getter and setter. No
 * method checks or converts its argument, so whatever a caller sets is kept exactly as given.
 * toString is the only method that reads all the fields together.
 */
package com.obberia.db.entity;

public class AbnormalOpera {
    private int id;
    private String tenantId;     //租户id
    private String posId;//终端编号
    /**
     * Kept as an int rather than a boolean, so any value can be stored here, not only 0 and 1; a
     * fresh instance holds 0.
     */
    private int isRefund;
    private int abnormalType;
    private String vipId;
    private int transTerminal;//终端类型
    private int payType;
    private String requestBatchId;
    private String branchId;

    public AbnormalOpera() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Declared after the methods that use it, which Java allows for instance fields; like the
     * fields above, it starts as null.
     */
    private String username;   // 当前登录用户名
    private String saleCode;   // 销售单编码
    private String tableId;// 桌位id
    private String cashier;        // 操作员

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getRequestBatchId() {
        return requestBatchId;
    }

    public void setRequestBatchId(String requestBatchId) {
        this.requestBatchId = requestBatchId;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public String getCreatedMillis() {
        return createdMillis;
    }

    public void setCreatedMillis(String createdMillis) {
        this.createdMillis = createdMillis;
    }

    /**
     * The creation time is held as a String, not a long, so any arithmetic on it needs parsing
     * first. Comparing two such strings orders them by characters, not by number, so "9" sorts
     * after "10".
     */
    private String createdMillis;// 创建时间

    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public int getAbnormalType() {
        return abnormalType;
    }

    public void setAbnormalType(int abnormalType) {
        this.abnormalType = abnormalType;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public int getTransTerminal() {
        return transTerminal;
    }

    public void setTransTerminal(int transTerminal) {
        this.transTerminal = transTerminal;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Lists the fields in a fixed order that differs from the declaration order; a null String
        // prints as the text null inside the quotes, as in username='null'.
        return "AbnormalOpera{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", branchId='" + branchId + '\'' +
                ", posId='" + posId + '\'' +
                ", saleCode='" + saleCode + '\'' +
                ", tableId='" + tableId + '\'' +
                ", requestBatchId='" + requestBatchId + '\'' +
                ", cashier='" + cashier + '\'' +
                ", createdMillis='" + createdMillis + '\'' +
                ", isRefund=" + isRefund +
                ", abnormalType=" + abnormalType +
                ", vipId='" + vipId + '\'' +
                ", transTerminal=" + transTerminal +
                ", payType=" + payType +
                '}';
    }
}
