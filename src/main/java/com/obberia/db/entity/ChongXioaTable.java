/*
 * Holds one reversal record that links a return code, a shift handover code and a return reason
 * code to an auto-increment id, as a plain holder.
 */
package com.obberia.db.entity;

public class ChongXioaTable {

    //冲消订单表
    private int ID;//自增ID
    private String code;//退货编码 退货单号
    private String numCode;//交班单编号
    private String backReasonCode;//退货原因编码

    public ChongXioaTable() {
    }

    /**
     * The lower-case parameter id is assigned to the upper-case field ID. The names differ only in
     * case, so no this. is needed.
     */
    public ChongXioaTable(int id, String code, String numCode, String backReasonCode) {
        ID = id;
        this.code = code;
        this.numCode = numCode;
        this.backReasonCode = backReasonCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }

    public String getBackReasonCode() {
        return backReasonCode;
    }

    public void setBackReasonCode(String backReasonCode) {
        this.backReasonCode = backReasonCode;
    }
}
