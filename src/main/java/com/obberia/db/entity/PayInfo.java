/*
 * Plain holder for a payment configuration record: each field has one getter and one setter that
 * store and return the value unchanged, with no validation, conversion or derived state. Yes/no
 * settings such as isScore, isStore, isDiscount and isWipeZero are kept as strings, and the times
 * createAt and lastUpdateAt are strings too, so any parsing is left to the code that reads them.
 * Only isIncome has a starting value; every other field begins as null, 0 or 0.0.
 */
package com.obberia.db.entity;

//支付配置实体类
public class PayInfo {
    private String isScore;
    /**
     * Typed as Object, so it holds whatever value a caller stores, and a reader must check its
     * runtime type before casting it.
     */
    private Object orderNumber;
    private String isStore;
    private String isOpenCashbox;
    /**
     * Kept as text here, while Payment.json2Obj reads the same-named keys fixValue and fixNum as
     * numbers.
     */
    private String fixValue;
    private String isDiscount;
    private String isChange;
    private String createAt;
    private String isSystem;
    private String createBy;
    private String shortCut;
    private String isWipeZero;
    private String paymentCode;
    /**
     * A string here, unlike the int or boolean delete flags in Payment and PackageGroup, so
     * callers compare it as text.
     */
    private String isDeleted;
    private String isGetCode;
    private String isChangeByRMB;
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    /**
     * Both rates are doubles that stay 0.0 until their setters run.
     */
    private double currencyRate;
    private double scoreRate;
    private String lastUpdateAt;
    private String fixNum;
    private String paymentName;
    private String isVoucher;
    /**
     * Text here, while Payment keeps its payment status as an int.
     */
    private String paymentStatus;
    private String lastUpdateBy;
    /**
     * The only field with an initial value, so a new PayInfo returns "true" from getIsIncome until
     * setIsIncome changes it; setIsIncome(null) makes the getter return null.
     */
    private String isIncome = "true";//收入true 支出false

    public String getIsScore() {
        return isScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    /**
     * Returns the stored object itself, without turning it into a number or string.
     */
    public Object getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Object orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIsStore() {
        return isStore;
    }

    public void setIsStore(String isStore) {
        this.isStore = isStore;
    }

    public String getIsOpenCashbox() {
        return isOpenCashbox;
    }

    public void setIsOpenCashbox(String isOpenCashbox) {
        this.isOpenCashbox = isOpenCashbox;
    }

    public String getFixValue() {
        return fixValue;
    }

    public void setFixValue(String fixValue) {
        this.fixValue = fixValue;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getShortCut() {
        return shortCut;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    public String getIsWipeZero() {
        return isWipeZero;
    }

    public void setIsWipeZero(String isWipeZero) {
        this.isWipeZero = isWipeZero;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsGetCode() {
        return isGetCode;
    }

    public void setIsGetCode(String isGetCode) {
        this.isGetCode = isGetCode;
    }

    public String getIsChangeByRMB() {
        return isChangeByRMB;
    }

    public void setIsChangeByRMB(String isChangeByRMB) {
        this.isChangeByRMB = isChangeByRMB;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public double getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(double scoreRate) {
        this.scoreRate = scoreRate;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getFixNum() {
        return fixNum;
    }

    public void setFixNum(String fixNum) {
        this.fixNum = fixNum;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getIsVoucher() {
        return isVoucher;
    }

    public void setIsVoucher(String isVoucher) {
        this.isVoucher = isVoucher;
    }

    public String getIsChange() {
        return isChange;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }


    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }
}
