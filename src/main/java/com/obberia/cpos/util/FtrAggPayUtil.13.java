package com.obberia.cpos.util;

import android.content.ContentValues;
import android.view.View;
import com.obberia.bean.ConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.elo.EloPrinter;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.QrScanned;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

/**
 * 聚合支付
 */
public class FtrAggPayUtil {

    /**
     * Read once when the class loads, so changes to the sale config made later are not seen here.
     */
    private static ConfigBean configBean = BaseUtil.getSaleConfig();

    private HaveChooseCashingMessage curCash;
    private TipDialog msgDialog;
    private String curOrderNum;
    private WeakReference<PosMainActivity> weakReference;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private Runnable refreshQrRunnable;
    private String orderNumTypeA;
    private TipDialog curTypeBCancelDialog;

    private QrScanned qr;

    //交易渠道
    private int Channel = 0;
    private boolean zfbface;

    private void checkHZFScanCode(String payUserId, String goodsJson, Payment payment, String payNo, double amt, String orderNumTypeA) {

        // A face payment already owns the transaction (Channel 3), so a scanned code is refused
        // rather than starting a second charge for the same bill.
        if (Channel == 3) {
            AppHandler.showUIToast("正在刷脸支付");
            return;
        }

        // Channel 1 marks the scan path as the active one; the face listener drops every message
        // while Channel is 1 or 2.
        Channel = 1;
        // Face payment on the IoT device is switched off first so it cannot complete alongside the
        // scanned payment.
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendFacePayment(false);
        }
        hzfWayChooseDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        hzfWayChooseDialog.setTransStatus(3);

        ContentValues cv = new ContentValues();
        cv.put("saleCode", curCash.getBillCode());
        cv.put("pCode", payment.getPayment_code());
        cv.put("authCode", payNo);
        cv.put("fee", amt);
        cv.put("orderNum", orderNumTypeA);
        cv.put("goodsJson", goodsJson);
        cv.put("payUserId", payUserId);
        pay(cv, payment);

    }

    private void memAuthCodePayChoose(String goodsJson, Payment payment, String payNo, double amt, String orderNumTypeA) {

        //已有会员或已有收款时直接支付
        if (curCash.getMs() != null || curCash.getHaveReceiveAmount() > 0f) {
            checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            return;
        }

        // scanMem 0 pays without looking up a member, 1 applies the found member automatically,
        // and any other value asks the cashier with a before/after price dialog.
        int param = configBean.getScanMem();
        if (param == 0) {  //扫支付码，不判断
            checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            return;
        }

        ProgressBarDialog progressBarDialog = new ProgressBarDialog(weakReference.get());
        progressBarDialog.show();

        MemberAction.qryVipByAuthCode(payNo, new CtrlTask.ICtrlResp<Membership>() {
            @Override
            public void onSuccess(CtrlResult<Membership> result) {
                progressBarDialog.dismiss();

                Membership m = result.getData();
                // The price and member are captured before reCaculate changes them; orgAmt is
                // shown in the confirmation dialog and oldMem is restored if the cashier declines.
                double orgAmt = curCash.getRealPrice();
                Membership oldMem = curCash.getMs();
                GoodsAndCashCenter.i().reCaculate(curCash, m);
                hzfPay(m, orgAmt, oldMem);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Membership> result) {
                progressBarDialog.dismiss();
                // A failed or cancelled member lookup falls back to paying the original amount
                // with no member.
                checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
            }

            private void hzfPay(Membership m, double orgAmt, Membership oldMem) {

                double afterAmt = curCash.getRealPrice();
                LogUtil.I("会员重算后应付金额：" + afterAmt);

                if (param == 1) {
                    if (oldMem == null) {
                        curCash.setMs1(m);
                    }

                    if (AppBaseData.getInstance().isPriorityMemPay()) {
                        hzfWayChooseDialog.dismiss();
                        Payment p = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
                        // The order number is tenant id + bill code + a random int from 0 to 9999,
                        // e.g. Math.random() = 0.4821 appends 4821; the suffix can have from one
                        // to four digits.
                        String orderNum = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000.0);
                        payByMember(afterAmt, p, orderNum, null);
                    } else {
                        // The recalculated member price is charged here, not the amt that was
                        // passed in.
                        checkHZFScanCode(m.getPayUserId(), goodsJson, payment, payNo, afterAmt, orderNumTypeA);
                    }
                } else {

                    TipDialog dialog = new TipDialog(weakReference.get());
                    dialog.show();
                    dialog.setContent("原支付金额为：" + orgAmt + "，录入会员后支付金额为：" + afterAmt);
                    dialog.setCancelText("不用会员");
                    dialog.setOKText("使用会员");
                    dialog.setOnClickOk(view -> {

                        if (oldMem == null) { //原本无会员
                            curCash.setMs1(m);
                        }

                        dialog.dismiss();

                        //优先使用会员
                        if (AppBaseData.getInstance().isPriorityMemPay()) {
                            hzfWayChooseDialog.dismiss();
                            Payment p = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayHyqb());
                            String orderNum = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000.0);
                            payByMember(afterAmt, p, orderNum, null);
                        } else {
                            checkHZFScanCode(m.getPayUserId(), goodsJson, payment, payNo, afterAmt, orderNumTypeA);
                        }
                    });

                    dialog.setOnClickCancel(view -> {
                        // Declining the member restores the pricing of the previous member
                        // (possibly none) before charging the original amt.
                        GoodsAndCashCenter.i().reCaculate(curCash, oldMem);
                        dialog.dismiss();
                        checkHZFScanCode(null, goodsJson, payment, payNo, amt, orderNumTypeA);
                    });

                }
            }
        });
    }

    /**
     * Face payment is offered only when the hzf_info preference is set or the flavor is HSJ, and
     * the IoT link is up; in that case the type B option is hidden. Without zfbface, the listed
     * devices show only scanning and all others hide the whole selection layout.
     */
    private void setFace(double amt, Payment payment) {
        if (zfbface) {
            if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "hzf_info", false) || FlavorUtil.isHSJ()) {
                if (IotUtil.getInstance().isSuccess()) {
                    hzfWayChooseDialog.getTypeBView().setVisibility(View.GONE); //隐藏B模式选项
                    IotUtil iotUtil = IotUtil.getInstance();
                    iotUtil.sendFacePayment(true);
                    iotUtil.setOnMessage(s -> {
                        // Once the scan path has claimed the payment, face messages are ignored
                        // entirely, including the status error that would reset Channel.
                        if ((Channel == 1) || (Channel == 2)) {
                            return;
                        }
                        AppHandler.getUIHandler().post(() -> {
                            // The waiting dialog is created once and reused; later messages find
                            // it already set and do not open another.
                            if (msgDialog == null) {
                                FtrAggPayUtil obj = FtrAggPayUtil.this;
                                obj.msgDialog = new TipDialog(getWeakReference());
                                msgDialog.show();
                                msgDialog.setCancelStyle();
                                msgDialog.setTitle("温馨提示");
                                msgDialog.setContent("等待用户人脸识别");
                                msgDialog.setOnClickCancel(view -> {
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    hzfWayChooseDialog.dismiss();
                                });
                            }
                        });

                        // Channel is set to 3 on the first face message, which blocks the scan
                        // path from here on; only the SHOW_RESULT_ERROR branch puts it back to 0.
                        Channel = 3;

                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        JsonObject param = jsonObject.getAsJsonObject("data");
                        String action = jsonObject.get("action").getAsString();

                        if ("facePayment".equals(action)) {

                            if (param.has("barCode")) {
                                String barcode = param.get("barCode").getAsString();
                                IotPay(amt, msgDialog, barcode, payment);
                            }
                        } else if ("faceStatus".equals(action)) {

                            // SHOW_RESULT_ERROR is handled as a timeout: Channel returns to 0 so
                            // scanning can be used again, and both the third-party payment and the
                            // current order are cancelled.
                            if (param.has("status") && "SHOW_RESULT_ERROR".equals(param.get("status").getAsString())) {
                                AppHandler.getUIHandler().post(() -> {
                                    Channel = 0;

                                    LogUtil.I("支付时间到时");
                                    msgDialog.stopTimer();
                                    msgDialog.dismiss();
                                    IotUtil.getInstance().sendFacePayment(false);
                                    hzfWayChooseDialog.dismiss();

                                    // 如果失败
                                    ThirdPayUtil.cancelPay();
                                    startCancel(payment.getPayment_code(), amt, curOrderNum, BaseUtil.generateGoodsInfo(curCash));
                                });
                            }
                        }
                    });
                }
            }

        } else {

            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || DeviceUtil.isSunmiT1mini() ||
                    DeviceUtil.isSunmiD3mini() || DeviceUtil.isESY15P1()) {  //这些设备只显示扫码
                hzfWayChooseDialog.getFaceView().setVisibility(View.GONE);
                hzfWayChooseDialog.getScan().setVisibility(View.VISIBLE);
            } else {
                hzfWayChooseDialog.getLayout().setVisibility(View.GONE);
                hzfWayChooseDialog.getFaceView().setVisibility(View.GONE);
                hzfWayChooseDialog.getScan().setVisibility(View.GONE);
            }
        }
    }

    private void popScreenErrDialog(String str) {
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setContent(str);
        dialog.setConfirmStyle();
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
        });
    }

    /**
     * The current QR order is destroyed, its query stopped and a cancel sent before the chosen
     * mode is started again by a simulated click.
     */
    private void popSwitchB2ADialog(double amt, boolean isTypeC) {
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，如顾客扣款成功请点击【继续查询】，确认更换请点击【重新支付】自动撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】B2A");
            dialog.dismiss();
            if (qr != null) {
                qr.destroy();
                qr.stopQuery();
                qr.startCancel();
            }
            PresentationWrapper.getInstance().closeQRScanImg();
            ThirdPayUtil.cancelPay();
            hzfWayChooseDialog.setTransStatus(4);
            if (isTypeC) {
                hzfWayChooseDialog.getTypeCView().performClick();
            } else {
                hzfWayChooseDialog.getTypeAView().performClick();
            }
        });
    }

    /**
     * Switching from A to B closes the type A order and cancels the current one before a new
     * collection QR code is requested.
     */
    private void popSwitchA2BDialog(Payment p, double amt, String orderNum, String goods) {
        //A 支付时，切B收款码，提示弹框
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】A2B");
            dialog.dismiss();
            hzfWayChooseDialog.selectTypeB();
            ThirdPayUtil.cancelPay();
            snCloseOrder(orderNumTypeA, p, amt, null);
            startCancel(p.getPayment_code(), amt, orderNum, goods);
            qrScanned(amt, p, hzfWayChooseDialog);
        });
    }

    private void popSwitchCDialog(String orderNum, Payment payment, double amt, boolean isTypeA) {
        TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】A2B");
            dialog.dismiss();
            ThirdPayUtil.cancelPay();
            // The mode is reselected whether the close succeeds or fails, so a failed close never
            // leaves the cashier without a way to continue.
            snCloseOrder(orderNum, payment, amt, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    if (isTypeA) {
                        hzfWayChooseDialog.selectTypeA();
                        hzfWayChooseDialog.getTypeAView().performClick();
                    } else {
                        hzfWayChooseDialog.selectTypeB();
                        hzfWayChooseDialog.getTypeBView().performClick();
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    if (isTypeA) {
                        hzfWayChooseDialog.selectTypeA();
                        hzfWayChooseDialog.getTypeAView().performClick();
                    } else {
                        hzfWayChooseDialog.selectTypeB();
                        hzfWayChooseDialog.getTypeBView().performClick();
                    }
                }
            });
        });
    }


    /**
     * Steps 0, 2, 5 and 6 close at once; steps 1 and 3 ask for confirmation because a result query
     * is still running; step 8 also stops the pending QR refresh. Any other step does nothing.
     */
    private void handleTypeBCancel() {
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }

        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);
        if (step == 0) {
            // On this device the camera is closed and its callback cleared so that later scans no
            // longer reach this flow.
            if (DeviceUtil.isESY15P1()){
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 2) {

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 1 || step == 3) {

            TipDialog dialog = new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认退出请点击【退出支付】自动撤销当前订单");
            dialog.setOKText("退出支付");
            dialog.setCancelText("继续查询");
            curTypeBCancelDialog = dialog;
            dialog.setOnClickOk(view -> {
                LogUtil.I("【B点击退出支付】");
                dialog.dismiss();
                // The step is read again at click time because the query may have moved on while
                // the dialog was open; at step 5 no cancel is sent.
                int step2 = qr.getQrStep();
                qr.destroy();
                qr.stopQuery();
                if (step2 != 5) {
                    qr.startCancel();
                }
                PresentationWrapper.getInstance().closeQRScanImg();
                if (DeviceUtil.isESY15P1()){
                    EloPrinter eloPrinter = EloPrinter.getManager();
                    eloPrinter.closeCam();
                    eloPrinter.setCallBackCode(null);
                }
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.dismiss();
                }
            });
            dialog.setOnClickCancel(view -> {
                LogUtil.I("【B点击继续查询】");
                dialog.dismiss();
            });
        } else if (step == 5 || step == 6) {

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
        } else if (step == 8) {

            qr.destroy();
            PresentationWrapper.getInstance().closeQRScanImg();

            if (DeviceUtil.isESY15P1()) {
                EloPrinter eloPrinter = EloPrinter.getManager();
                eloPrinter.closeCam();
                eloPrinter.setCallBackCode(null);
            }

            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            if (refreshQrRunnable != null) {
                // Removing the refresh runnable stops a new QR code from being posted after the
                // dialog has closed.
                AppHandler.getUIHandler().removeCallbacks(refreshQrRunnable);
            }
        }
    }

    /**
     * Only step 2 (fetch a new collection QR code) and step 6 (close the dialog) react; every
     * other step is ignored.
     */
    private void handleTypeBOk(double amt, Payment payment) {
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }

        int step = qr.getQrStep();
        LogUtil.I("qr step :" + step);

        if (step == 2) {
            LogUtil.I("重新获取二维码收款码连接");
            qr.destroy();
            qrScanned(amt, payment, hzfWayChooseDialog);

        } else if (step == 6) {

            qr.destroy();
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
        }

    }

}
