/*
 * Handles a member payment whose result is unknown. It shows a cancellable wait dialog and starts
 * MemberCard.startQuery with the same token and order code as the pay call. A query success goes
 * to MemSucState exactly as a direct success would. A query failure only closes dialogs. Cancel
 * opens a confirmation; its OK stops the query, requests a reversal through asyncCancel, and shows
 * the reply in that same dialog.
 */
package com.obberia.cpos.hybridpay.mempay;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.MemberCard;

import java.util.HashMap;
import java.util.Map;

public class MemExceptionQueryState extends CashState {
    /**
     * Kept so the query callbacks can close the cancel prompt if the query ends while it is open.
     * Null until cancel is first clicked, and replaced on each click.
     */
    private TipDialog askingDialog;//交易取消询问框
    private double amount;
    private String token;
    private String orderCode;

    public MemExceptionQueryState(double amount, String token, String orderCode) {
        this.amount = amount;
        this.token = token;
        this.orderCode = orderCode;
    }

    @Override
    public void handle() {
        TipDialog loadDialog = new TipDialog(getCashContext().getWeakContext().get());
        loadDialog.show();
        loadDialog.setContent("储值支付结果未知，正在努力查询中，请耐心等待...");
        loadDialog.setCancelStyle();
        MemberCard memberCard = new MemberCard();
        memberCard.startQuery(
                String.valueOf(getCashContext().getCarInfo().getVipId()),
                amount,
                String.valueOf(getCashContext().getCarInfo().getPayVipId()),
                getCashContext().getCurPayment(),
                getCashContext().getCarInfo().getBillCode(),
                token,
                orderCode,
                new CtrlTask.ICtrlResp<CommonBean>() {
                    @Override
                    public void onSuccess(CtrlResult<CommonBean> res) {
                        LogUtil.I("查询到已储值支付成功");
                        // Both dialogs close, so no cancel prompt is left on screen after the
                        // payment has been confirmed.
                        loadDialog.dismiss();//支付成功，取消查询
                        if (askingDialog != null)
                            askingDialog.dismiss();
                        Map<String, String> extraMap = new HashMap<>();
                        // The token from the fields, so MemSucState gets the same extra as on the
                        // direct success path.
                        extraMap.put("extra", MemExceptionQueryState.this.token);
                        getCashContext().nextState(new MemSucState(amount, extraMap));
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<CommonBean> result) {
                        // The cancel path may already have closed the wait dialog, hence the
                        // isShowing check.
                        if (loadDialog.isShowing())
                            loadDialog.dismiss();
                        if (askingDialog != null)
                            askingDialog.dismiss();
                    }
                }
        );
        loadDialog.setOnClickCancel(view -> handleMemCancel(memberCard, loadDialog));
    }

    private void handleMemCancel(MemberCard mc, TipDialog loadDialog) {
        TipDialog askDialog = new TipDialog(getCashContext().getWeakContext().get());
        askDialog.show();
        askDialog.setContent("取消将停止查询支付结果，并发起撤销，请确认");
        //询问框点否，隐藏自己
        askDialog.setOnClickCancel((view) -> askDialog.dismiss());
        //记录询问框
        askingDialog = askDialog;
        //询问框点是，取消查询
        askDialog.setOnClickOk(view -> {
            // The query is stopped before the reversal is requested. The prompt dialog is then
            // reused as the progress and result display.
            mc.stop();//取消查询
            loadDialog.dismiss();
            askDialog.setNoneBtnStyle();
            askDialog.setContent("正在撤销中...");
            // The same VIP id that was passed as the first query argument.
            String carId = String.valueOf(getCashContext().getCarInfo().getVipId());

            String billCode = getCashContext().getCarInfo().getBillCode();
            String cardFaceNum = getCashContext().getCarInfo().getCardFaceNum();
            mc.asyncCancel(carId, billCode, token, cardFaceNum, orderCode,
                    new CtrlTask.ICtrlResp<String>() {
                        // Both outcomes show the message from the result the same way and end the
                        // chain with no next state.
                        @Override
                        public void onSuccess(CtrlResult<String> res) {
                            askDialog.setContent(res.getRespMsg());
                            askDialog.setConfirmStyle();
                            askDialog.setOnClickOk(view1 -> askDialog.dismiss());
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> result) {
                            askDialog.setContent(result.getRespMsg());
                            askDialog.setConfirmStyle();
                            askDialog.setOnClickOk(view1 -> askDialog.dismiss());
                        }
                    }
            );
        });
    }
}
