/*
 * Carries the extra per-order data kept beside an order: identifiers, a take-out flag, score
 * amounts with two JFRequestBean requests, totals, discount prices, a ZqBean, print and send
 * flags, a refund code and a DietOrderItemAndDetailHsj. Every field is read and written through
 * plain getters and setters with no checks, so any combination of values can be stored. clone()
 * builds on Object.clone and then swaps in clones of the two JFRequestBean fields and the ZqBean,
 * so the copy can change those without touching the original, while the remaining references stay
 * shared.
 */
package com.obberia.db.entity;

import com.obberia.bean.JFRequestBean;
import com.obberia.bean.ZqBean;

public class HsjExtraInfo implements Cloneable {
    private String orderId;
    private String pay_ebcode_str;
    private boolean isTakeOut;
    private double scoreAmount;
    private double scoreValue;
    private JFRequestBean jfRatioRequestBean;
    private JFRequestBean jfNumberRequestBean;
    private double total;
    /**
     * Starts as "0" instead of null, so getLsNoRet returns "0" on a fresh instance until
     * setLsNoRet replaces it.
     */
    private String lsNoRet="0";
    private String syInfo;
    private String access_token;
    private double mainDscPrice;
    private double mainZKPrice;
    /**
     * When not null, clone() gives the copy its own instance via zqBean.clone().
     */
    private ZqBean zqBean;  //券包
    private boolean isSendZQ;
    private boolean isAdvancePrint;
    private String scoreType;
    private String refundOrderCode;
    /**
     * Not deep-copied by clone(): the copy holds the same DietOrderItemAndDetailHsj instance, so
     * changes made through either object show in both.
     */
    private DietOrderItemAndDetailHsj dietOrderItemAndDetailHsj;

    public DietOrderItemAndDetailHsj getDietOrderItemAndDetailHsj() {
        return dietOrderItemAndDetailHsj;
    }

    public void setDietOrderItemAndDetailHsj(DietOrderItemAndDetailHsj dietOrderItemAndDetailHsj) {
        this.dietOrderItemAndDetailHsj = dietOrderItemAndDetailHsj;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPay_ebcode_str() {
        return pay_ebcode_str;
    }

    public void setPay_ebcode_str(String pay_ebcode_str) {
        this.pay_ebcode_str = pay_ebcode_str;
    }

    public boolean isTakeOut() {
        return isTakeOut;
    }

    public void setTakeOut(boolean takeOut) {
        isTakeOut = takeOut;
    }

    public double getScoreAmount() {
        return scoreAmount;
    }

    public void setScoreAmount(double scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public double getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(double scoreValue) {
        this.scoreValue = scoreValue;
    }

    public JFRequestBean getJfRatioRequestBean() {
        return jfRatioRequestBean;
    }

    public void setJfRatioRequestBean(JFRequestBean jfRatioRequestBean) {
        this.jfRatioRequestBean = jfRatioRequestBean;
    }

    public JFRequestBean getJfNumberRequestBean() {
        return jfNumberRequestBean;
    }

    public void setJfNumberRequestBean(JFRequestBean jfNumberRequestBean) {
        this.jfNumberRequestBean = jfNumberRequestBean;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getLsNoRet() {
        return lsNoRet;
    }

    public void setLsNoRet(String lsNoRet) {
        this.lsNoRet = lsNoRet;
    }

    public String getSyInfo() {
        return syInfo;
    }

    public void setSyInfo(String syInfo) {
        this.syInfo = syInfo;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public double getMainDscPrice() {
        return mainDscPrice;
    }

    public void setMainDscPrice(double mainDscPrice) {
        this.mainDscPrice = mainDscPrice;
    }

    public double getMainZKPrice() {
        return mainZKPrice;
    }

    public void setMainZKPrice(double mainZKPrice) {
        this.mainZKPrice = mainZKPrice;
    }

    public ZqBean getZqBean() {
        return zqBean;
    }

    public void setZqBean(ZqBean zqBean) {
        this.zqBean = zqBean;
    }

    public boolean isSendZQ() {
        return isSendZQ;
    }

    public void setSendZQ(boolean sendZQ) {
        isSendZQ = sendZQ;
    }

    public boolean isAdvancePrint() {
        return isAdvancePrint;
    }

    public void setAdvancePrint(boolean advancePrint) {
        isAdvancePrint = advancePrint;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getRefundOrderCode() {
        return refundOrderCode;
    }

    public void setRefundOrderCode(String refundOrderCode) {
        this.refundOrderCode = refundOrderCode;
    }

    /**
     * Lists the score, total, token, price, coupon, flag and refund fields; orderId,
     * pay_ebcode_str, isTakeOut and dietOrderItemAndDetailHsj are left out. String fields are
     * wrapped in single quotes, nested beans print through their own toString, and null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "HsjExtraInfo{" +
                "scoreAmount=" + scoreAmount +
                ", scoreValue=" + scoreValue +
                ", jfRatioRequestBean=" + jfRatioRequestBean +
                ", jfNumberRequestBean=" + jfNumberRequestBean +
                ", total=" + total +
                ", lsNoRet='" + lsNoRet + '\'' +
                ", syInfo='" + syInfo + '\'' +
                ", access_token='" + access_token + '\'' +
                ", mainDscPrice=" + mainDscPrice +
                ", mainZKPrice=" + mainZKPrice +
                ", zqBean=" + zqBean +
                ", isSendZQ=" + isSendZQ +
                ", isAdvancePrint=" + isAdvancePrint +
                ", scoreType='" + scoreType + '\'' +
                ", refundOrderCode='" + refundOrderCode + '\'' +
                '}';
    }

    /**
     * Protected, so only this package and subclasses can call it; the covariant return type spares
     * callers a cast. CloneNotSupportedException is still declared, so callers must catch or
     * rethrow it even though the class implements Cloneable.
     */
    @Override
    protected HsjExtraInfo clone() throws CloneNotSupportedException {
        // Object.clone copies every field as-is: primitives by value, while object references,
        // strings included, point to the same instances as the original.
        HsjExtraInfo hsjExtraInfo = (HsjExtraInfo)super.clone();
        // Each nested bean is cloned only when present; a null field stays null in the copy
        // because super.clone already copied the null, and calling clone() on it would throw
        // NullPointerException.
        if(this.jfRatioRequestBean != null) {
            hsjExtraInfo.setJfRatioRequestBean(this.jfRatioRequestBean.clone());
        }
        if(this.jfNumberRequestBean != null) {
            hsjExtraInfo.setJfNumberRequestBean(this.jfNumberRequestBean.clone());
        }
        if(this.zqBean != null) {
            hsjExtraInfo.setZqBean(this.zqBean.clone());
        }
        return hsjExtraInfo;
    }
}
