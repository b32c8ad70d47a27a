/*
 * Plain mutable holder for one trade record: mostly String fields, two int fields and a long id,
 * each with a getter and a setter and no parsing, checks or behaviour. Every field starts at null,
 * 0 or 0L until set, so a caller cannot tell an unset int from a real 0 or an unset string from a
 * deliberate null.
 */
package com.obberia.db.entity;

public class UnknowTradeInfo {
    private String orgOrderNo;
    private String cancelNo;
    private String paymentCode;
    /**
     * Kept as a String, not a number, so any text is stored as given; arithmetic on it needs an
     * explicit parse by the caller, which can fail on non-numeric text.
     */
    private String cent;
    private int purchaseType;
    private String bz1;
    private String bz2;
    private String bz3;
    private String cancelStatus;
    private String goodsInfo;
    private String recordTime;
    private String employee;
    /**
     * payWay and purchaseType are raw ints with no range check or mapping here; any value the
     * caller sets is kept.
     */
    private int payWay;
    public int getPayWay() {
        return payWay;
    }


    public void setPayWay(int  payWay) {
        this.payWay = payWay;
    }

    /**
     * Unlike the int ids of the other entities, id is a long, so values above Integer.MAX_VALUE
     * (2147483647) fit; narrowing it to int would wrap silently.
     */
    public long getId() {
        return id;
    }

    public void setId(long  id) {
        this.id = id;
    }

    private long id;

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    /**
     * Time is kept as a String with no parsing or format check.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getOrgOrderNo() {
        return orgOrderNo;
    }

    public void setOrgOrderNo(String orgOrderNo) {
        this.orgOrderNo = orgOrderNo;
    }

    public String getCancelNo() {
        return cancelNo;
    }

    public void setCancelNo(String cancelNo) {
        this.cancelNo = cancelNo;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }
}
