/*
 * Holds one payment of a sale together with receipt-level totals, refund amounts, member and
 * cashier ids and sync flags. Every method except clone and toString reads or writes one field
 * with no checks, so keeping fields such as amount, Total and TotalPay consistent is left to
 * callers. All fields are primitives or Strings, so the shallow copy made by clone gives an object
 * whose later setter calls don't reach the original. toString prints every field.
 */
package com.obberia.db.entity;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java serialization; Cloneable is what lets
 * super.clone() in clone succeed instead of throwing CloneNotSupportedException.
 */
public class SalesAndPayment implements Serializable, Cloneable {

    private int noSale;
    private double noSaleTotal;
    /**
     * Starts at -1 rather than 0, so getReceiptAmount returns -1 until setReceiptAmount runs.
     * Being an int, it cannot hold a fractional amount the way the double money fields can.
     */
    private int receiptAmount = -1;//收据总金额
    /**
     * Also starts at -1 and is an int, with the same effect on getDiscountAmount.
     */
    private int discountAmount = -1;

    /**
     * Kept as one String exactly as given; this class does not parse or check its contents.
     */
    private String goodsList;//收据里的商品集合

    public int getNoSale() {
        return noSale;
    }

    public void setNoSale(int noSale) {
        this.noSale = noSale;
    }

    public double getNoSaleTotal() {
        return noSaleTotal;
    }

    public void setNoSaleTotal(double noSaleTotal) {
        this.noSaleTotal = noSaleTotal;
    }

    public int getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(int receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    private String storeType;

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    private int is_hsj_once;
    public int getIs_hsj_once() {
        return is_hsj_once;
    }
    public void setIs_hsj_once(int is_hsj_once) {
        this.is_hsj_once = is_hsj_once;
    }
    /**
     * The accessor names keep the lowercase x straight after get and set, as in
     * getxFinalRefundAmt, so code that looks them up by name must use that spelling.
     */
    private double xFinalRefundAmt; // 可退款金额

    public double getxFinalRefundAmt() {
        return xFinalRefundAmt;
    }
    public void setxFinalRefundAmt(double xFinalRefundAmt) {
        this.xFinalRefundAmt = xFinalRefundAmt;
    }
    private double xRefundAmt; //已退款金额

    public double getxRefundAmt() {
        return xRefundAmt;
    }

    public void setxRefundAmt(double xRefundAmt) {
        this.xRefundAmt = xRefundAmt;
    }
    /**
     * A String, unlike the double amount, so no arithmetic is done on it here.
     */
    private String oldAmount;

    public String getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(String oldAmount) {
        this.oldAmount = oldAmount;
    }
    private String tenPayCode;

    public String getTenPayCode() {
        return tenPayCode;
    }

    public void setTenPayCode(String tenPayCode) {
        this.tenPayCode = tenPayCode;
    }

    /**
     * id and id2 are separate longs with separate accessors; setting one never changes the other.
     */
    private long id;
    private long sale_id;
    private String sale_code;
    private int pos_payment_id;
    /**
     * 支付码
     */
    private String cardCode;

    /**
     * The field is capitalised while setCustType takes custType, so the unqualified assignment in
     * the setter still reaches the field, because Java names differ by case.
     */
    private String CustType;
    public String getCustType() {
        return CustType;
    }
    public void setCustType(String custType) {
        CustType = custType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    /**
     * 扩展信息
     */
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSale_id() {
        return sale_id;
    }

    public void setSale_id(long sale_id) {
        this.sale_id = sale_id;
    }

    public String getSale_code() {
        return sale_code;
    }

    public void setSale_code(String sale_code) {
        this.sale_code = sale_code;
    }

    public int getPos_payment_id() {
        return pos_payment_id;
    }

    public void setPos_payment_id(int pos_payment_id) {
        this.pos_payment_id = pos_payment_id;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public long getCashier() {
        return cashier;
    }

    public void setCashier(long cashier) {
        this.cashier = cashier;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public long getVipId() {
        return vipId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public int getIs_score() {
        return is_score;
    }

    public void setIs_score(int is_score) {
        this.is_score = is_score;
    }

    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public int getIs_long_amount() {
        return is_long_amount;
    }

    public void setIs_long_amount(int is_long_amount) {
        this.is_long_amount = is_long_amount;
    }

    public double getLongCash() {
        return longCash;
    }

    public void setLongCash(double longCash) {
        this.longCash = longCash;
    }

    public int getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getIno() {
        return ino;
    }

    public void setIno(String ino) {
        this.ino = ino;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows because field
     * order does not affect method bodies.
     */
    private String payment_code;
    private String payment_name;

    /**
     * 付款金额
     */
    private double amount;
    /**
     * Starts as an empty string, so a fresh object's toString shows memo='' rather than
     * memo='null'.
     */
    private String memo = "";
    private int is_deleted;
    private long cashier;
    private String create_at;
    private String uuId;
    private long last_update_at;
    /**
     * vipId and payVipId are kept apart, both starting at 0, and setting one never changes the
     * other.
     */
    private long vipId = 0;
    private long payVipId = 0;
    private int is_score = 0;
    /**
     * 是否有退货
     */
    private int is_refund = 0;

    private int is_long_amount = 0;

    private double longCash;

    private int transStatus = 0;
    /**
     * 导购员Id
     */
    private int guideId = 0;

    private String ino;

    /**
     * The getter for isVoucher is isVoucher() and the setter is setVoucher, so bean-style tools
     * see a boolean property named voucher.
     */
    public boolean isVoucher() {
        return isVoucher;
    }

    public void setVoucher(boolean voucher) {
        isVoucher = voucher;
    }

    private double changeAmount;

    private boolean isVoucher;

    /**
     * DscTotal, Total and TotalPay are capitalised fields whose setters take lowercase parameters,
     * so the setters assign without this. Nothing here derives one of them from another or from
     * amount.
     */
    private double DscTotal;//总折扣

    private double Total;  //商品总价

    private double TotalPay;

    private long id2;

    public double getDscTotal() {
        return DscTotal;
    }

    public void setDscTotal(double dscTotal) {
        DscTotal = dscTotal;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public double getTotalPay() {
        return TotalPay;
    }

    public void setTotalPay(double totalPay) {
        TotalPay = totalPay;
    }

    /**
     * Both are int flags, so values other than 0 and 1 are stored unchanged.
     */
    private int is_have_pay;
    private int is_upload;

    public int getIs_have_pay() {
        return is_have_pay;
    }

    public void setIs_have_pay(int is_have_pay) {
        this.is_have_pay = is_have_pay;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public long getId2() {
        return id2;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public long getPayVipId() {
        return payVipId;
    }

    public void setPayVipId(long payVipId) {
        this.payVipId = payVipId;
    }

    /**
     * Null until setRefundCode runs, and toString then prints refundCode='null'.
     */
    private String refundCode;

    public String getRefundCode() {
        return refundCode;
    }

    public void setRefundCode(String refundCode) {
        this.refundCode = refundCode;
    }

    /**
     * Narrows Object.clone to return SalesAndPayment. The copy is made field by field, and since
     * each field is a primitive or an immutable String, changing the copy through its setters
     * leaves the original as it was.
     */
    @Override
    public SalesAndPayment clone() throws CloneNotSupportedException {
        return (SalesAndPayment) super.clone();
    }

    /**
     * Lists every field of the class, though not in declaration order, with String values in
     * single quotes. A field added later appears here only if it is also added to this chain.
     * Example: a fresh object prints receiptAmount=-1, discountAmount=-1 and memo=''.
     */
    @Override
    public String toString() {
        return "SalesAndPayment{" +
                "extraInfo='" + extraInfo + '\'' +
                ", id=" + id +
                ", id2=" + id2 +
                ", sale_id=" + sale_id +
                ", sale_code='" + sale_code + '\'' +
                ", pos_payment_id=" + pos_payment_id +
                ", payment_code='" + payment_code + '\'' +
                ", isVoucher=" + isVoucher +
                ", payment_name='" + payment_name + '\'' +
                ", amount=" + amount +
                ", memo='" + memo + '\'' +
                ", is_deleted=" + is_deleted +
                ", cashier=" + cashier +
                ", create_at='" + create_at + '\'' +
                ", uuId='" + uuId + '\'' +
                ", last_update_at=" + last_update_at +
                ", vipId=" + vipId +
                ", payVipId=" + payVipId +
                ", is_score=" + is_score +
                ", is_refund=" + is_refund +
                ", is_long_amount=" + is_long_amount +
                ", longCash=" + longCash +
                ", transStatus=" + transStatus +
                ", guideId=" + guideId +
                ", ino='" + ino + '\'' +
                ", changeAmount=" + changeAmount +
                ", DscTotal=" + DscTotal +
                ", Total=" + Total +
                ", TotalPay=" + TotalPay +
                ", cardCode='" + cardCode + '\'' +
                ", CustType='" + CustType + '\'' +
                ", tenPayCode='" + tenPayCode + '\'' +
                ", oldAmount='" + oldAmount + '\'' +
                ", is_have_pay=" + is_have_pay +
                ", is_upload=" + is_upload +
                ", xRefundAmt=" + xRefundAmt +
                ", xFinalRefundAmt=" + xFinalRefundAmt +
                ", is_hsj_once=" + is_hsj_once +
                ", storeType='" + storeType + '\'' +
                ", receiptAmount=" + receiptAmount +
                ", discountAmount=" + discountAmount +
                ", goodsList='" + goodsList + '\'' +
                ", noSale=" + noSale +
                ", noSaleTotal=" + noSaleTotal +
                ", refundCode='" + refundCode + '\'' +
                '}';
    }
}
