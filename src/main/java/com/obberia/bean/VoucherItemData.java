/*
 * Describes one voucher: its identifiers, a status flag, and several amounts kept as strings. Most
 * accessors read or write a field directly. The exception is getListMarketAmount, which consults
 * the global AppBaseData calculation rule on each call and may return the merchant ticket amount
 * instead, while getRealListMarketAmount always returns the stored list amount. clone makes a
 * field-by-field copy, and toString prints every field as stored.
 */
package com.obberia.bean;

import com.obberia.global.AppBaseData;

import java.io.Serializable;

/**
 * 项目名称：VoucherItemData * 类描述：记录数据单个券详情实体类
 */
public class VoucherItemData implements Serializable, Cloneable {
    private String platCode;
    private String billCode;
    /**
     * Starts false, so a new voucher reports false until setVouchersStatus is called.
     */
    private boolean vouchersStatus = false; // 券状态
    private String code;  // 渠道 电子券编号 前十位
    private String verifyNo; //后六位
    private String cerNo;  // 完整电子券
    private String originCode;  //版本 金螺和惠码的区别
    /**
     * Amounts are Strings and nothing here parses them, so null or non-numeric text passes through
     * unchanged.
     */
    private String payAmount;  //买单金额
    private String listMarketAmount;  //标价额
    private String paymentDiscountAmount;//交易优惠总金额
    private String merchantTicketAmount;//商户出券额（促销金额）

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public boolean getVouchersStatus() {
        return vouchersStatus;
    }

    public void setVouchersStatus(boolean vouchersStatus) {
        this.vouchersStatus = vouchersStatus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVerifyNo() {
        return verifyNo;
    }

    public void setVerifyNo(String verifyNo) {
        this.verifyNo = verifyNo;
    }

    public String getCerNo() {
        return cerNo;
    }

    public void setCerNo(String cerNo) {
        this.cerNo = cerNo;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Reads the rule at call time, so the result can change between calls without this object
     * changing. For example, after setListMarketAmount("100"), with merchantTicketAmount "20" and
     * a non-zero rule, this returns "20" rather than the value just set.
     */
    public String getListMarketAmount() {
        // 计算规则为0时返回标价额，否则返回商户出券额
        if (AppBaseData.getInstance().getPlatform_coupon_calc_rule() == 0) {
            return listMarketAmount;
        }
        return merchantTicketAmount;
    }

    /**
     * 返回原始标价额，不受计算规则影响
     */
    public String getRealListMarketAmount() {
        return listMarketAmount;
    }

    public void setListMarketAmount(String listMarketAmount) {
        this.listMarketAmount = listMarketAmount;
    }

    public String getPaymentDiscountAmount() {
        return paymentDiscountAmount;
    }

    public void setPaymentDiscountAmount(String paymentDiscountAmount) {
        this.paymentDiscountAmount = paymentDiscountAmount;
    }

    public String getMerchantTicketAmount() {
        return merchantTicketAmount;
    }

    public void setMerchantTicketAmount(String merchantTicketAmount) {
        this.merchantTicketAmount = merchantTicketAmount;
    }

    /**
     * Makes a shallow copy through Object.clone, which succeeds because the class implements
     * Cloneable. Since every field is a String or a boolean, the copy shares no mutable state with
     * the original.
     */
    @Override
    protected VoucherItemData clone() throws CloneNotSupportedException {
        return (VoucherItemData) super.clone();
    }

    @Override
    public String toString() {
        // Shows listMarketAmount as stored, not as getListMarketAmount would return it under a
        // non-zero rule.
        return "VoucherItemData{" +
                "vouchersStatus=" + vouchersStatus +
                ", code='" + code + '\'' +
                ", verifyNo='" + verifyNo + '\'' +
                ", cerNo='" + cerNo + '\'' +
                ", originCode='" + originCode + '\'' +
                ", payAmount='" + payAmount + '\'' +
                ", listMarketAmount='" + listMarketAmount + '\'' +
                ", paymentDiscountAmount='" + paymentDiscountAmount + '\'' +
                ", merchantTicketAmount='" + merchantTicketAmount + '\'' +
                ", platCode='" + platCode + '\'' +
                ", billCode='" + billCode + '\'' +
                '}';
    }
}
