package com.obberia.cpos.util;

import android.content.ContentValues;
import android.view.View;
import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.SunmiHandPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WarningDialog;
import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one bill's aggregate payments (scanned, face and hand-held terminal) and keeps the
 * payment dialogs, the NFC balance display and the temporary-bill breakpoint in step with each
 * result.
 */
public class FtrAggPayUtil {
    private SelfPayCallback selfPayCallback;

    private boolean isQuick;

    private HaveChooseCashingMessage curCash;
    private String memberToken;
    private String bonousToken;
    private TipDialog tipDialog;
    private WarningDialog curCancelDialog;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private TipDialog msgDialog;
    public boolean isStartPay = false;

    /**
     * Fired by the pay timer when no payment result arrives in time.
     */
    public interface OnTimeOutCallBack {
        void timeOutOnPay();
    }

    /**
     * Starts one asynchronous payment round for the "fee" in mSetValue. Calls are ignored once the
     * bill is fully paid or while another round is in flight.
     */
    private void pay(ContentValues mSetValue, Payment payment) {
        // Unpaid amount = real price minus (already received plus the Jhtg discount). For example,
        // 100 - (30 + 10) = 60.
        double refinePayAmt = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
        LogUtil.D("未付金额 : " + refinePayAmt);
        // The paid-off guard only applies to bills with a positive price. Zero-priced bills always
        // proceed.
        if (refinePayAmt <= 0 && curCash.getRealPrice() > 0) {
            LogUtil.I("已付完拦截重复支付");
            return;
        }
        // Serialised before the in-flight check so the breakpoint below stores the request exactly
        // as sent.
        String cash = CashTempBillUtil.getInstance().contentValues2Json(mSetValue);
        if (isStartPay) {
            LogUtil.I("当前正在支付中");
            return;
        }
        // On timeout the pending payment is cancelled and the choose dialog becomes a manual query
        // button. That button re-enters pay with the same values and isResumePay set to true.
        startTimer();
        setOnTimeOutCallBack(new OnTimeOutCallBack() {
            @Override
            public void timeOutOnPay() {
                ThirdPayUtil.cancelPay();
                // 超时后让收银员手动查询
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.setOKText(ApplicationUtil.getApp1().getString(R.string.query_query));
                    hzfWayChooseDialog.setContent("自动查询失败原因,支付失败");
                    hzfWayChooseDialog.set2BtnStyle();
                    hzfWayChooseDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hzfWayChooseDialog.setCancelStyle();
                            mSetValue.put("isResumePay", true);
                            pay(mSetValue, payment);
                        }
                    });
                }
            }
        });
        // 提前保存断点
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, 0, cash, memberToken, bonousToken, isQuick, true);
        // The temporary bill is written before the request goes out, so it exists even if neither
        // callback ever runs.
        ThirdPayUtil.asyncPayNoLoading(mSetValue, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> result) {

                stopTimer();
                isStartPay = false;
                WxAliTradeResult data = result.getData();
                if (curCancelDialog != null && curCancelDialog.isShowing()) {
                    curCancelDialog.dismiss();
                }
                if (tipDialog != null) {
                    tipDialog.stopTimer();
                    tipDialog.dismiss();
                    tipDialog.setTransStatus(0);//重置tipDialog交易状态
                }
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.dismiss();
                    hzfWayChooseDialog.setTransStatus(0);//重置hzfWayChooseDialog交易状态
                }
                // The charged amount and order number are read back from the request values, not
                // from the trade result.
                double amt = mSetValue.getAsDouble("fee");
                String extra = mSetValue.getAsString("orderNum");
                // 结账并保存数据
                cashAndSaveBill(false, data, amt, payment, extra, false, false);

                sendCmd(true);
                // Table bills just cancel NFC. A single payment covering the whole unpaid amount
                // ends the HZF timer early. Otherwise the remainder is pushed as the new balance:
                // unpaid 60, paid 40, so 20 is shown.
                if (curCash.getTable_id() > 0) {
                    cancelNfc();
                } else if (amt == refinePayAmt) {
                    //支付一次完成，提前结束定时
                    stopTimerHZF();
                } else {
                    PYPUtil.lastMoney = "";
                    PYPUtil.getInstance().nfcTransfer(MathUtils.refinedCaculationSubt(refinePayAmt, amt), false);//余额更新
                }
                if (selfPayCallback != null) {
                    selfPayCallback.paySusses();
                }
                // The second clean-up drops the dialog references only if they are still showing.
                if (hzfWayChooseDialog != null) {
                    if (hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                        hzfWayChooseDialog = null;
                    }
                }
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil.getInstance().sendSussesPayment();
                    IotUtil.getInstance().sendFacePayment(false);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {

                stopTimer();
                isStartPay = false;

                String specialText = result.getRespMsg();
                // The "noAccount" response code is replaced by a readable message before it is
                // shown to the cashier.
                if (specialText.equals("noAccount")) {
                    specialText = "当前未开台惠支付，开通热线 : 12300000000  12300000001";
                }

                sendCmd(false);

                stopTimerHZF();
                // After a failure the full unpaid amount from the start of this round is shown
                // again.
                if (curCash.getTable_id() > 0) {
                    cancelNfc();
                } else {
                    PYPUtil.lastMoney = "";
                    PYPUtil.getInstance().nfcTransfer(refinePayAmt, false);
                }

                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER));
                //处理盈收dialog
                if (!result.isCannceled()) {
                    if (tipDialog != null) {
                        if (curCancelDialog != null && curCancelDialog.isShowing()) {
                            curCancelDialog.dismiss();
                        }

                        tipDialog.setTransStatus(1);//设置当前弹框交易状态为交易失败
                        tipDialog.setContent(specialText + " 请重新收款");
                        if (tipDialog != null) {
                            tipDialog.setenabledOk();
                        }
                        tipDialog.setConfirmStyle();
                        tipDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                    tipDialog = null;
                                }

                                if (hzfWayChooseDialog != null) {
                                    hzfWayChooseDialog.dismiss();
                                    hzfWayChooseDialog = null;
                                }
                            }
                        });
                        if (IotUtil.getInstance().isSuccess()) {
                            if (msgDialog != null) {
                                if (msgDialog.isShowing()) {
                                    msgDialog.setContent(result.getRespMsg());
                                }
                            }
                            IotUtil.getInstance().sendFacePayment(false);
                        }
                    }
                }

                //处理扫码dialog
                if (!result.isCannceled()) {
                    if (hzfWayChooseDialog != null) {
                        if (curCancelDialog != null && curCancelDialog.isShowing()) {
                            curCancelDialog.dismiss();
                        }

                        hzfWayChooseDialog.setTransStatus(1);//设置当前弹框交易状态为交易失败
                        // With the C type selected, retrying goes through the push-again button
                        // and the OK handler is kept. Otherwise OK closes both dialogs.
                        if (hzfWayChooseDialog != null && hzfWayChooseDialog.getTypeCView().isSelected()) {
                            hzfWayChooseDialog.setContent(specialText + " 请点击【重新推单】按钮再次发起支付");
                            hzfWayChooseDialog.setenabledOk();
                        } else {
                            hzfWayChooseDialog.setContent(specialText + " 请重新收款");
                            if (hzfWayChooseDialog != null) {
                                hzfWayChooseDialog.setenabledOk();
                            }
                            hzfWayChooseDialog.setConfirmStyle();
                            hzfWayChooseDialog.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hzfWayChooseDialog.dismiss();
                                    if (tipDialog != null) {
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                    }

                                    if (hzfWayChooseDialog != null) {
                                        hzfWayChooseDialog.dismiss();
                                        hzfWayChooseDialog = null;
                                    }
                                }
                            });
                        }

                        if (IotUtil.getInstance().isSuccess()) {
                            if (msgDialog != null) {
                                if (msgDialog.isShowing()) {
                                    msgDialog.setContent(result.getRespMsg());
                                }
                            }
                            IotUtil.getInstance().sendFacePayment(false);
                        }
                    }
                }
                if (selfPayCallback != null) {
                    // tipDialog may already be null here and is passed on as is.
                    selfPayCallback.payFail(result.getRespMsg(), tipDialog);
                }

                // In quick mode the temporary bill is deleted only on a real failure. Otherwise it
                // is updated whether or not the payment was cancelled.
                if (isQuick) {
                    if (!result.isCannceled()) {
                        // 快捷支付失败，删除缓存数据
                        LogUtil.E("快捷支付失败，删除缓存");
                        CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                    }
                } else {
                    LogUtil.E("支付失败，更新");
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }
        });

        // Set after the request is handed off. Both callbacks clear it again.
        isStartPay = true;
    }

    /**
     * Tells the "ix" target the payment result with command 100. Nothing is sent when there is no
     * command manager.
     */
    private void sendCmd(boolean isSuccess) {
        TinyCommandManager mCommandManager = getWeakReference().getmCommandManager();
        if (mCommandManager != null) {
            JsonObject json = new JsonObject();
            JsonObject jsonContent = new JsonObject();
            json.addProperty("target", "ix");
            jsonContent.addProperty("from", BuildInfo.APPLICATION_ID);
            jsonContent.addProperty("method", "start");
            jsonContent.addProperty("action", "paySuc");
            jsonContent.addProperty("isSuccess", isSuccess);
            json.add("content", jsonContent);
            mCommandManager.sendCommand(100, json.toString());
        }
    }

    /**
     * Hand-held face payment. Does nothing once the main activity is gone.
     */
    private void payBySunmiHand(double amt, Payment payment) {
        if (getWeakReference() == null) return;
        SunmiHandPayDialog sunmiHandPayDialog = new SunmiHandPayDialog(getWeakReference());
        sunmiHandPayDialog.setAmt(amt);
        sunmiHandPayDialog.show();
        sunmiHandPayDialog.setCancelStyle();
        sunmiHandPayDialog.setTitle(payment.getPayment_name());
        sunmiHandPayDialog.setContent("交易金额" + amt + "元，请刷脸付款");
        sunmiHandPayDialog.setInitStatus(new SunmiHandPayDialog.initStatus() {
            @Override
            public void fail() {
                // The toast is delayed by 500 ms. The callback is told at once.
                AppHandler.getUIHandler().postDelayed(() -> AppHandler.showUIToast("请检查系统是否已安装了“收银台更新”应用"), 500L);
                if (selfPayCallback != null) {
                    selfPayCallback.payFail("请检查系统是否已安装了“收银台更新”应用", null);
                }
            }
        });
        sunmiHandPayDialog.setItf(new BaseTransInterface() {
            @Override
            public void onTransSuccess(String tradeNo) {
                sunmiHandPayDialog.dismiss();
                cashAndSaveBill(false, null, amt, payment, tradeNo, false, true);
            }

            @Override
            public void onTransFail(String errMsg) {
                // An "isCheck" marker means the outcome is uncertain. It is stripped, and the
                // dialog switches to a yes/no prompt to query the result. The callback receives
                // the stripped text.
                if (errMsg.contains("isCheck")) {
                    errMsg = errMsg.replace("isCheck", "");
                    sunmiHandPayDialog.setContent(errMsg + "，请查询结果");
                    sunmiHandPayDialog.set2BtnStyle();
                    sunmiHandPayDialog.setOKText("是");
                    sunmiHandPayDialog.setCancelText("否");
                } else {
                    sunmiHandPayDialog.setContent(errMsg);
                }
                if (selfPayCallback != null) {
                    selfPayCallback.payFail(errMsg, null);
                }
            }

            @Override
            public void onTransUnknown(String traceNo) {
                sunmiHandPayDialog.setContent(traceNo);
                if (selfPayCallback != null) {
                    selfPayCallback.payFail(traceNo, null);
                }
            }
        });
    }

    /**
     * Runs on a CtrlTask. The entry type is 9 for manually marked payments and 1 otherwise. Trade
     * fields are added only when a trade result exists, so face payments send just the flags and
     * the extra.
     */
    private void cashAndSaveBill(boolean isManual, WxAliTradeResult tradeResult, double amt, Payment payment, final String extra, boolean isManualMark, boolean isFace) {
        new CtrlTask<>(() -> {
            LogUtil.I("顾客已支付成功，结账并保存流水");
            Map<String, String> map = new HashMap<>();
            map.put("isFace", String.valueOf(isFace));
            LogUtil.D("extra: " + extra);
            map.put("extra", extra);

            map.put("isManualMark", String.valueOf(isManualMark));
            map.put("typeb", String.valueOf(isManual));

            if (tradeResult != null) {
                map.put("smartposChannel", tradeResult.getChannel());
                map.put("smartposChannelCode", tradeResult.getChannelCode());
                map.put("orderNo", tradeResult.getOrderNo());
                map.put("receiptAmount", tradeResult.getReceiptAmount() + "");
                map.put("discountAmount", tradeResult.getDiscountAmount() + "");
                // payCode is only sent in the HSJ flavor.
                if (FlavorUtil.isHSJ()) {
                    map.put("payCode", tradeResult.getPayCode());
                }
            }

            GeneralController.addPaymentOrCash(curCash, isManualMark ? 9 : 1, amt, payment, null, map,
                    getWeakReference().getmCommandManager());
            return null;
        }).exec();
    }

    /***
     * 先传参数给上位机，待上位机通知可以支付后，才交给后续流程
     */
    private void sendPayInfo(boolean isFace, double amt, Payment payment) {
        // The trade number joins tenant id, POS code and SNTP time as text. For example, "T1" +
        // "02" + 123456 gives "T102123456". It is unique only while the time differs between calls
        // on one POS.
        String outTradeNo = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();
        PosMainActivity posMainActivity = getWeakReference();
        TinyCommandManager mCommandManager = posMainActivity.getmCommandManager();
        // Without a command manager nothing is sent and no payment flow starts.
        if (mCommandManager != null) {
            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();

            JsonObject json = new JsonObject();
            JsonObject jsonContent = new JsonObject();
            json.addProperty("target", "ix");
            jsonContent.addProperty("from", BuildInfo.APPLICATION_ID);
            jsonContent.addProperty("method", "start");
            jsonContent.addProperty("action", "pay");

            JsonArray goodsList = new JsonArray();
            // Items without Goods are left out of goodsList, but "pieces" still counts every item.
            // Three items with one missing Goods give two entries and pieces 3.
            for (int i = 0; i < haveChooseItems.size(); i++) {
                Goods goods = haveChooseItems.get(i).Goods;
                if (goods != null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("goodsName", goods.getGoods_name());
                    jsonObject.addProperty("goodsPrice", goods.getSale_price());
                    jsonObject.addProperty("goodsUnit", goods.getGoodsUnitName());
                    jsonObject.addProperty("goodsQuantity", haveChooseItems.get(i).getAmount());
                    jsonObject.addProperty("goodsAmount", haveChooseItems.get(i).getOrgPayAmt());

                    // isPackage is true only for package items that have at least one detail.
                    if (haveChooseItems.get(i).isPackage == 1) {
                        if (haveChooseItems.get(i).packDetailList.size() > 0) {
                            jsonObject.addProperty("isPackage", true);
                        } else {
                            jsonObject.addProperty("isPackage", false);
                        }
                    } else {
                        jsonObject.addProperty("isPackage", false);
                    }

                    goodsList.add(jsonObject);
                }
            }
            jsonContent.addProperty("bizNo", outTradeNo);
            jsonContent.addProperty("total", amt);
            jsonContent.addProperty("pieces", haveChooseItems.size());
            jsonContent.addProperty("payment", payment.getPayment_code());
            jsonContent.add("goodsList", goodsList);
            json.add("content", jsonContent);

            mCommandManager.sendCommand(100, json.toString());

            if (isFace) {
                TipDialog facePayTip = new TipDialog(posMainActivity);
                facePayTip.show();
                facePayTip.setCancelStyle();
                facePayTip.setContent("交易金额" + amt + "元，请刷脸付款");

                // In the HSJ flavor, cancelling recalculates the receivable to restore the
                // rounding-off.
                facePayTip.setOnClickCancel(view -> {
                    facePayTip.dismiss();
                    if (FlavorUtil.isHSJ()) {
                        LogUtil.D("支付取消 还原抹零");
                        BaseUtil.caculateReceive(curCash);
                    }
                });

                // The face token arrives through the activity callback and is paid with this same
                // trade number and amount.
                posMainActivity.setPaymentCallback(ftoken -> smallFacePay(facePayTip, ftoken, outTradeNo, amt, payment));
            } else {
                wxAndAliByScanner(amt, payment, false);
            }
        }
    }
}
