/*
 * Adapts the generic swipe-card step for this flow. A stored POS option decides keyboard hiding,
 * the hint is fixed, cancel recomputes the amount received, and confirm hands the code and dialog
 * to HsjQueryMemState.
 */
package com.obberia.cpos.hybridpay.mempay.hsj;

import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.hybridpay.mempay.SwipeCardState;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PosOpt;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;

/**
 * 会员刷卡状态
 *
 */
public class HsjSwipeCardState extends SwipeCardState {

    @Override
    public void handle() {
        super.handle();
    }

    @Override
    protected boolean isHideKeyBoard() {
        //是否隐藏键盘
        PosOpt opt = CashierFunc.newInstance().selectPosOpt("VipCZKByManul", "hsj");
        // The keyboard is hidden only when the option row exists and its value is anything but
        // "1"; a missing row keeps the keyboard.
        return opt != null && !"1".equals(opt.getValue());
    }

    @Override
    protected void setHint(Membership ms, CustomDialog dialog) {
        dialog.setEditHint("刷会员卡/手机号/会员编码");
    }

    @Override
    protected void clickCancel() {
        // The base cancel runs first, then the receivable is recalculated from the cart info.
        super.clickCancel();
        LogUtil.D("支付取消 还原抹零");
        //还原抹零
        BaseUtil.caculateReceive(getCashContext().getCarInfo());
    }

    @Override
    protected void clickConfirm(String code, CustomDialog dialog) {
        getCashContext().nextState(new HsjQueryMemState(code, dialog));
    }
}
