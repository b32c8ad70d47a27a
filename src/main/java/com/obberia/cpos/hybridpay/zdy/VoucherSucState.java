/*
 * Records a voucher payment of the given value, with its optional long-cash record, through
 * GeneralController on a CtrlTask while a progress dialog is shown. This state is reached from
 * VoucherUsedState once the use limit allows it. The dialog is dismissed on success and on failure
 * or cancel alike.
 */
package com.obberia.cpos.hybridpay.zdy;

import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.GeneralController;

public class VoucherSucState extends CashState {
    private double voucherValue;
    private LongSumAmount lsa;

    public VoucherSucState(double voucherValue, LongSumAmount lsa) {
        this.voucherValue = voucherValue;
        this.lsa = lsa;
    }

    @Override
    public void handle() {
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(getCashContext().getWeakContext().get());
        progressBarDialog.show();
        // The controller call runs inside the task, and the callbacks below run once it ends.
        new CtrlTask<>(() -> {
            GeneralController.addPaymentOrCash(getCashContext().getCarInfo(),
                    1,
                    voucherValue,
                    getCashContext().getCurPayment(),
                    lsa,
                    null,
                    getCashContext().getWeakContext().get().getmCommandManager());
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> r) {
                // Only the progress dialog is closed here; no further state change happens after
                // success.
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> r) {
                progressBarDialog.dismiss();
            }
        }).exec();
    }
}
