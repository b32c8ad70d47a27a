/*
 * Result of a coupon check: a success flag and error message, a member id and card type, a final
 * pay amount and an amount still needed, and a LongSumAmount object. Fields stay false, 0 or null
 * until set. Nothing ties errorMsg to success being false.
 */
package com.obberia.bean;

public class CouponVerificateRet {
    private boolean success;
    private long vipid;
    private int cardType;
    /**
     * Stored and returned by reference, and null until setLsa is called.
     */
    private LongSumAmount lsa;

    public long getVipid() {
        return vipid;
    }

    public LongSumAmount getLsa() {
        return lsa;
    }

    public void setLsa(LongSumAmount lsa) {
        this.lsa = lsa;
    }

    public void setVipid(long vipid) {
        this.vipid = vipid;
    }

    /**
     * These fields are declared after the vipid and lsa accessors. Declaration order has no effect
     * on the class.
     */
    private String errorMsg;
    private double finalPayAmount;
    private double needPay;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public double getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(double finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public double getNeedPay() {
        return needPay;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

}
