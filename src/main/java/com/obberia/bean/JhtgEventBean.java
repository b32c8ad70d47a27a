/*
 * Carries the state of one coupon event between steps as a serializable bean: result and code
 * strings, the payment to make, sku data and the vouchers received so far. All of these are stored
 * by reference through plain accessors. Java serialization writes the referenced objects as well,
 * so it fails at runtime for any non-null one whose class is not Serializable.
 */
package com.obberia.bean;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Payment;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 用来保存借花添光事件
 */
public class JhtgEventBean implements Serializable {
    /**
     * 借花添光券验证码结果
     */
    private String couponCodeResult;

    /**
     * 销售单号
     */
    private String billCode;

    /**
     * 借花添光支付是否支持预支付类型优惠券支付
     */
    private boolean isPrePay;

    /**
     * A primitive, so it reads false until setPrePay is called.
     */
    public boolean isPrePay() {
        return isPrePay;
    }

    public void setPrePay(boolean prePay) {
        isPrePay = prePay;
    }

    public Payment getP() {
        return p;
    }

    public void setP(Payment p) {
        this.p = p;
    }

    /**
     * 用于保存要支付的payment
     */
    private Payment p;

    public String getCouponCodeResult() {
        return couponCodeResult;
    }

    public void setCouponCodeResult(String couponCodeResult) {
        this.couponCodeResult = couponCodeResult;
    }

    /**
     * 平台类型
     */
    private String platCode;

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

    /**
     * Stores the value, yet getSkuNum ignores it: a caller that sets 3 still reads 1.
     */
    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    /**
     * Written by setSkuNum, but nothing in this class reads it.
     */
    private int skuNum;

    //存放借花添光sku信息
    private JHTGPrepareSkuInfo skuInfo;
    public JHTGPrepareSkuInfo getSkuInfo() {
        return skuInfo;
    }
    public void setSkuInfo(JHTGPrepareSkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    //用于存放成功领取的券
    private List<VoucherItemData> successVoucherList;
    /**
     * Null until set; the Goods object is kept by reference, not copied.
     */
    private Goods skuGoods;//存放借花添光sku相关信息

    public List<VoucherItemData> getSuccessVoucherList() {
        return successVoucherList;
    }

    public void setSuccessVoucherList(List<VoucherItemData> successVoucherList) {
        this.successVoucherList = successVoucherList;
    }

    public Goods getSkuGoods() {
        return skuGoods;
    }

    public void setSkuGoods(Goods skuGoods) {
        this.skuGoods = skuGoods;
    }

    //固定返回1，不使用skuNum
    public int getSkuNum() {
        return 1;
    }
}
