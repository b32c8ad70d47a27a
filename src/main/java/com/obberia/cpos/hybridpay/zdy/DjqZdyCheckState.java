/*
 * Validates a voucher-type custom payment against the bill before passing control to
 * VoucherUsedState, which enforces per-code use limits through the shared voucherMap. A zero
 * voucher amount is rejected outright. An overpaying voucher needs confirmation because no change
 * is given, and the surplus is recorded as a long-cash amount.
 */
package com.obberia.cpos.hybridpay.zdy;

import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.library.util.MathUtils;

import java.util.HashMap;

public class DjqZdyCheckState extends ZdyParamCheckState {

    /**
     * Use counts keyed by payment code, passed unchanged to VoucherUsedState, which increments
     * them.
     */
    private HashMap<String, Integer> voucherMap;

    public DjqZdyCheckState(HashMap<String, Integer> voucherMap) {
        this.voucherMap = voucherMap;
    }

    @Override
    public void next() {
        double selectedVal = getCashContext().getCurPayment().getVoucherCount();//输入的代金券金额
        if (selectedVal == 0) {
            DialogShowManager.show("代金券金额为0请修改", getCashContext().getWeakContext().get());
            return;
        }
        //已收金额加代金券金额后与应收金额的差额
        double leftAmount = MathUtils.refinedCaculationSubt
                (
                        MathUtils.refinedCaculationAdd(selectedVal, getCashContext().getCarInfo().getHaveReceiveAmount()),
                        getCashContext().getCarInfo().getRealPrice()
                );
        boolean isNeedChange = false;
        boolean isOverDay = false;
        isOverDay = leftAmount < 0;
        isNeedChange = leftAmount > 0;
        if (isNeedChange) {
            TipDialog tipDialog = new TipDialog(getCashContext().getWeakContext().get());
            tipDialog.show();

            tipDialog.setContent("当前支付方式不支持找零，是否继续支付？");
            tipDialog.setCancelText("否");
            tipDialog.setOKText("是");
            tipDialog.setOnClickOk(v -> {
                tipDialog.dismiss();

                LongSumAmount lsa = new LongSumAmount();
                lsa.setIsLong(1);//标记为长款
                lsa.setLongCash(leftAmount);//长款金额

                // With the numbers above, useAmt is 100-30 = 70, so only 70 is applied and the
                // surplus of 10 goes into lsa.
                double useAmt = MathUtils.refinedCaculationSubt(getCashContext().getCarInfo().getRealPrice(),//最多使用金额
                        getCashContext().getCarInfo().getHaveReceiveAmount());
                getCashContext().nextState(new VoucherUsedState(useAmt, lsa, voucherMap));
            });
            return;
        }
        //闪切模式下，代金券面值不足时不允许继续使用
        if (getCashContext().isQucikMode() && isOverDay) {
            DialogShowManager.show(String.format("自定义支付方式(%s)为代金券类型,面值余额不足,请使用其他支付方式",
                    getCashContext().getCurPayment().getPayment_name()), getCashContext().getWeakContext().get());
            return;
        }

        // No long-cash record is passed because the voucher does not exceed what is owed.
        getCashContext().nextState(new VoucherUsedState(selectedVal, null, voucherMap));
    }
}
