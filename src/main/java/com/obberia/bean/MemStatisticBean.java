/*
 * Holds one stored-value recharge record for member statistics: card and member keys, recharge and
 * bonus amounts, operator, payment codes, the balance afterwards, and a correction flag. Money
 * values are doubles, keys mix Strings with a long vipId and an int storeHistoryId, and chargeTime
 * is a String whose format is set by whoever fills it. The bean holds no logic of its own, so
 * fields such as memName stay null until a caller sets them.
 */
package com.obberia.bean;

public class MemStatisticBean {

    private String memCode;//会员卡号对应codeString类型的值
    private String memName;//原始数据没有，根据brandcode和codestring从MEMMEBER_TABLE里去取，2阶段
    /**
     * Kept apart from giveAmt; nothing here adds the two or checks them against currentAmt.
     */
    private double chargeAmt;//充值金额
    private double giveAmt;//赠送金额
    private String chargeTime;//日期
    /**
     * A String even though it holds an id, unlike the numeric vipId.
     */
    private String opid;//操作员编号对应id
    private String operator;//操作员  user_name
    /**
     * Two separate int codes, paymentId and payType, are kept side by side and are never derived
     * from each other here.
     */
    private int paymentId;//支付方式标识符对应数据字典
    private int storeType;//储值卡类型，现金卡和记账卡
    private int payType;//充值金额支付类型，可能为纸币、储值、支付宝、微信
    private long vipId;//会员编号对应id
    /**
     * An int key, narrower than the long vipId.
     */
    private int storeHistoryId;//退货的关键字
    private String phone;//充值电话号码
    private double currentAmt;//充值完余额
    private String cardCode;//储值卡卡号
    /**
     * Accessors are isCorrect and setCorrect, giving JavaBeans property correct; it is false until
     * set.
     */
    private boolean correct;//是否校正退货

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getMemCode() {
        return memCode;
    }

    public void setMemCode(String memCode) {
        this.memCode = memCode;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public double getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(double chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public double getGiveAmt() {
        return giveAmt;
    }

    public void setGiveAmt(double giveAmt) {
        this.giveAmt = giveAmt;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public String getOpid() {
        return opid;
    }

    public void setOpid(String opid) {
        this.opid = opid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getVipId() {
        return vipId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public int getStoreHistoryId() {
        return storeHistoryId;
    }

    public void setStoreHistoryId(int storeHistoryId) {
        this.storeHistoryId = storeHistoryId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardCode() {
        return cardCode;
    }

    public double getCurrentAmt() {
        return currentAmt;
    }

    public void setCurrentAmt(double currentAmt) {
        this.currentAmt = currentAmt;
    }
}
