/*
 * Submits the given pay code to the third-party pay interface for the current bill. The request
 * fields are stored as JSON in the cached temporary bill before ThirdPayUtil.asyncPayNoLoading is
 * called. Success closes the dialogs and advances to PaySucState with the order number and trade
 * result. Failure turns the way-choose dialog into an error prompt, then deletes or refreshes the
 * cached bill depending on quick mode. The CancelPayState held by the given WxhzfCheckState
 * supplies a warning dialog that both paths close.
 */
package com.obberia.cpos.hybridpay.wxhzf;

import android.content.ContentValues;

import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;

/**
 * 调用支付接口进行收款
 */
public class CallPayInterfaceState extends CashState {


    private String payNo;
    private String orderNum;
    private HzfWayChooseDialog tipDialog;
    /**
     * Used only to reach its CancelPayState's warning dialog; either may be null, which the close
     * helpers check.
     */
    private WxhzfCheckState wxhzfCheckState;

    public CallPayInterfaceState(String payNo, String orderNum, HzfWayChooseDialog tipDialog, WxhzfCheckState wxhzfCheckState) {
        this.payNo = payNo;
        this.orderNum = orderNum;
        this.tipDialog = tipDialog;
        this.wxhzfCheckState = wxhzfCheckState;
    }

    @Override
    public void handle() {
        // These fields are both the pay request and the cached record; payType and faceType are
        // sent as empty strings.
        ContentValues what = new ContentValues();
        what.put("saleCode", getCashContext().getCarInfo().getBillCode());
        what.put("pCode", getCashContext().getCurPayment().getPayment_code());
        what.put("authCode", payNo);
        what.put("fee", getCashContext().getAmt());
        what.put("orderNum", orderNum);
        what.put("goodsJson", BaseUtil.generateHzfGoodsJson(getCashContext().getCarInfo()));
        what.put("payType", "");

        what.put("faceType","");

        String json = CashTempBillUtil.getInstance().contentValues2Json(what);
        // Cached with amount 0.0 before the network call, so the pending request is on record
        // before any result arrives.
        CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo(), getCashContext().getCurPayment(), 0.0,
                json, null, null, getCashContext().isQucikMode(),true);
        ThirdPayUtil.asyncPayNoLoading(what, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> res) {
                WxAliTradeResult result = res.getData();
                //执行通讯成功后的结果
                closeDialog();
                getCashContext().nextState(new PaySucState(false, false, false, orderNum, result));
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> res) {
                closeCancelDialog();
                tipDialog.setTransStatus(1);
                tipDialog.setConfirmStyle();
                tipDialog.setContent(res.getRespMsg()+" 请重新收款");
                tipDialog.setOnClickOk((view) -> {
                    tipDialog.dismiss();
                });

                // In quick mode a real failure deletes the cached bill, while a user cancel keeps
                // it; outside quick mode the cart is written back to the cache.
                if (getCashContext().isQucikMode()) {
                    if(!res.isCannceled()){
                        LogUtil.E("快捷支付失败，删除缓存");
                        CashTempBillUtil.getInstance().onDelete(getCashContext().getCarInfo().getBillCode());
                    }
                } else {
                    LogUtil.E("支付失败，更新");
                    CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo());
                }

            }
        });

    }

    /**
     * Closes only the cancel warning, because tipDialog stays open to show the failure.
     */
    private void closeCancelDialog(){
        if (wxhzfCheckState != null && wxhzfCheckState.getCancelPayState()!= null){
            wxhzfCheckState.getCancelPayState().getWarningDialog().dismiss();
        }
    }

    private void closeDialog(){
        if (wxhzfCheckState != null && wxhzfCheckState.getCancelPayState()!= null){
            wxhzfCheckState.getCancelPayState().getWarningDialog().dismiss();
        }

        if (tipDialog != null){
            tipDialog.dismiss();
        }
    }

}
