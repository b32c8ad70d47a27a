/*
 * Plain mutable bean of six string fields for one order record. Each getter returns exactly what
 * its setter stored, with no checks or copying, so any field left unset reads null.
 */
package com.obberia.bean;

public class HsjLineZQHXData {

    private String orderNum;

    private String linecode;
    private String vouchernumber;
    private String cardCode;
    private String openId;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * This is an ordinary field like the others even though it sits among the accessors; only
     * getBackWriteCode and setBackWriteCode touch it.
     */
    private String backWriteCode;

    public String getLinecode() {
        return linecode;
    }

    public void setLinecode(String linecode) {
        this.linecode = linecode;
    }

    public String getVouchernumber() {
        return vouchernumber;
    }

    public void setVouchernumber(String vouchernumber) {
        this.vouchernumber = vouchernumber;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getBackWriteCode() {
        return backWriteCode;
    }

    public void setBackWriteCode(String backWriteCode) {
        this.backWriteCode = backWriteCode;
    }
}
