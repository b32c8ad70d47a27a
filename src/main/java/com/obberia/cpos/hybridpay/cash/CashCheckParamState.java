/*
 * First state for cash or card payments. It compares the amount with what is still owed. On an
 * overpayment in normal mode it works out the change, rejects change above the currency's limit,
 * and may ask for confirmation before moving to CashPaySucState.
 */
package com.obberia.cpos.hybridpay.cash;

import android.content.Context;

import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.library.util.MathUtils;

public class CashCheckParamState extends CashState {
    @Override
    public void handle() {
        double amt=getCashContext().getAmt();
        // The amount still owed is the real price minus what has already been received, e.g. 50 -
        // 20 = 30.
        double real_price= MathUtils.refinedCaculationSubt(getCashContext().getCarInfo().getRealPrice(), getCashContext().getCarInfo().getHaveReceiveAmount());
        //如果是正常流程并且收银金额大于应收金额，开始判断用户的找零规则，否则交给下一状态机
        if(getCashContext().getCarInfo().getRetreatMode()==0&&amt>real_price){
            // Example: amt 100 and 30 owed gives 70 change, which passes with money type 0. The
            // limits are inclusive, so change of exactly 100 is refused. A refusal shows a dialog
            // and enters no next state.
            double zeroPrice=MathUtils.refinedCaculationSubt(amt, real_price);
            //如果设置了人民币找零金额限制（超出范围提示用户），就进行金额校验
            if(getCashContext().getSystemConfig().getMoneyType()==0&&zeroPrice>=100)
                DialogShowManager.show("人民币找零限制在100元以内，已超出范围",getCashContext().getWeakContext().get());
            else if(getCashContext().getSystemConfig().getMoneyType()==1&&zeroPrice>=100000)
                DialogShowManager.show("其他货币找零限制在100000以内，已超出范围",getCashContext().getWeakContext().get());
            else if(getCashContext().getSaleConfig().getChangeZero()==0){//弹框提示用户找零情况
                showTipDialog(amt, zeroPrice);
            }else//不提示用户直接进行交易
                getCashContext().nextState(new CashPaySucState());
        }else
            getCashContext().nextState(new CashPaySucState());
    }

    private void showTipDialog(double amt, double zeroPrice) {
        Context context= getCashContext().getWeakContext().get();
        // If the activity has been collected, no dialog appears and the chain ends here.
        if(context==null)
            return;
        TipDialog mTipDialog=new TipDialog(context);
        mTipDialog.show();
        mTipDialog.setTitle("温馨提示");
        mTipDialog.setContent("收入 :"+amt+"元,找零 :"+zeroPrice+"元;请确认完成交易");
        // Only the OK click moves on to CashPaySucState, so the payment is recorded only after the
        // cashier confirms the change.
        mTipDialog.setOnClickOk(v -> {
            mTipDialog.dismiss();
            getCashContext().nextState(new CashPaySucState());//确认后交给下一状态机
        });
    }
}
