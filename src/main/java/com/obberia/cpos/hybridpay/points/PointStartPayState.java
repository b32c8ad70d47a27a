/*
 * Performs the points deduction inside a CtrlTask while a button-less "paying" dialog is shown.
 * The task builds a transaction number and asks BonusPoint to pay needScore for the member. On
 * success it records a payment line in the cart through GeneralController using the context
 * amount. The callbacks then either close the dialogs or turn the wait dialog into an error
 * message with a confirm button. Both callbacks re-enable the points dialog's OK button when it is
 * present.
 */
package com.obberia.cpos.hybridpay.points;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.BonusPoint;
import com.obberia.service.trade.GeneralController;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯支付状态类
 */
public class PointStartPayState extends CashState {

    private String vipId;
    private double needScore;
    private JFPayDialog jfPayDialog;

    /**
     * @param vipId       会员id
     * @param needScore   待付积分
     * @param jfPayDialog 积分支付弹窗
     */
    public PointStartPayState(String vipId, double needScore, JFPayDialog jfPayDialog) {
        this.vipId = vipId;
        this.needScore = needScore;
        this.jfPayDialog = jfPayDialog;
    }

    @Override
    public void handle() {
        final TipDialog t_dialog = new TipDialog(getCashContext().getWeakContext().get());
        t_dialog.show();
        t_dialog.setNoneBtnStyle();
        t_dialog.setContent("正在支付中，请稍等...");

        new CtrlTask<Void>(() -> {
            try {
                // Branch code, then bill code, then an integer from 0 to 9999; e.g. branch B01,
                // bill 123 and random 42 give B0112342.
                String transNo = AppBaseData.getInstance().getBranchCode() + getCashContext().getCarInfo().getBillCode() + (int) (Math.random() * 10000);
                CommonBean bean_pay = BonusPoint.payForCpos(transNo, needScore, getCashContext().getCurPayment(), vipId, getCashContext().getCarInfo().getBillCode());
                if (bean_pay != null && bean_pay.isSuccess()) {
                    Map<String, String> extraInfo = new HashMap<>();
                    // extra carries the points spent, vipId the member and bonousToken the
                    // transaction number sent to BonusPoint, linking the payment line to the
                    // deduction.
                    extraInfo.put("extra", String.valueOf(needScore));
                    extraInfo.put("vipId", vipId);
                    extraInfo.put("bonousToken", transNo);
                    // The amount recorded is the context amount, which PointClickOkState may have
                    // lowered to the part the balance covers.
                    GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), 1, getCashContext().getAmt(), getCashContext().getCurPayment(), null, extraInfo, getCashContext().getWeakContext().get().getmCommandManager());
                    return CtrlResult.createSuccessResult();
                } else {
                    return CtrlResult.createErrorResult(bean_pay.getErrorMsg());
                }

            } catch (Exception e) {
                LogUtil.w("jf pay exception", e);
                return CtrlResult.createErrorResult("积分支付异常");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                t_dialog.dismiss();
                // The points dialog closes only on success; on failure it stays open so the user
                // can try again.
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                    jfPayDialog.dismiss();
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                }
                // The wait dialog is reused for the failure message and gains an OK button that
                // closes it.
                t_dialog.setContent(result.getRespMsg());
                t_dialog.setConfirmStyle();
                t_dialog.setOnClickOk((view) -> {
                    t_dialog.dismiss();
                });
            }
        }).exec();

    }
}
