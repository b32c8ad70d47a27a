/*
 * Carries the parameters of one points request as strings, the amount fields included, which are
 * neither parsed nor checked here. It can copy itself with clone and prints itself with the
 * password masked.
 */
package com.obberia.bean;

/**
 * 积分接口请求参数实体类
 */
public class JFRequestBean implements Cloneable {

    /**
     * 积分消耗记录的vipId
     */
    private String vipId;

    /**
     * 卡号
     */
    private String cardCode;

    /**
     * 密码
     */
    private String password;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 销售单号
     */
    private String saleCode;

    /**
     * 请求流水号
     */
    private String reqCode;

    /**
     * 积分金额
     */
    private String scoreAmount;

    /**
     * 原单金额
     */
    private String totalAmount;

    /**
     * 1积分=多少元
     */
    private String scoreValue;

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public String getScoreAmount() {
        return scoreAmount;
    }

    public void setScoreAmount(String scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    /**
     * A shallow copy through Object.clone. Every field is a String, so the copy shares immutable
     * values, and setting a field on one object never changes the other. It is public with a
     * covariant return type, so callers get a JFRequestBean without a cast.
     */
    @Override
    public JFRequestBean clone() throws CloneNotSupportedException {
        return (JFRequestBean) super.clone();
    }

    /**
     * Whenever a password is set, whatever its length or content, it prints as "******", and it
     * prints as null when unset, so the real text never reaches logs built from this string. All
     * other fields print in full.
     */
    @Override
    public String toString() {
        return "JFRequestBean{" +
                "vipId='" + vipId + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", password='" + (password == null ? null : "******") + '\'' +
                ", mobile='" + mobile + '\'' +
                ", saleCode='" + saleCode + '\'' +
                ", reqCode='" + reqCode + '\'' +
                ", scoreAmount='" + scoreAmount + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", scoreValue='" + scoreValue + '\'' +
                '}';
    }
}
