/*
 * Carries out refunds for Landi card payments and for Sunmi face payments, plus cancellation of a
 * Sunmi face payment. Each turns the device utility's BaseTransInterface outcome into a
 * RefundCallback.refundFinish(success, bundle) call. A successful Landi refund sends its result in
 * the bundle under "refund_ld_res", and a failed Sunmi refund sends its message under
 * "refundFail". Other outcomes pass a null bundle.
 */
package com.obberia.cpos.payutils;

import android.app.Activity;
import android.os.Bundle;

import com.obberia.cpos.payutils.landipay.LDTransResult;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.trade.BankRefund;
import com.google.gson.Gson;
import com.landi.cashierpaysdk.exception.SDKException;

public class AppBackRefund implements BankRefund {

    /**
     * 兰迪刷卡退款
     *
     * @param pCode            支付代码
     * @param orgTransResult   原交易信息
     * @param callback 退款流程结束返回
     */
    @Override
    public void landiRefund(String pCode, String orgTransResult, RefundCallback callback) {
        LandiPayUtil landiUtil = new LandiPayUtil();
        Gson gson = new Gson();
        // orgTransResult is the JSON of the original Landi transaction; its amount and transId
        // drive the refund.
        LDTransResult ldTransResult = gson.fromJson(orgTransResult, LDTransResult.class);
        LogUtil.I("原交易信息：" + ldTransResult.toString());
        // An unknown status is reported as a failed refund, the same as an outright failure.
        BaseTransInterface itf = new BaseTransInterface() {
            @Override
            public void onTransSuccess(String transResult) {
                Bundle bundle = new Bundle();
                // The raw result string from the Landi utility is passed on unparsed.
                bundle.putString("refund_ld_res", transResult);
                callback.refundFinish(true, bundle);
            }

            @Override
            public void onTransFail(String errorMsg) {
                callback.refundFinish(false, null);
            }

            @Override
            public void onTransUnknown(String transID) {
                LogUtil.E("landi refund unknow");
                callback.refundFinish(false, null);
            }
        };
        try {
            // "LD_CSH" and "LD_CZP" both take ldCashOrCZRefund, differing only in the boolean
            // flag; any other code is a card refund against the original transId.
            if ("LD_CSH".equals(pCode))
                landiUtil.ldCashOrCZRefund(ApplicationUtil.getApp(), true, ldTransResult.getAmount(), itf);
            else if (pCode.equals("LD_CZP"))
                landiUtil.ldCashOrCZRefund(ApplicationUtil.getApp(), false, ldTransResult.getAmount(),itf);
            else
                landiUtil.startRefund(ApplicationUtil.getApp(), ldTransResult.getAmount(), ldTransResult.getTransId(), itf);
        } catch (SDKException e) {
            LogUtil.w("landi sdk exception", e);
            callback.refundFinish(false, null);
        }
    }

    /**
     * 兰迪刷卡退款
     * @param amt 充值金额
     */
    @Override
    public void landiCZRefund(String amt) {
        LandiPayUtil landiUtil = new LandiPayUtil();
        // No listener is given, so the outcome never reaches the caller.
        landiUtil.ldCashOrCZRefund(ApplicationUtil.getApp(), false, amt,null);
    }

    /**
     * 刷脸退款
     *
     * @param amt    退款金额
     * @param payNo  退款支付号
     * @param refundCallback 退款结果监听
     */
    @Override
    public void sunmiHandRefund(String amt, String payNo, RefundCallback refundCallback) {
        SunmiPayHandUtils sunmiPayHandUtils = new SunmiPayHandUtils();
        // Only failure passes detail: the error message goes in the bundle under "refundFail" for
        // the caller to show.
        sunmiPayHandUtils.smHandRefund(amt, payNo, new BaseTransInterface() {
            @Override
            public void onTransSuccess(String transResult) {
                refundCallback.refundFinish(true, null);
            }

            @Override
            public void onTransFail(String errorMsg) {
                Bundle bundle = new Bundle();
                bundle.putString("refundFail", errorMsg);
                refundCallback.refundFinish(false, bundle);
            }

            @Override
            public void onTransUnknown(String transID) {
                LogUtil.E("Sunmi refund unknow");
                refundCallback.refundFinish(false, null);
            }
        });
    }

    /**
     * 终止刷脸
     *
     * @param paySn          支付号
     * @param refundCallback 终止回调
     */
    @Override
    public void sunmiHandCancelled(String paySn, RefundCallback refundCallback) {
        SunmiPayHandUtils sunmiPayHandUtils = new SunmiPayHandUtils();
        // Cancelling reports only true or false; failure and unknown status both map to false with
        // no bundle.
        sunmiPayHandUtils.smHandCancelled(paySn, new BaseTransInterface() {
            @Override
            public void onTransSuccess(String transResult) {
                refundCallback.refundFinish(true, null);
            }

            @Override
            public void onTransFail(String errorMsg) {
                refundCallback.refundFinish(false, null);
            }

            @Override
            public void onTransUnknown(String transID) {
                LogUtil.E("landi refund unknow");
                refundCallback.refundFinish(false, null);
            }
        });
    }

    @Override
    public void ccbRefund(Activity activity, String amt, String paySn, String oldOrderNo) {

    }

    @Override
    public void abcRefund(Activity activity, String amt, String oldOrderNo) {

    }

    @Override
    public void hzAbcRefund(Activity activity, String amt, String payTime, boolean isKgpay) {

    }

    @Override
    public void icbcRefund(String orderInfo, RefundCallback callback) {

    }

    @Override
    public void lklRefund(Activity act, String paySn, String refundAmt, String payMethod) {
        
    }

    @Override
    public void quickPass(Activity activity, String amt, String oldOrderNo, RefundCallback refundCallback) {

    }
}
