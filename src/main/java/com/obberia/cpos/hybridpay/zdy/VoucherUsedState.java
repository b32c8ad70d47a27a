/*
 * Enforces the per-payment maximum number of voucher uses before moving on to VoucherSucState. The
 * current count is read from the shared voucherMap under the payment code and incremented on each
 * accepted use. A limit of 0 skips counting entirely.
 */
package com.obberia.cpos.hybridpay.zdy;

import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;

import java.util.HashMap;

public class VoucherUsedState extends CashState {
    private double voucherValue;
    private LongSumAmount lsa;
    private HashMap<String, Integer> voucherMap;

    public VoucherUsedState(double voucherValue, LongSumAmount lsa, HashMap<String, Integer> voucherMap) {
        this.voucherValue = voucherValue;
        this.lsa = lsa;
        this.voucherMap = voucherMap;
    }

    @Override
    public void handle() {
        Payment p = getCashContext().getCurPayment();
        //代金券使用次数超限判断
        int voucherUseNumLimit = p.getVoucherNum();//设定值
        LogUtil.I("单笔最大使用次数：" + voucherUseNumLimit);
        // A limit of 0 means unlimited, so the count is neither read nor updated.
        if (voucherUseNumLimit == 0) {
            getCashContext().nextState(new VoucherSucState(voucherValue, lsa));
            return;
        }
        int voucherUseNum = 0;//当前值
        Integer storedUseNum;
        // An absent map or missing key counts as zero previous uses.
        if ((voucherMap != null) && ((storedUseNum = voucherMap.get(p.getPayment_code())) != null)) {
            voucherUseNum = storedUseNum;
        }
        LogUtil.I("当前使用次数：" + voucherUseNum);

        // Example: limit 2, stored 1 stores 2 and proceeds; stored 2 shows the limit dialog and
        // stays in this state.
        if (voucherUseNum < voucherUseNumLimit) {
            voucherMap.put(p.getPayment_code(), voucherUseNum + 1);
            getCashContext().nextState(new VoucherSucState(voucherValue, lsa));
        } else {
            TipDialog tipDialog = new TipDialog(getCashContext().getWeakContext().get());
            tipDialog.show();
            tipDialog.setContent("抱歉使用次数已达上限，无法继续使用");
            tipDialog.setOnClickOk(v -> {
                tipDialog.dismiss();
            });
        }
    }
}
