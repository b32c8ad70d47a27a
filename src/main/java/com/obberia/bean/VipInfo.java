/*
 * Carries one member's profile and card data as a plain mutable bean: identity and contact
 * strings, three card identifiers, status and date strings, a discount rate, a visit count, and
 * the MemGrade entity reached through getMemGrade. Every accessor stores or returns its value as
 * given, with no parsing or range check, so dates, statuses and flags stay in whatever text form
 * the caller supplies. Only cardInNum has an initial value; all other reference fields start null
 * and the numeric fields start at 0.
 */
package com.obberia.bean;

import com.obberia.db.entity.MemGrade;

public class VipInfo {


    /**
     * Holds the MemGrade entity by reference, and nothing here keeps it in step with vipTypeCode,
     * vipTypeName or discountRate.
     */
    private MemGrade memGrade;
    public MemGrade getMemGrade() {
        return memGrade;
    }

    public void setMemGrade(MemGrade memGrade) {
        this.memGrade = memGrade;
    }

    private String vipId;
    private String vipName;
    private String vipTypeCode;
    private String vipTypeName;
    private String sex;
    /**
     * Birthday, expireDate and regDate are plain strings, so comparing them compares text unless
     * the caller parses them first.
     */
    private String birthday;
    /**
     * phone and telephone are separate fields; setting one leaves the other untouched.
     */
    private String phone;
    /**
     * status and cardStatus are separate strings, and changing one does not change the other.
     */
    private String status;
    private String cardStatus;
    private String expireDate;
    private String certNo;
    private String email;
    /**
     * Starts at 0.0 and accepts any double without a range check, so a price of 20.0 multiplied by
     * it before setDiscountRate is called gives 0.0.
     */
    private double discountRate; // 所属会员类别的折扣
    /**
     * Kept as a String, so callers compare text rather than test a boolean.
     */
    private String memPriceUsed; // 会员价是否使用
    private String address;
    /**
     * cardCode, cardFaceNum and cardInNum are three independent strings; changing one does not
     * update the others.
     */
    private String cardCode;
    private String cardFaceNum; //card number
    /**
     * Starts as an empty string rather than null, so getCardInNum returns a non-null value until
     * setCardInNum is given null.
     */
    private String cardInNum = "";
    private String telephone;
    /**
     * Primitive int starting at 0; setStoreTimes stores any int, including negative ones.
     */
    private int storeTimes;
    private String preferentialPolicy; // 门店优惠政策
    private String allowStore;
    private String regDate;
    private String groupScheme;
    private String toSavePoints;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public String getAllowStore() {
        return allowStore;
    }

    public void setAllowStore(String allowStore) {
        this.allowStore = allowStore;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getGroupScheme() {
        return groupScheme;
    }

    public void setGroupScheme(String groupScheme) {
        this.groupScheme = groupScheme;
    }

    public String getToSavePoints() {
        return toSavePoints;
    }

    public void setToSavePoints(String toSavePoints) {
        this.toSavePoints = toSavePoints;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getCardInNum() {
        return cardInNum;
    }

    public void setCardInNum(String cardInNum) {
        this.cardInNum = cardInNum;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPreferentialPolicy() {
        return preferentialPolicy;
    }

    public void setPreferentialPolicy(String preferentialPolicy) {
        this.preferentialPolicy = preferentialPolicy;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getCardFaceNum() {
        return cardFaceNum;
    }

    public void setCardFaceNum(String cardFaceNum) {
        this.cardFaceNum = cardFaceNum;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMemPriceUsed() {
        return memPriceUsed;
    }

    public void setMemPriceUsed(String memPriceUsed) {
        this.memPriceUsed = memPriceUsed;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStoreTimes() {
        return storeTimes;
    }

    public void setStoreTimes(int storeTimes) {
        this.storeTimes = storeTimes;
    }

    public String getVipTypeCode() {
        return vipTypeCode;
    }

    public void setVipTypeCode(String vipTypeCode) {
        this.vipTypeCode = vipTypeCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
