/*
 * Serializable record of one bill: bill number, payment mode, time text, a refund flag and a
 * refund status, the operator, several amounts, the POS code and the member's phone, card number
 * and name. No field is transient, so every field is written when an instance is serialized. The
 * class derives nothing: each amount is set on its own.
 */
package com.obberia.bean;

import java.io.Serializable;

public class BillBean implements Serializable {
    /**
     * Fixed id used by Java serialization. Changing it makes instances serialized earlier fail to
     * read back, with an InvalidClassException.
     */
    private static final long serialVersionUID = -8599999301648647461L;
    private String billCode; //单号
    private String mode; //支付方式
    /**
     * Kept as text, so no date parsing or format check happens here.
     */
    private String time; //时间
    private boolean refund; //是否是退货单
    /**
     * Stored apart from the refund flag above. Nothing in this class keeps the two consistent.
     */
    private int refundStatus; //是否退款
    private String operator; //操作员
    private double lingAmt; //应收金额
    private double truncAmt; //抹零金额
    private double giveAmt; //赠送金额
    private double dscAmt; //让利金额
    /**
     * Not computed from the other amounts. For example, setting lingAmt to 10 and truncAmt to 0.5
     * leaves receiveAmt at whatever was last set.
     */
    private double receiveAmt; //实收金额
    private String posCode; //posCode
    private String member_phone; //电话
    private String member_card_no; //会员号
    private String member_name; //会员名

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_card_no() {
        return member_card_no;
    }

    public void setMember_card_no(String member_card_no) {
        this.member_card_no = member_card_no;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public double getReceiveAmt() {
        return receiveAmt;
    }

    public void setReceiveAmt(double receiveAmt) {
        this.receiveAmt = receiveAmt;
    }

    public double getDscAmt() {
        return dscAmt;
    }

    public void setDscAmt(double dscAmt) {
        this.dscAmt = dscAmt;
    }

    public double getGiveAmt() {
        return giveAmt;
    }

    public void setGiveAmt(double giveAmt) {
        this.giveAmt = giveAmt;
    }

    public double getTruncAmt() {
        return truncAmt;
    }

    public void setTruncAmt(double truncAmt) {
        this.truncAmt = truncAmt;
    }

    public double getLingAmt() {
        return lingAmt;
    }

    public void setLingAmt(double lingAmt) {
        this.lingAmt = lingAmt;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
