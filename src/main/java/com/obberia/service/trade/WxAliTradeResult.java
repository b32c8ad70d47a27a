/*
 * Carries one payment query result: a response code, order and channel identifiers or an error
 * message, plus a face-payment flag and two amounts.
 */
package com.obberia.service.trade;

public class WxAliTradeResult {


    /**
     * In QrScanned's query this is 1 for success, 2 for a failure reported by the server and 3
     * when polling was cancelled; it stays 0 until set.
     */
    private int respCode;

    private String orderNo;
    private String channelCode;
    private String channel;
    private String errMsg;
    private String payCode;
    // 刷脸支付标记
    private boolean isFace;
    // 实收金额
    private int receiptAmount;
    // 折扣金额
    private int discountAmount;

    /**
     * -1 marks an amount as not supplied, keeping it apart from a real amount of zero.
     */
    public WxAliTradeResult() {
        receiptAmount = -1;
        discountAmount = -1;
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

    public boolean isFace() {
        return isFace;
    }

    public void setFace(boolean face) {
        isFace = face;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
