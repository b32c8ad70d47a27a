/*
 * Carries the outcome of one refund attempt as mutable fields: payment method name, amount as
 * text, an int status code, failure text, order number, a network-error flag and one extra
 * key/value pair. Getters and setters only read and overwrite these fields, and toString joins
 * most of them into one line.
 */
package com.obberia.bean;

import android.util.Pair;

/**
 * 退款信息
 */
public final class RefundStatus {

    /**
     * 退款方式
     */
    private String paymentName;
    /**
     * 退款的金额
     */
    private String amt;
    /**
     * 退款状态
     */
    private int status;
    /**
     * 退款失败信息
     */
    private String failMessage;
    /**
     * 退款的订单号
     */
    private String orderNum;
    /**
     * 需要额外保留信息
     */
    private Pair<String,Object> extraRefundInfo;
    /**
     * 是否是网络异常
     */
    private boolean isNetError;

    /**
     * The Pair is held by reference. android.util.Pair exposes final first and second fields, so
     * changing its contents means setting a new Pair.
     */
    public Pair<String, Object> getExtraRefundInfo() {
        return extraRefundInfo;
    }

    public void setExtraRefundInfo(Pair<String, Object> extraRefundInfo) {
        this.extraRefundInfo = extraRefundInfo;
    }

    /**
     * 返回退款的订单号
     *
     * @return 退款的订单号
     */
    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 设置退款的订单号
     *
     * @param orderNum 退款的订单号
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * 获得退款失败信息
     *
     * @return 退款失败信息
     */
    public String getFailMessage() {
        return failMessage;
    }

    /**
     * 设置退款失败信息信息
     *
     * @param failMessage 退款失败信息信息
     */
    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    /**
     * 获得退款方式
     *
     * @return 退款方式
     */
    public String getPaymentName() {
        return paymentName;
    }

    /**
     * 设置退款方式
     *
     * @param paymentName 退款方式
     */
    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    /**
     * 获得退款金额
     *
     * @return 退款金额
     */
    public String getAmt() {
        // The amount is text, so no numeric format is checked; callers parse it themselves.
        return amt;
    }

    /**
     * 设置退款金额
     *
     * @param amt 退款金额
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * 获得退款状态
     *
     * @return 退款状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置退款状态
     *
     * @param status 退款状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named isNetError, so introspection reports the property as netError. The flag starts false.
     */
    public boolean isNetError() {
        return isNetError;
    }

    public void setNetError(boolean netError) {
        isNetError = netError;
    }

    @Override
    public String toString() {
        // Six fields are concatenated, with string values in single quotes and null shown as null.
        // isNetError is not included, so two objects differing only in that flag print alike.
        return "RefundStatus{" +
                "paymentName='" + paymentName + '\'' +
                ", amt='" + amt + '\'' +
                ", status=" + status +
                ", failMessage='" + failMessage + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", extraRefundInfo=" + extraRefundInfo +
                '}';
    }
}
