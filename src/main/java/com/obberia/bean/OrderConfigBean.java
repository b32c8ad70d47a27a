/*
 * Stores three order-handling switches as int values, each described as 0 for no and 1 for yes.
 */
package com.obberia.bean;

public class OrderConfigBean {

    /**
     * autoReceive : 0
     * receiveTakeOut : 0
     * takeOutAuto : 0
     */

    private int autoReceive; // 是否自动接单（0：否，1：是）
    private int receiveTakeOut; //（0：否，1：是）
    private int takeOutAuto; //是否自动出单（0：否，1：是）

    public int getAutoReceive() {
        return autoReceive;
    }

    /**
     * Setters accept any int, and nothing here rejects values other than 0 or 1; an unset field
     * reads 0.
     */
    public void setAutoReceive(int autoReceive) {
        this.autoReceive = autoReceive;
    }

    public int getReceiveTakeOut() {
        return receiveTakeOut;
    }

    public void setReceiveTakeOut(int receiveTakeOut) {
        this.receiveTakeOut = receiveTakeOut;
    }

    public int getTakeOutAuto() {
        return takeOutAuto;
    }

    public void setTakeOutAuto(int takeOutAuto) {
        this.takeOutAuto = takeOutAuto;
    }
}
