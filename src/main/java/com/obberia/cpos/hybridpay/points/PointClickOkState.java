/*
 * Handles OK in the points dialog using the member, score and balance the dialog holds, and takes
 * one of three outcomes: re-query the member, offer a partial payment, or go to PointMMState for
 * the password. Needed points are the amount times the dialog's score, so a bill of 20.0 at score
 * 100 needs 2000 points. When the balance falls short, a confirm dialog offers the amount the
 * balance covers. Accepting it lowers the context amount and spends the whole balance.
 */
package com.obberia.cpos.hybridpay.points;

import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.MathUtils;

/**
 * 点击确定执行状态类
 */
public class PointClickOkState extends CashState {

    private JFPayDialog dialog;

    /**
     * @param jfPayDialog 一个具有比较多业务数据的弹窗
     */
    public PointClickOkState(JFPayDialog jfPayDialog) {
        this.dialog = jfPayDialog;
    }

    @Override
    public void handle() {
        long vipId = dialog.getVipId();
        double score = dialog.getScore();
        String cardCode = dialog.getCardCode();
        Membership loginedMem = dialog.getLoginedMem();
        // The card code belongs to the logged-in member only if it equals that member's phone or
        // card number; a null code or member counts as not owner.
        boolean isOwner = cardCode == null || loginedMem == null ? false : (cardCode.equals(loginedMem.getPhone()) || cardCode.equals(loginedMem.getCardNo()));

        // A zero score or a card that is not the logged-in member's means the dialog re-queries by
        // the typed card code and re-enables OK instead of paying.
        if (score == 0 || !isOwner) {
            dialog.queryMem(dialog.getCardCode());
            dialog.setBtnEnble(true);
            return;
        } else {
            double amt = dialog.getmAmt();
            double needScore = MathUtils.refinedCaculationMulti(amt, score);
            double remainScore = dialog.getRemainScore();


            if (remainScore <= 0) {
                AppHandler.showUIToast("积分为0，无法抵扣");
                dialog.setBtnEnble(true);
                return;
            }

            // E.g. amt 20.0, score 100, remainScore 1500: needScore 2000 exceeds the balance, so
            // dAmt = 1500 / 100 = 15.0 is offered.
            if (needScore > remainScore) {


                // 快捷模式下不允许多交，不弹窗
                if (getCashContext().isQucikMode()) {
                    AppHandler.showUIToast("可支付积分不足,请使用其他支付方式");
                    return;
                }


                /**
                 * 走到此流程说明 需要支付的score大于剩余积分
                 * 弹框提示剩余积分可抵扣的金额，点击是则以此金额继续积分支付，否则取消
                 */

                double dAmt = MathUtils.refinedCaculationDivi(remainScore, score);
                // remainScore is passed into the needScore parameter, so accepting deducts the
                // entire remaining balance.
                showTipDialog(dialog, amt, dAmt, remainScore,
                        getCashContext().getCurPayment(), vipId, loginedMem.getPassword_for_trading());

                dialog.setBtnEnble(true);

            } else {
                getCashContext().nextState(new PointMMState(loginedMem.getPassword_for_trading(), String.valueOf(vipId), needScore, dialog));
            }


        }


    }

    private void showTipDialog(final JFPayDialog jfPayDialog, double amt, double dAmt, double needScore, final Payment p, final long vipId, final String passWord) {
        final TipDialog tipDialog = new TipDialog(getCashContext().getWeakContext().get());
        tipDialog.show();
        tipDialog.setContent("应支付" + amt + "元，积分可支付" + dAmt + "元，是否使用该积分支付该账单部分金额？");

        tipDialog.setOKText("是");
        tipDialog.setCancelText("否");

        // Declining closes both dialogs and leaves the context amount unchanged.
        tipDialog.setOnClickCancel((view) -> {
            tipDialog.dismiss();
            jfPayDialog.dismiss();
        });
        tipDialog.setOnClickOk((view) -> {
            tipDialog.dismiss();

            // Narrowing the context amount makes PointStartPayState record only the covered part
            // as the payment line.
            getCashContext().setAmt(dAmt);

            getCashContext().nextState(new PointMMState(passWord, String.valueOf(vipId), needScore, jfPayDialog));

        });
    }


}
