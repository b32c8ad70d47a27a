/*
 * Records a member stored-value payment for the current order. It shows a progress dialog, then
 * runs a CtrlTask that calls GeneralController.addPaymentOrCash with the order info, the current
 * payment, and the amount and extra map given to the constructor. The dialog is dismissed when the
 * task finishes either way.
 */
package com.obberia.cpos.hybridpay.mempay;

import android.content.Context;
import android.widget.Toast;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.GeneralController;

import java.util.Map;

public class MemSucState extends CashState {

    private double amount;

    private Map<String, String> extra;

    public MemSucState(double amount, Map<String, String> extra) {
        this.amount = amount;
        this.extra = extra;
    }

    @Override
    public void handle() {
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(getCashContext().getWeakContext().get());
        progressBarDialog.show();
        CtrlTask<Void> addPaymentTask = new CtrlTask<>(() -> {
            GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), 1, amount,
                    getCashContext().getCurPayment(), null, extra,
                    getCashContext().getWeakContext().get().getmCommandManager());
            // Success is returned whenever addPaymentOrCash returns normally, because its outcome
            // is not inspected here.
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                // The progress dialog is dismissed before anything else, and the failure toast is
                // shown only while the weak context still yields a Context.
                progressBarDialog.dismiss();
                Context context = getCashContext().getWeakContext().get();
                if (context != null) {
                    Toast.makeText(context, R.string.pay_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        addPaymentTask.exec();
    }
}
