/*
 * Takes a member payment from a stored-value card. It works out the usable balance, excluding the
 * deposit. It then stops, offers a partial payment, or pays in full. memberPay calls
 * MemberCard.pay in a CtrlTask. On success it moves to MemSucState with the token. On an exception
 * result it moves to MemExceptionQueryState to look up the unknown outcome. Any other failure
 * shows the error message.
 */
package com.obberia.cpos.hybridpay.mempay;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.MemberCard;
import com.obberia.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

public class DeductionState extends CashState {
    /**
     * Member data from the earlier state. Its wallet balance is reduced in place after a
     * successful payment.
     */
    private Membership m;

    public DeductionState(Membership m) {
        this.m = m;
    }

    @Override
    public void handle() {
        checkAmtEnough(m);
    }

    //检查付款金额是不是大于会员卡内余额
    public void checkAmtEnough(Membership m) {
        double amt = getCashContext().getAmt();
        //取得可用的会员余额（不含押金）
        double wallet_balance = MathUtils.refinedCaculationSubt(m.getWallet_balance(), m.getDeposit());
        LogUtil.I("钱包余额（不含押金）:" + wallet_balance);
        LogUtil.I("付款金额:" + amt);
        // Example: balance 20 with deposit 20 gives 0 usable. The cashier is asked to recharge and
        // nothing is paid.
        if (wallet_balance <= 0) {
            DialogShowManager.show(String.format("卡内余额%s元，包含押金%s元，可用余额0元，请充值", m.getWallet_balance() + "", m.getDeposit() + ""), getCashContext().getWeakContext().get());
            return;
        } else if (wallet_balance < amt) {//如果输入的付款金额大于会员卡余额就提示
            //如果输入金额大于会员卡钱包余额则提示是否使用可用余额支付部分
            TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
            dialog.show();
            //根据是否存在押金存在提示可用余额
            if (m.getDeposit() > 0)
                dialog.setContent("卡内余额"+m.getWallet_balance()+"元，包含押金"+m.getDeposit()+"元，可用余额" + wallet_balance + "元，是否使用可用余额支付部分？");
            else
                dialog.setContent("卡内余额" + wallet_balance + "元，是否使用该余额支付部分？");
            dialog.setOnClickOk(v -> {
                dialog.dismiss();
                memberPay(wallet_balance, m, getCashContext().getCurPayment());//会员支付
            });
            return;
        } else {//如果没有超出会员卡余额就开始进行正常的会员支付流程
            memberPay(amt, m, getCashContext().getCurPayment());
        }
    }

    //储值支付
    public void memberPay(final double amount, final Membership m, final Payment p) {
        TipDialog loadDialog = new TipDialog(getCashContext().getWeakContext().get());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent("正在支付中，请稍等...");
        //支付token：租户号 + 单号 + 随机数
        String token = AppBaseData.getInstance().getTenantId() + getCashContext().getCarInfo().getBillCode() + (int) (Math.random() * 10000);
        String orderCode = BaseUtil.getOrderCode();
        LogUtil.I("储值支付token：" + token);
        LogUtil.I("储值支付orderCode：" + orderCode);
        new CtrlTask<Void>(() -> {
            try {
                String billCode = getCashContext().getCarInfo().getBillCode();
                CommonBean res = MemberCard.pay(String.valueOf(getCashContext().getCarInfo().getVipId()), orderCode,
                        amount, m, p, billCode, token);
                if (res.isSuccess()) {
                    //更新会员信息
                    m.setWallet_balance(MathUtils.refinedCaculationSubt(m.getWallet_balance(), amount));
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(res.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtil.w("", e);
                // A thrown error becomes a -4 result instead of propagating. A failure reported by
                // the server uses createErrorResult instead.
                return CtrlResult.createResult(-4, "储值支付异常", null);
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> res) {
                loadDialog.dismiss();
                Map<String, String> extraMap = new HashMap<>();
                // MemSucState gets the payment token under the key "extra".
                extraMap.put("extra", token);
                getCashContext().nextState(new MemSucState(amount, extraMap));
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // isException() picks the lookup path, where the charge may or may not have gone
                // through. Other failures reuse the wait dialog to show the message, and the chain
                // ends there.
                if (result.isException()) {
                    loadDialog.dismiss();
                    getCashContext().nextState(new MemExceptionQueryState(amount, token, orderCode));
                } else {
                    loadDialog.setConfirmStyle();
                    loadDialog.setContent(result.getRespMsg());
                    loadDialog.setOnClickOk(v -> loadDialog.dismiss());
                }
            }
        }).exec();
    }
}
