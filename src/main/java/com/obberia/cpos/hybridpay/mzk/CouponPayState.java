/*
 * Validates a coupon code against the amount due and the bill, then records the covered amount as
 * a payment, with the work run through a CtrlTask. The temporary bill is saved with the coupon
 * code before validation. On failure it is saved again from the cart alone and the message is
 * toasted. On success the dialog that supplied the code is closed.
 */
package com.obberia.cpos.hybridpay.mzk;

import android.content.DialogInterface;

import com.obberia.bean.CouponVerificateRet;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.Coupon;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.CashTempBillUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券支付状态类
 *
 */

public class CouponPayState extends CashState {

    private String couponCode;
    /**
     * May be null; it is closed only on success, so after a failure the user can correct the code
     * and retry.
     */
    private DialogInterface dialog;

    public CouponPayState(String couponCode, DialogInterface dialog) {
        this.couponCode = couponCode;
        this.dialog = dialog;
    }

    @Override
    public void handle() {
        LogUtil.I("券号：" + couponCode);

        CtrlTask<Void> couponTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    //支付前先保存临时单据信息
                    CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo(), getCashContext().getCurPayment(), getCashContext().getAmt(), couponCode, null, null, getCashContext().isQucikMode(), false);

                    // Validation yields both the amount the coupon covers and a LongSumAmount, and
                    // both are passed on to addPaymentOrCash.
                    CouponVerificateRet cfr = Coupon.validate(couponCode, getCashContext().getAmt(), getCashContext().getCarInfo().getBillCode());
                    if (cfr.isSuccess()) {
                        // The payment is recorded with the amount from validation, not the full
                        // amount due.
                        double payAmt = cfr.getFinalPayAmount();
                        LogUtil.D("优惠金额:" + payAmt);
                        LongSumAmount lsa = cfr.getLsa();
                        Map<String, String> map = new HashMap<>();
                        // The coupon code travels with the payment under the key "extra".
                        map.put("extra", couponCode);
                        //通用支付接口
                        GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), 1, payAmt, getCashContext().getCurPayment(), lsa, map, getCashContext().getWeakContext().get().getmCommandManager());
                        return CtrlResult.createSuccessResult();
                    }

                    return CtrlResult.createErrorResult(cfr.getErrorMsg());
                } catch (Exception e) {
                    LogUtil.w("coupon pay fail", e);
                    return CtrlResult.createErrorResult("优惠券支付异常");
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> data) {
                //支付成功后关闭弹窗
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> data) {
                //失败则更新临时单据信息
                CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo());
                AppHandler.showUIToast(data.getRespMsg());
            }
        });
        couponTask.exec();
    }
}
