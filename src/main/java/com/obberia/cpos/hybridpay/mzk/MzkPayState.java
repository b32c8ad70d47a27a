/*
 * Pays with a face-value card in two CtrlTask steps: a balance query, then a charge. If the
 * balance covers the amount due, the full amount is charged. A zero balance ends with a message to
 * use another method. Any other shortfall asks the user to confirm paying just the balance. The
 * charge step saves the temporary bill, charges the card, refreshes the stored balance and records
 * the payment. The loading dialog shown before it is closed in its callbacks.
 */
package com.obberia.cpos.hybridpay.mzk;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.trade.FaceValueCard;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.CashTempBillUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 面值卡支付状态类
 *
 */
public class MzkPayState extends CashState {

    /**
     * Card number, token and entry dialog come from MzkCheckState; the dialog is closed only after
     * a successful charge.
     */
    private String mzkCardCode;
    private String mzkToken;
    private JFPayDialog jfPayDialog;

    public MzkPayState(String cardCode, String mzkToken, JFPayDialog jfPayDialog) {
        this.mzkCardCode = cardCode;
        this.mzkToken = mzkToken;
        this.jfPayDialog = jfPayDialog;
    }

    @Override
    public void handle() {
        LoadingDialog loadingDialog = new LoadingDialog(getCashContext().getWeakContext().get(), "正在支付中...");
        loadingDialog.show();

        CtrlTask<Double> queryTask = new CtrlTask<>(() -> {
            try {
                //先查询余额
                double storeCardSum = FaceValueCard.query(mzkCardCode);
                LogUtil.D("面值卡余额：" + storeCardSum);

                // A negative balance counts as a failed lookup; zero passes on to the zero-balance
                // message.
                if (storeCardSum >= 0.0) {
                    return CtrlResult.createSuccessResult(storeCardSum);
                }
                return CtrlResult.createErrorResult("面值卡信息查询失败");
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("面值卡查询异常");
            }
        }, new CtrlTask.ICtrlResp<Double>() {
            @Override
            public void onSuccess(CtrlResult<Double> data) {
                double storeCardSum = data.getData();
                // Example with 50 due: a balance of 80 charges 50, a balance of 30 asks to pay 30,
                // and a balance of 0 shows the message.
                if (storeCardSum >= getCashContext().getAmt()) {
                    //直接支付
                    faceVaueCardPay(jfPayDialog, mzkCardCode, mzkToken, getCashContext().getAmt(), getCashContext().getCurPayment(), loadingDialog);
                } else {
                    //提示剩余可用余额 是否支付
                    if (storeCardSum == 0) {
                        loadingDialog.dismiss();
                        DialogShowManager.show("卡内余额为0元,请使用其他支付方式", getCashContext().getWeakContext().get());
                        return;
                    }
                    // The first loading dialog closes before the confirmation; confirming opens a
                    // new one for the charge.
                    loadingDialog.dismiss();
                    checkFaceCard(jfPayDialog, mzkCardCode, mzkToken, getCashContext().getAmt(), storeCardSum, getCashContext().getCurPayment());

                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Double> data) {
                loadingDialog.dismiss();
                DialogShowManager.show(data.getRespMsg(), getCashContext().getWeakContext().get());
            }
        });
        queryTask.exec();
    }

    /**
     * 余额不足 校验面值卡支付
     */
    private void checkFaceCard(JFPayDialog jfPayDialog, String mzkCard, String mzkToken, double currAmt, double storeCardSum, Payment currPayment) {
        TipDialog tipDialog = new TipDialog(getCashContext().getWeakContext().get());
        tipDialog.show();
        // The %s placeholders print the doubles as is, e.g. 50.0 and 30.0.
        tipDialog.setContent(String.format("卡内余额不足,应支付%s元,卡内余额可支付%s元,是否使用可用余额支付部分?", currAmt, storeCardSum));
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            //二次确认后需要弹提示框
            LoadingDialog loadingDialog = new LoadingDialog(getCashContext().getWeakContext().get(), "正在支付中...");
            loadingDialog.show();

            // Only the card balance is charged and recorded, so the difference stays unpaid on the
            // bill.
            faceVaueCardPay(jfPayDialog, mzkCard, mzkToken, storeCardSum, currPayment, loadingDialog);
        });
    }

    /**
     * @param jfPayDialog    支付弹窗
     * @param mzkCard        面值卡号
     * @param mzkToken       面值卡 token
     * @param payAmt         支付金额
     * @param currPayment    当前支付方式
     * @param loadingDialog  loading弹窗
     */
    private void faceVaueCardPay(JFPayDialog jfPayDialog, String mzkCard, String mzkToken, double payAmt, Payment currPayment, LoadingDialog loadingDialog) {
        //调用接口扣减
        CtrlTask<Void> payTask = new CtrlTask<>(() -> {
            try {
                //支付之前先将备注信息保存
                CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo(), currPayment, payAmt, mzkCard, mzkToken, getCashContext().isQucikMode());

                // The amount is sent as text via String.valueOf, e.g. 30.0 becomes "30.0",
                // together with the payment id and bill code.
                CommonBean cb = FaceValueCard.consumeMZK(mzkCard, currPayment.getId(), String.valueOf(payAmt), getCashContext().getCarInfo().getBillCode(), mzkToken);
                if (cb.isSuccess()) {
                    // A failed balance refresh is only logged; the card is already charged, so the
                    // payment is still recorded.
                    try {
                        double storeCardSum = FaceValueCard.query(mzkCard);
                        LogUtil.D("面值卡余额：" + storeCardSum);
                        getCashContext().getCarInfo().setFaveValueDesipot(storeCardSum);
                    } catch (Exception e) {
                        LogUtil.w("exception", e);
                    }
                    //通用支付接口
                    Map<String, String> map = new HashMap<>();
                    map.put("extra", mzkCard);
                    // The token is attached under "orderCode" and the card number under "extra".
                    map.put("orderCode", mzkToken);
                    GeneralController.addPaymentOrCash(getCashContext().getCarInfo(), 1, payAmt, currPayment, null, map, getCashContext().getWeakContext().get().getmCommandManager());
                    return CtrlResult.createSuccessResult();
                }
                return CtrlResult.createErrorResult(cb.getErrorMsg());
            } catch (Exception e) {
                // Exceptions from saving, charging or recording all become one generic error
                // result handled in onFailOrCancel.
                LogUtil.w("exception", e);
                return CtrlResult.createErrorResult("面值卡支付异常");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> data) {
                //支付成功 直接关闭输入框弹窗
                if (jfPayDialog != null) {
                    // The entry dialog stays open on failure, so another card or code can be
                    // tried.
                    jfPayDialog.dismiss();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> data) {
                // The temporary bill is saved again from the cart alone, replacing the card
                // details written before the charge.
                loadingDialog.dismiss();
                //失败则更新临时单据信息
                CashTempBillUtil.getInstance().onAddOrUpdate(getCashContext().getCarInfo());
                AppHandler.showUIToast(data.getRespMsg());
            }
        });
        payTask.exec();
    }
}
