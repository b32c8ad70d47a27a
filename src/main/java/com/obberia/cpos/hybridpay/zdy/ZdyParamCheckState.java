/*
 * Base check for custom payment methods: it first runs checkChange(), then either asks the cashier
 * to confirm the method or goes straight to next(). When the system config's custom-pay setting is
 * 0, confirmation is required. Subclasses override next() to replace the default move to
 * CashPaySucState.
 */
package com.obberia.cpos.hybridpay.zdy;

import android.content.Context;

import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashPaySucState;
import com.obberia.cpos.hybridpay.cash.CashState;

public class ZdyParamCheckState extends CashState {

    @Override
    public void handle() {
        // Returning true from checkChange() ends handling with no dialog and no state change.
        if (checkChange()) return;
        if(getCashContext().getSystemConfig().getCustomPayMoney()==0){
            showCustomDialog(getCashContext().getCurPayment().getPayment_name());
        }else {
            next();
        }
    }

    private void showCustomDialog(String name) {
        Context context = getCashContext().getWeakContext().get();
        // With the context gone, no dialog is shown and next() is never reached.
        if (context == null) {
            return;
        }
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.show();
        tipDialog.setTitle("提示");
        tipDialog.setContent(String.format("请确认是否使用自定义支付方式(%s)支付?", name));
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            next();
        });
    }

    /**
     * Public so subclasses can override it, as DjqZdyCheckState does for vouchers.
     */
    public void next() {
        getCashContext().nextState(new CashPaySucState());
    }
}
