/*
 * Holds a sale that has been set aside: bill code, member and card tokens, amount, creation time,
 * and three parts kept as JSON strings. ms, payment and cash are written through plain setters.
 * getMsData, getPaymentData and getCashData parse them on every call with a new Gson instance.
 * Each returns null when BaseUtil.isNull reports the string as null. isQuick is an int flag with
 * boolean overloads: true is stored as 1, and only a stored 1 reads back as true.
 */
package com.obberia.db.entity;

import com.obberia.util.BaseUtil;
import com.google.gson.Gson;

public class PosSaleTemp {
    private long id; // 临时表中id非主键
    private long version_code;
    private String version_name;
    private String bill_code;
    private int isQuick;
    private String vipId;
    private String memberToken;
    private String jfToken;
    private String ms; // 会员
    private String extra;
    private String payment; // Payment
    /**
     * A double, so amounts carry floating-point rounding; nothing here rounds them.
     */
    private double amt;
    private String cardCode; // 卡号
    private String mzkToken; // 卡

    // 现金数据，json化
    private String cash;

    // 创建的时间字符串
    private String createTimeStr;

    // 创建的时间戳
    private long createTimeLong;

    private double needScore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVersion_code() {
        return version_code;
    }

    public void setVersion_code(long version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    public int getIsQuick() {
        return isQuick;
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean getIsQuickBoolean() {
        return isQuick == 1;
    }

    public void setIsQuick(int isQuick) {
        this.isQuick = isQuick;
    }

    /**
     * Stores 1 or 0, so getIsQuick and getIsQuickBoolean agree after this call.
     */
    public void setIsQuick(boolean quick) {
        this.isQuick = quick ? 1 : 0;
    }

    public String getMemberToken() {
        return memberToken;
    }

    public void setMemberToken(String memberToken) {
        this.memberToken = memberToken;
    }

    public String getJfToken() {
        return jfToken;
    }

    public void setJfToken(String jfToken) {
        this.jfToken = jfToken;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getNeedScore() {
        return needScore;
    }

    public void setNeedScore(double needScore) {
        this.needScore = needScore;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }


    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getMzkToken() {
        return mzkToken;
    }

    public void setMzkToken(String mzkToken) {
        this.mzkToken = mzkToken;
    }


    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    /**
     * Parses the cash string anew each call, so changes to the returned object are not written
     * back. Call setCash with new JSON to change the stored value. Malformed JSON makes Gson throw
     * instead of returning null.
     */
    public HaveChooseCashingMessage getCashData() {
        HaveChooseCashingMessage obj = null;
        if (!BaseUtil.isNull(cash)) {
            obj = new Gson().fromJson(cash, HaveChooseCashingMessage.class);
        }
        return obj;
    }

    /**
     * Same pattern as getCashData, applied to the payment string. Each call returns a separate
     * Payment object.
     */
    public Payment getPaymentData() {
        Payment obj = null;
        if (!BaseUtil.isNull(payment)) {
            obj = new Gson().fromJson(payment, Payment.class);
        }
        return obj;
    }

    /**
     * Same pattern, applied to the ms string. A blank or null ms yields null, which callers must
     * check before use.
     */
    public Membership getMsData() {
        Membership obj = null;
        if (!BaseUtil.isNull(ms)) {
            obj = new Gson().fromJson(ms, Membership.class);
        }
        return obj;
    }
}
