package com.obberia.cpos.util;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WarningDialog;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.MemberCard;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.TTSUtils;
import com.obberia.voiceplay.VoiceComponent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

public class FtrAggPayUtil {

    private String bonousToken;
    private WarningDialog curCancelDialog;
    private String curOrderNum;
    private boolean isQuick;
    private String memberToken;
    private String orderNumTypeA;
    private SelfBuyPresentation selfBuyPresentation;
    private TipDialog tipDialog;

    // 会员支付查询中取消：确认后停止查询并记录未知支付
    private void handleMemCancel(MemberCard mc, String orderCode, double amt, Payment currentPayment,
                                 TipDialog loadDialog) {
        // Confirming here stops the member-card query for good, so the order is recorded as an
        // unknown payment rather than being dropped.
        final TipDialog confirmDialog = new TipDialog(getWeakReference());
        confirmDialog.show();
        confirmDialog.setContent("取消将停止查询支付结果，请确认");
        confirmDialog.setOnClickCancel(v -> confirmDialog.dismiss());
        confirmDialog.setOnClickOk(v -> {
            // Stop the query before recording, so a late result cannot arrive after the unknown
            // payment is stored.
            mc.stop();
            loadDialog.dismiss();
            confirmDialog.dismiss();
            addUnknownPayment(orderCode, amt, currentPayment);
            if (!isQuick()) {
                // In non-quick mode, the pay fragment is told whether the bill mode is 2 or 3.
                // Quick mode instead jumps back to cashing with the bill code.
                boolean is = (curCash.getMode() == 3 || curCash.getMode() == 2);
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange, is));
            } else {
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash, curCash.getBillCode()));
            }
        });
    }

    /**
     * 现金支付
     */

    private void cashPay(double amt, final Payment currentPayment) {
        // No coupon data is passed, so the coupon branch of the full overload never runs.
        cashPay(amt, currentPayment, "", "", "");
    }


    private void cashPay(double amt, final Payment currentPayment, final String couponcode, final String uniacid,
                         final String openid) {
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getWeakReference());
        progressBarDialog.show();
        Map tempMap = null;
        double payAmt = amt;
        // The coupon map is built only for the HSJ flavor. Its "amt" keeps the tendered amount,
        // while the recorded amount is capped at the real price. For example, amt 120 with a real
        // price of 100 records 100, but the map carries "120.0".
        if (!TextUtils.isEmpty(couponcode) && FlavorUtil.isHSJ()) {
            tempMap = new HashMap<>();
            tempMap.put("couponcode", couponcode);
            tempMap.put("uniacid", uniacid);
            tempMap.put("openid", openid);
            tempMap.put("amt", "" + amt);
            final double realPrice = curCash.getRealPrice();
            if (amt > realPrice) {
                payAmt = realPrice;
            }
        }
        final Map finalMap = tempMap;
        final double finalPayAmt = payAmt;
        
        new CtrlTask<Void>(() -> {
            // The temp bill is saved with the member and bonus tokens before the payment is added.
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, memberToken, bonousToken);
            GeneralController.addPaymentOrCash(curCash, 1, finalPayAmt, currentPayment, null, finalMap,
                    getWeakReference().getmCommandManager());

            // Outstanding amount is the real price minus (received plus JHTG discount). For
            // example, 100 - (60 + 10) = 30 shows "未付款:30.0". A zero or negative result means
            // settled, and no toast is shown.
            double right = MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                    MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
            // ZQ支付方式且未结清时，提示用户未付金额
            if (PosPayment.isZQ(currentPayment.getPayment_code()) && right > 0) {
                AppHandler.showUIToast("未付款:" + right);
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The progress dialog is closed on both success and failure, so a failed task
                // never leaves it on screen.
                progressBarDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                LogUtil.D("close progressBarDialog");
                progressBarDialog.dismiss();
            }

        }).exec();

    }

    private int Channel = 0;


    /**
     * 恢复查询支付结果
     * @param currentPayment 支付方式
     */
    private void resumePay(final Payment currentPayment, PosSaleTemp currentTemp) {
        String json = currentTemp.getExtra();
        // Resuming needs the saved extra JSON. If it is empty, nothing is shown and no query
        // starts.
        if (!BaseUtil.isNull(json)) {
            PosMainActivity activity = getWeakReference();
            tipDialog = new TipDialog(activity);
            tipDialog.show();
            // Status 4 is only the initial state. Ending at 3 marks the dialog as paying, so
            // cancel asks for confirmation instead of closing.
            tipDialog.setTransStatus(4);
            tipDialog.setCancelStyle();
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setTitle(currentPayment.getPayment_name());
            tipDialog.setContent("正在恢复查询支付中，请稍等....");
            tipDialog.setTransStatus(3);
            tipDialog.startTimer();
            ContentValues cv = CashTempBillUtil.getInstance().json2ContentValues(json);
            // Marks the request as a resumed query for pay().
            cv.put("isResumePay", true);
            pay(cv, currentPayment);
        }
    }

    private boolean wxface;

    private boolean zfbface;

    private void wxAndAliByScanner(double amt, final Payment currentPayment, boolean isThird) {
        PosMainActivity activity = getWeakReference();
        if (activity == null) return;
        zfbface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.alipay.zoloz.smile");
        wxface = IotUtil.checkAppInstalled(ApplicationUtil.getApp(), "com.tencent.wxpayface");

        // Channel records which input owns this payment: 0 none, 1 scanner, 3 face. Face handlers
        // also refuse while it is 2.
        Channel = 0;
        // Order number is tenant id + POS code + synced system time. Each call makes a new one,
        // and the callbacks read the field when they fire.
        orderNumTypeA = AppBaseData.getInstance().getTenantId() +
                AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        String goodsJson = BaseUtil.generateHzfGoodsJson(curCash);

        //初始化
        tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.setTransStatus(4);
        tipDialog.setCancelStyle();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setTitle(currentPayment.getPayment_name());
        tipDialog.setContent("交易金额" + amt + "元，请使用扫码枪扫描付款码");
        final String finalGoodsJson = goodsJson;
        final double finalAmt = amt;

        // Auth codes delivered by the activity go straight to pay(). Unlike the scanner path,
        // Channel is not checked or set here.
        activity.setPaymentCallback(authCode -> {
            tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
            tipDialog.setTransStatus(3);
            tipDialog.startTimer();
            ContentValues cv = new ContentValues();
            cv.put("saleCode", curCash.getBillCode());
            cv.put("pCode", currentPayment.getPayment_code());
            cv.put("authCode", authCode);
            cv.put("fee", finalAmt);
            cv.put("orderNum", orderNumTypeA);
            cv.put("goodsJson", finalGoodsJson);
            cv.put("payType", "");
            cv.put("faceType", "");

            pay(cv, currentPayment);
        });

        //扫码枪逻辑
        tipDialog.setOnScanFinishCallback(authCode -> {

            // A face payment already in progress blocks scanner input, so one order is never paid
            // through two channels.
            if (Channel == 3) {
                AppHandler.showUIToast("正在刷脸支付");
                return;
            }
            Channel = 1;
            // Once the scanner takes the payment, face payment on the IoT device is switched off.
            if (IotUtil.getInstance().isSuccess()) {
                IotUtil.getInstance().sendFacePayment(false);
            }
            tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
            tipDialog.setTransStatus(3);
            ContentValues cv = new ContentValues();
            cv.put("saleCode", curCash.getBillCode());
            cv.put("pCode", currentPayment.getPayment_code());
            cv.put("authCode", authCode);
            cv.put("fee", finalAmt);
            cv.put("orderNum", orderNumTypeA);
            cv.put("goodsJson", finalGoodsJson);
            cv.put("payType", "");
            cv.put("faceType", "");
            pay(cv, currentPayment);
        });
        tipDialog.setOnClickCancel(v -> {
            optWxClickCancel(amt, currentPayment, orderNumTypeA, isThird);
            // 停止定时查询
            stopTimerHZF();
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.EVENT_REFRESH_TIMER));
        });

        tipDialog.setOnClickOk(v -> {
            int status = tipDialog.getTransStatus();
            // OK closes the dialog only in status 1 or 6. In any other status it does nothing, so
            // a running payment cannot be dismissed this way.
            if (status == 1 || status == 6) {
                tipDialog.dismiss();
                if (selfBuyPresentation != null) {
                    selfBuyPresentation.payfail(tipDialog, hzfWayChooseDialog);
                }
            }
        });
        if (AppBaseData.getInstance().isPlayPaymentVoice()) {
            // Play type 1 plays the built-in clip and type 2 speaks through TTS. Any other value
            // stays silent.
            if (AppBaseData.getInstance().getPlayType() == 1) {
                VoiceComponent.with(ApplicationUtil.getApp()).playPaymentBandC(true);
            } else if (AppBaseData.getInstance().getPlayType() == 2) {
                TTSUtils.getInstance().ttsSpeak("请出示付款码");
            }
        }

        setNormal(amt, currentPayment);


        tipDialog.setScanOnClick(view -> {


            // Camera scanning is offered only on Sunmi T2 mini, T1 mini, D3 mini and iMin. On
            // other devices this button does nothing.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });
        // Polling uses the same order number as the scan, so its result matches this payment.
        startTimerHZF(currentPayment, amt, orderNumTypeA, goodsJson);

    }

    private void optWxClickCancel(double amt, Payment currentPayment, String orderN, boolean isThird) {
        int status = tipDialog.getTransStatus();
        LogUtil.I("点击[取消],status:" + status);

        // Any cancel click first turns off IoT face payment, even when the cancel is not
        // confirmed.
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        final WarningDialog cancelDialog;
        //不处于支付中状态，直接取消掉
        if (status == 4) {
            tipDialog.dismiss();

        } else if (status == 3) {//支付中点击取消 显示继续查询or重新支付
            //添加是否撤销确认框
            cancelDialog = new WarningDialog(getWeakReference());
            cancelDialog.show();
            curCancelDialog = cancelDialog;
            //重新支付
            cancelDialog.setOnClickCancel(v -> {
                LogUtil.I("点击[重新支付]");
                cancelDialog.dismiss();
                tipDialog.dismiss();
                //取消支付
                ThirdPayUtil.cancelPay();
                //添加缓存
                addUnknownPayment(orderN, amt, currentPayment);
                if (!isQuick()){
                    boolean is = (curCash.getMode() == 3 || curCash.getMode() == 2);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,is));
                }else{
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash,curCash.getBillCode()));
                }
            });
            //继续查询
            cancelDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                cancelDialog.dismiss();
            });
        }
    }

    private HaveChooseCashingMessage curCash;

    private HzfWayChooseDialog hzfWayChooseDialog;

    /**
     * 初始化刷脸环境
     */
    private void setNormal(double amt, Payment currentPayment) {
        // Alipay face payment needs the smile app installed and a stored appid. Without the appid,
        // face setup is skipped and only scanning remains.
        if (PosPayment.isZFB(currentPayment.getPayment_code()) && zfbface) {
            final String zfbAppId = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "appid");
            if (BaseUtil.isNull(zfbAppId)) {
                return;
            } else {
                // With the IoT device connected, face results arrive as messages. Otherwise the
                // on-device Zoloz flow is offered behind the scan button.
                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil iotUtil = IotUtil.getInstance();
                    iotUtil.sendFacePayment(true);
                    iotUtil.setOnMessage(message -> {
                        // A payment already taken by the scanner ignores face messages.
                        if (Channel == 1 || Channel == 2) {
                            return;
                        }
                        // The dialog work is posted to the UI handler. msgDialog is created only
                        // while the field is null, so later messages reuse it.
                        AppHandler.getUIHandler().post(() -> {
                            if (msgDialog == null) {
                                msgDialog = new TipDialog(getWeakReference());
                                msgDialog.show();
                                msgDialog.setCancelStyle();
                                msgDialog.setTitle("温馨提示");
                                msgDialog.setContent("等待用户人脸识别");
                                msgDialog.setOnClickCancel(v -> {
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    tipDialog.dismiss();
                                });

                            }
                        });
                        Channel = 3;//通道标识
                        // The message must be a JSON object with a string "action" and an object
                        // "data". Otherwise Gson throws or a null is dereferenced.
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(message);
                        JsonObject json = el.getAsJsonObject();
                        JsonObject dataJson = json.getAsJsonObject("data");
                        String action = json.get("action").getAsString();
                        if ("facePayment".equals(action)) {
                            if (dataJson.has("barCode")) {
                                String facToken = dataJson.get("barCode").getAsString();
                                IotPay(amt, msgDialog, facToken, currentPayment);
                            }
                        } else if ("faceStatus".equals(action)) {
                            if (dataJson.has("status")) {
                                switch (dataJson.get("status").getAsString()) {
                                    // A face-result error resets the channel, closes both dialogs,
                                    // stops face payment and revokes the order.
                                    case "SHOW_RESULT_ERROR":
                                        AppHandler.getUIHandler().post(() -> {
                                            Channel = 0;
                                            LogUtil.I("支付时间到时");
                                            msgDialog.stopTimer();
                                            msgDialog.dismiss();
                                            IotUtil.getInstance().sendFacePayment(false);
                                            tipDialog.dismiss();
                                            ThirdPayUtil.cancelPay();
                                            String goodsJson = BaseUtil.generateGoodsInfo(curCash);
                                            startCancel(currentPayment.getPayment_code(), amt, curOrderNum, goodsJson);
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

                } else {
                    tipDialog.getLayout().setVisibility(View.VISIBLE);
                    tipDialog.getFaceView().setVisibility(View.VISIBLE);
                    tipDialog.getScan().setVisibility(View.GONE);
                    tipDialog.setScanOnClick(view -> {
                        if (Channel == 1 || Channel == 2) {
                            return;
                        }
                        final Zoloz zoloz = Zoloz.getInstance(getWeakReference());
                        TipDialog msgDialog2 = new TipDialog(getWeakReference());
                        msgDialog2.show();
                        msgDialog2.setCancelStyle();
                        msgDialog2.setContent("交易金额" + amt + "元，请刷脸付款");
                        msgDialog2.setOnClickCancel(v -> {
                            // Cancelling the face prompt returns Channel to 0, so scanner input is
                            // accepted again.
                            Channel = 0;
                            tipDialog.dismiss();
                            msgDialog2.dismiss();
                            Map<String, String> map = new HashMap<>();
                            map.put("keyCode", "24");
                            zoloz.zolozSendKeyboardInfo(map);
                        });
                        // Channel is set before the face flow starts, so scanner input is refused
                        // while it runs.
                        Channel = 3;//通道标识
                        zfbFace(zoloz, msgDialog2, amt, currentPayment);

                    });
                }
            }


        } else {
            if (PosPayment.isWX(currentPayment.getPayment_code()) && wxface) {
                tipDialog.getLayout().setVisibility(View.VISIBLE);
                tipDialog.getFaceView().setVisibility(View.VISIBLE);
                tipDialog.getScan().setVisibility(View.GONE);
                tipDialog.setScanOnClick(view -> {

                    if (Channel == 1 || Channel == 2) {
                        return;
                    }
                    wxFace(true, amt, currentPayment);
                });

            }
        }
    }

    private TipDialog msgDialog;

    //支付超时------》撤销
    private void startCancel(String pCode, double amt, String orgOrderNum, String goodsJson) {
        //初始化
        PosMainActivity activity = getWeakReference();
        // This local dialog hides the tipDialog field, and the field dialog was already closed by
        // the caller.
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setConfirmStyle();
        tipDialog.setTransStatus(5);
        tipDialog.setContent("正在撤销中。。。。");
        // OK stays disabled until the revoke returns. Both outcomes set status 6, which is the
        // only status that lets OK dismiss.
        tipDialog.setUnenabledOk();
        tipDialog.setOnClickOk(v -> {
            if (tipDialog.getTransStatus() == 6) {
                tipDialog.dismiss();
            }
        });

        //发起撤销
        ThirdPayUtil.startCancel(0, curCash.getBillCode(), pCode, amt, orgOrderNum, goodsJson, new CtrlTask.ICtrlResp<Void>() {

            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                tipDialog.setenabledOk();
                tipDialog.setTransStatus(6);
                tipDialog.setContent("支付已撤销，请重新支付");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                tipDialog.setenabledOk();
                tipDialog.setTransStatus(6);
                // A failed revoke still ends in status 6, so the cashier can close the dialog and
                // pay again.
                tipDialog.setContent("撤销失败，已记录订单信息，请重新支付");
            }
        });

    }

}
