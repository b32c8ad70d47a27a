/*
 * First state for member payment. It runs the shared offline and overpayment checks, then refuses
 * a second member payment on the cart outside the HSJ flavor. Employee permission 115 is required
 * before it enters the swipe-card state for the flavor.
 */
package com.obberia.cpos.hybridpay.mempay;

import android.content.Context;

import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.cpos.hybridpay.mempay.hsj.HsjSwipeCardState;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.FlavorUtil;

/**
 * 会员支付参数检查，通过后校验权限并进入刷卡状态
 */

public class MemParamCheckState extends CashState {
    @Override
    public void handle() {
        if (checkCommonError())
            return;
        if(isExistSameMemPay()){//如果会员支付已经存在给出提示用户不能再录入会员支付了
            DialogShowManager.show("不支持多会员支付,请选择其他支付方式!",getCashContext().getWeakContext().get());
            return;
        }
        // The swipe state is entered only from the callback passed to checkLoginEmpPermission. The
        // HSJ flavor gets HsjSwipeCardState, all others SwipeCardState.
        AuthUtil.checkLoginEmpPermission(115, (Context) getCashContext().getWeakContext().get(),
                () -> getCashContext().nextState(FlavorUtil.isHSJ() ? new HsjSwipeCardState() : new SwipeCardState()));
    }
    //判断是否已经存在会员支付方式（用户只能选择其余支付方式）
    private boolean isExistSameMemPay(){
        // The HSJ flavor allows several member payments. Otherwise any sale-payment line with a
        // member-payment code blocks a new one, and an empty list blocks nothing.
        if(FlavorUtil.isHSJ())
            return false;
        for (SalesAndPayment sp : getCashContext().getCarInfo().getSapList()) {
            if (PosPayment.isHYZF(sp.getPayment_code()))
                return true;
        }
        return false;
    }
}
