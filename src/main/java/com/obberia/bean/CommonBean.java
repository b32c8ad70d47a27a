/*
 * Carries the outcome of an operation, success, errorMsg and netError, together with optional
 * values such as an order code, card code, token and point balances. Unset fields keep their
 * defaults, so a new CommonBean reads as failed (success false), with a null errorMsg and netError
 * false.
 */
package com.obberia.bean;

public class CommonBean {
    /**
     * success and netError are independent booleans, and setting one never changes the other.
     */
    private boolean success;
    private String errorMsg;
    /**
     * bundle is typed Object, so readers cast it to whatever type the setter was given.
     */
    private Object bundle;
    private String pwd;
    private String cardCode;
    private String oldSaleDate;
    private String retSerinalNo;
    private String orderCode;
    /**
     * access_token, card_remainder, member_integral and give_integral_num keep their snake_case
     * spelling in their getters and setters too.
     */
    private String access_token;
    private String couponId;
    private String card_remainder;
    private String member_integral;
    private String give_integral_num;
    private boolean netError;
    private String remainingScore;
    /**
     * respCode has a getter but no setter, so it stays 0 unless the field is written directly, for
     * example by reflection.
     */
    private int respCode;
    private int errCode;
    /**
     * goodsList has a getter only, so, like respCode, it reads null unless the field is written
     * directly.
     */
    private String goodsList;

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

    public Object getBundle() {
        return bundle;
    }

    public void setBundle(Object bundle) {
        this.bundle = bundle;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getOldSaleDate() {
        return oldSaleDate;
    }

    public void setOldSaleDate(String oldSaleDate) {
        this.oldSaleDate = oldSaleDate;
    }

    public String getRetSerinalNo() {
        return retSerinalNo;
    }

    public void setRetSerinalNo(String retSerinalNo) {
        this.retSerinalNo = retSerinalNo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCard_remainder() {
        return card_remainder;
    }

    public void setCard_remainder(String card_remainder) {
        this.card_remainder = card_remainder;
    }

    public String getMember_integral() {
        return member_integral;
    }

    public void setMember_integral(String member_integral) {
        this.member_integral = member_integral;
    }

    public String getGive_integral_num() {
        return give_integral_num;
    }

    public void setGive_integral_num(String give_integral_num) {
        this.give_integral_num = give_integral_num;
    }

    public boolean isNetError() {
        return netError;
    }

    public void setNetError(boolean netError) {
        this.netError = netError;
    }

    public String getRemainingScore() {
        return remainingScore;
    }

    public void setRemainingScore(String remainingScore) {
        this.remainingScore = remainingScore;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getGoodsList() {
        return goodsList;
    }
}
