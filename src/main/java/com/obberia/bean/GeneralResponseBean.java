/*
 * Collects several results of one operation in a single object: boolean mode flags, a payment
 * names string, total, real and change amounts, a put number, a sale code split string and a
 * BLIntegralResponse. It only has accessors and computes nothing. Some fields are declared between
 * methods, which Java allows.
 */
package com.obberia.bean;

public class GeneralResponseBean {


    private boolean fanJie;
    private boolean directTakeOut;
    /**
     * Boolean fields starting with "is" get accessors named isSelfWeighMode and setSelfWeighMode.
     * Bean tools therefore see the property selfWeighMode, while field-based tools such as Gson
     * use the field name isSelfWeighMode. isKitRefund and isLoginOut follow the same pattern.
     */
    private boolean isSelfWeighMode;
    private boolean isKitRefund;
    private boolean isLoginOut;
    private String paymentNamesStr;
    private double totalAmt;
    private double realAmt;
    /**
     * Set on its own. The class does not compute change as realAmt minus totalAmt.
     */
    private double zhaoLingAmt;
    private String putNumber;

    public String getSaleCodeSplitStr() {
        return saleCodeSplitStr;
    }

    public void setSaleCodeSplitStr(String saleCodeSplitStr) {
        this.saleCodeSplitStr = saleCodeSplitStr;
    }

    private String saleCodeSplitStr;

    public void setBlIntegralResponse(BLIntegralResponse blIntegralResponse) {
        this.blIntegralResponse = blIntegralResponse;
    }

    /**
     * Held by reference and null until set, so callers of getBlIntegralResponse must allow for
     * null.
     */
    private BLIntegralResponse blIntegralResponse;

    public void setPutNumber(String putNumber) {
        this.putNumber = putNumber;
    }

    public BLIntegralResponse getBlIntegralResponse() {
        return blIntegralResponse;
    }

    public String getPutNumber() {
        return putNumber;

    }
    public boolean isLoginOut() {
        return isLoginOut;
    }

    public void setLoginOut(boolean loginOut) {
        isLoginOut = loginOut;
    }

    public boolean isKitRefund() {
        return isKitRefund;
    }

    public void setKitRefund(boolean kitRefund) {
        isKitRefund = kitRefund;
    }

    public boolean isFanJie() {
        return fanJie;
    }

    public void setFanJie(boolean fanJie) {
        this.fanJie = fanJie;
    }

    public boolean isDirectTakeOut() {
        return directTakeOut;
    }

    public void setDirectTakeOut(boolean directTakeOut) {
        this.directTakeOut = directTakeOut;
    }

    public boolean isSelfWeighMode() {
        return isSelfWeighMode;
    }

    public void setSelfWeighMode(boolean selfWeighMode) {
        isSelfWeighMode = selfWeighMode;
    }

    public String getPaymentNamesStr() {
        return paymentNamesStr;
    }

    public void setPaymentNamesStr(String paymentNamesStr) {
        this.paymentNamesStr = paymentNamesStr;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public double getRealAmt() {
        return realAmt;
    }

    public void setRealAmt(double realAmt) {
        this.realAmt = realAmt;
    }

    public double getZhaoLingAmt() {
        return zhaoLingAmt;
    }

    public void setZhaoLingAmt(double zhaoLingAmt) {
        this.zhaoLingAmt = zhaoLingAmt;
    }
}
