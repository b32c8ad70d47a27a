/*
 * Declares refund entry points, one per payment channel, that an implementation must supply, each
 * with parameters specific to its channel. Methods taking a RefundCallback report the outcome
 * through refundFinish with a success flag and a Bundle of data; the rest have no callback
 * parameter, so this interface gives them no completion signal.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.os.Bundle;

public interface BankRefund {

    void lklRefund(Activity act, String orderCode, String cardCode,String oldSaleDate);
    void icbcRefund(String folio, RefundCallback cb);
    void abcRefund(Activity act, String para, String oldSaleDate);
    void quickPass(Activity act, String cardNo, String remark,RefundCallback cb);
    void hzAbcRefund(Activity act, String payInfo, String bankRef, boolean isUsePrint);
    void ccbRefund(Activity act, String refAmount, String refNo, String refDate);
    void landiRefund(String transNo, String oldSaleDate,RefundCallback cb);
    void sunmiHandRefund(String oldSaleCode, String payInfo, RefundCallback cb);
    void landiCZRefund(String payInfo);
    void sunmiHandCancelled(String orderCode, RefundCallback cb);

    interface RefundCallback {
        /**
         * 退款结束
         * @param isSuccess 是否退款成功
         * @param data 退款后需更新支付情况收银信息
         */
        void refundFinish(boolean isSuccess, Bundle data);
    }

}
