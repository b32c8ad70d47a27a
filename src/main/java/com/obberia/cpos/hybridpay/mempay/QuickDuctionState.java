/*
 * Quick-mode deduction that overrides only the balance check. The usable balance is the wallet
 * balance minus the deposit, and memberPay runs only when that covers the amount due. Otherwise a
 * message is shown and a refresh_member_info event carrying the member is posted.
 */
package com.obberia.cpos.hybridpay.mempay;

import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Membership;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import de.greenrobot.event.EventBus;

public class QuickDuctionState extends DeductionState {

    public QuickDuctionState(Membership ms) {
        super(ms);
    }

    @Override
    public void checkAmtEnough(Membership ms) {
        double Amt = getCashContext().getAmt(); // 应收

        // Example: wallet 50 with deposit 20 gives 30 usable. A due amount of 40 falls into the
        // shortfall branch, while a due amount of 30 pays, because the check is strictly
        // less-than.
        double WalletBalance = MathUtils.refinedCaculationSubt(ms.getWallet_balance(), ms.getDeposit());
        LogUtil.I("钱包余额（不含押金）:" + WalletBalance);
        LogUtil.I("付款金额:" + Amt);

        if (WalletBalance <= 0) {
            // A usable balance of zero or below, such as wallet 20 with deposit 20, gets the
            // recharge message, which shows both raw figures.
            String WalletBalanceStr = "" + ms.getWallet_balance();
            String DepositStr = "" + ms.getDeposit();
            DialogShowManager.show(String.format("卡内余额%s元，包含押金%s元，可用余额0元，请充值", WalletBalanceStr, DepositStr),
                    getCashContext().getWeakContext().get());

            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(ms, true, false);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
        } else if (WalletBalance < Amt) {
            DialogShowManager.show("卡内余额不足,请使用其他支付方式", getCashContext().getWeakContext().get());

            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(ms, true, false);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
        } else {
            memberPay(Amt, ms, getCashContext().getCurPayment());
        }
    }
}
