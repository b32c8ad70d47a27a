/*
 * Last cash state. It shows a progress dialog and records the payment by running
 * GeneralController.addPaymentOrCash in a CtrlTask, using the cart, amount, current payment and
 * the activity's command manager. Success and failure both just close the dialog. No further state
 * follows.
 */
package com.obberia.cpos.hybridpay.cash;

import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.GeneralController;

public class CashPaySucState extends CashState {
    @Override
    public void handle() {
        ProgressBarDialog mProgressBarDialog=new ProgressBarDialog(getCashContext().getWeakContext().get());
        mProgressBarDialog.show();
        new CtrlTask<Void>(() -> {
            //添加支付的详细金额
            GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), 1, getCashContext().getAmt(), getCashContext().getCurPayment(),
                    null, null,
                    getCashContext().getWeakContext().get().getmCommandManager());
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> res) {
                mProgressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                mProgressBarDialog.dismiss();
            }
        }).exec();
    }
}
