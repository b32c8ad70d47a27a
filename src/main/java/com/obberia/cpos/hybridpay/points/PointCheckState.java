/*
 * Runs before the points dialog opens. It stops if the shared common-error check reports a
 * problem, and refuses a second points payment on the same bill with a message dialog. Otherwise
 * it advances the cash context to OpenPointWindowState. The duplicate check is skipped under the
 * HSJ flavor.
 */
package com.obberia.cpos.hybridpay.points;

import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.FlavorUtil;

import java.util.List;

/**
 * 积分检查状态类。检查1：判断公用错误；检查2：判断同支付单是否已存在积分支付，积分支付只能使用一次。
 */
public class PointCheckState extends CashState {
    @Override
    public void handle() {
        if(checkCommonError()) {
            return ;
        }

        if(isExistSameMemPay()){
            DialogShowManager.show("积分支付只能使用一次", getCashContext().getWeakContext().get());

            return ;
        }

        getCashContext().nextState(new OpenPointWindowState());

    }

    private boolean isExistSameMemPay(){
        if(FlavorUtil.isHSJ()){
            return false;
        }

        List<SalesAndPayment> sapList = getCashContext().getCarInfo().getSapList();
        // Any existing sale-payment line whose code PosPayment classifies as points counts,
        // whatever its amount; an empty list yields false.
        for (SalesAndPayment sap : sapList) {
            if(PosPayment.isJF(sap.getPayment_code())){
                return true;
            }
        }

        return false;
    }
}
