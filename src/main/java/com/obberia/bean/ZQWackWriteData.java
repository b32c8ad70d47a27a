/*
 * Holds the values for one voucher write-off: order number, voucher number, line code, card code
 * and open id. Every field is a plain String with a getter and a setter, and none is validated.
 */
package com.obberia.bean;

/**
 * 销券
 */
public class ZQWackWriteData {
    private String orderNum;
    private String vouchernumber;
    private String linecode;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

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

    /**
     * These two fields are declared after the accessors that use them, which Java allows. Both
     * start as null.
     */
    private String cardCode;
    private String openId;
}
