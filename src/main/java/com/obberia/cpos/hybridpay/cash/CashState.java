/*
 * Base for every state in the payment chain, including the member-payment states. nextState sets
 * the context back-reference before handle runs. The shared checks return true once they have
 * shown an error, so the calling state should stop.
 */
package com.obberia.cpos.hybridpay.cash;

import android.content.Context;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;

/**
 * 现金下的状态机基类
 */

public abstract class CashState {
    /**
     * Null until HybridContext.nextState calls setCashContext, so a subclass constructor cannot
     * use getCashContext.
     */
    private HybridContext cashContext;

    public HybridContext getCashContext() {
        return cashContext;
    }

    public void setCashContext(HybridContext cashContext) {
        this.cashContext = cashContext;
    }

    /*公共的错误检查：离线模式及找零检查*/
    protected boolean checkCommonError() {
        // Offline mode is checked first, so in offline mode the overpayment check never runs.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show(
                    ApplicationUtil.getApp1().getString(R.string.this_mode), getCashContext().getWeakContext().get());
            return true;
        }
        return checkChange();
    }

    //是否不支持找零
    protected boolean checkChange() {
        double real_price = MathUtils.refinedCaculationSubt(getCashContext().getCarInfo().getRealPrice(), getCashContext().getCarInfo().getHaveReceiveAmount());
        // The test is strictly greater: paying exactly the 30 owed passes, but 30.01 is blocked.
        if (getCashContext().getAmt() > real_price) {
            showNonsupportDialog();
            return true;
        }
        return false;
    }

    private void showNonsupportDialog() {
        Context context = getCashContext().getWeakContext().get();
        // Even when no dialog can be shown, checkChange still returns true, so the caller stops
        // without any message.
        if (context == null)
            return;
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.show();
        tipDialog.setTitle("提示");
        tipDialog.setContent("当前支付方式不允许输入金额大于应付金额,请重新输入");
        tipDialog.setConfirmStyle();
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
        });
    }

    public abstract void handle();
}
