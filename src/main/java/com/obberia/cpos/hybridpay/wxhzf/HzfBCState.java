/*
 * Drives a two-way QR payment dialog. In way A the cashier scans the customer's payment code. In
 * way B a receipt QR code is pushed to the customer-facing screen and the result is queried.
 * handle() shows the chooser and wires every button and scan callback. Way-A codes go through
 * checkHZFScanCode into CallPayInterfaceState. Way B runs through qrScanned, whose QrScanned
 * callbacks move to PaySucState when a query succeeds. The fields qr, refreshQrRunnable and
 * curTypeBCancelDialog are shared by all these callbacks, so switching ways or cancelling tears
 * down the current QR session and any pending regeneration.
 */
package com.obberia.cpos.hybridpay.wxhzf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.trade.QrScanned;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;

/**
 * 二维码支付主状态
 */

public class HzfBCState extends WxhzfCheckState {

    /**
     * Payment code for going straight to way A; while it is empty the dialog waits for a scan
     * instead.
     */
    private String authCode;
    /**
     * Kept so that a successful B query can close the "continue querying / exit payment" prompt if
     * it is still open.
     */
    private TipDialog curTypeBCancelDialog;
    /**
     * Last delayed regeneration posted by refreshQR; kept so that switching to A or cancelling can
     * remove it from the UI handler before it creates a new QR.
     */
    private Runnable refreshQrRunnable;

    /**
     * Current way-B QR session, replaced on each qrScanned call; its getQrStep value decides what
     * the B buttons and the switch-to-A click do.
     */
    private QrScanned qr;

    /**
     * Returns at once when the common checks fail. Otherwise it shows the chooser, registers every
     * listener and then picks the starting way. One order number is built here and shared by way-A
     * payment, A cancel and the A-to-B cancel.
     */
    @Override
    public void handle() {
        if (checkCommonError()) {
            return;
        }

        final HzfWayChooseDialog hzfWayChooseDialog = HzfWayChooseDialog.getInstance(getCashContext().getWeakContext().get());
        hzfWayChooseDialog.show();

        hzfWayChooseDialog.setCancelStyle();
        // Touch-outside and back are blocked, so the dialog closes only through the handlers
        // below, which also tear down the QR session.
        hzfWayChooseDialog.setCanceledOnTouchOutside(false);
        hzfWayChooseDialog.setCancelable(false);
        hzfWayChooseDialog.setTitle(getCashContext().getCurPayment().getPayment_name());

        // Order number is tenant id + POS code + synced system time. Way B builds its own number
        // in qrScanned.
        final String orderNum = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();
        final String goodsInfo = BaseUtil.generateGoodsInfo(getCashContext().getCarInfo());

        //注册支付回调
        getCashContext().getWeakContext().get().setPaymentCallback(payNo -> {
            // Does the same as checkHZFScanCode: marks the dialog as paying (status 3), then moves
            // to CallPayInterfaceState, passing this state along.
            hzfWayChooseDialog.setContent("正在支付中，请稍等....");
            hzfWayChooseDialog.setTransStatus(3);//支付中
            getCashContext().nextState(new CallPayInterfaceState(payNo, orderNum, hzfWayChooseDialog, this));
        });

        // 点击A方式
        hzfWayChooseDialog.onclickTypeA(view -> {
            LogUtil.I("select type A");
            // A step-3 QR means the B result is still being queried, so switching asks first and
            // cancels the B order instead of dropping it.
            if (qr != null && qr.getQrStep() == 3) {
                //B方式正在查询时切换到A，需要提示用户
                popSwitchB2ADialog(getCashContext().getAmt(), hzfWayChooseDialog);
                return;
            }
            // Before switching to A, the B session and any pending regeneration are stopped;
            // otherwise a delayed refreshQR would create a new QR after A was chosen.
            if (qr != null) {
                qr.destroy();
            }
            if (refreshQrRunnable != null) {
                AppHandler.getUIHandler().removeCallbacks(refreshQrRunnable);
            }
            //关闭副屏弹出的二维码
            PresentationWrapper.getInstance().closeQRScanImg();

            hzfWayChooseDialog.selectTypeA();
            hzfWayChooseDialog.setCancelStyle();
            // Status 4 with the amount prompt, e.g. amt 12.5 shows "交易金额12.5元，请使用扫码枪扫描付款码".
            hzfWayChooseDialog.setTransStatus(4);
            hzfWayChooseDialog.setContent("交易金额" + getCashContext().getAmt() + "元，请使用扫码枪扫描付款码");
        });
        // 点击B方式
        hzfWayChooseDialog.onclickTypeB(view -> {
            LogUtil.I("select type B");
            // Way B needs the customer screen to show the code; without a remote presentation the
            // click only shows an error and the current way stays selected.
            if (PresentationWrapper.getInstance().getRemotePresentation() == null) {
                //提示副屏未开启
                LogUtil.E("副屏未开启!");
                popScreenErrDialog("副屏未开启，无法显示收款码");
                return;
            }
            // 从A切换到B,提示用户检查顾客有无被扣款
            if (hzfWayChooseDialog.getTransStatus() == 3) {
                // Status 3 means a way-A payment is in flight, so the switch goes through a prompt
                // that cancels that order first.
                popSwitchA2BDialog(getCashContext().getCurPayment(), getCashContext().getAmt(), orderNum, goodsInfo, hzfWayChooseDialog);
                return;
            }

            // 初始为 A 切换到 B、B切换到B
            hzfWayChooseDialog.selectTypeB();
            //显示扫码二维码
            qrScanned(getCashContext().getAmt(), getCashContext().getCurPayment(), hzfWayChooseDialog);
        });

        // 已有付款码时直接走A方式支付
        if (BaseUtil.isNull(authCode)) {//无付款码时等待扫码结果
            // Without a preset code the dialog starts on its default way, and a finished scan
            // starts way-A payment with the shared order number.
            hzfWayChooseDialog.defaultChoose();
            hzfWayChooseDialog.setOnScanFinishCallback(payNo -> checkHZFScanCode(payNo, orderNum, hzfWayChooseDialog));
        } else {
            // With a code already known, way A is selected and payment starts immediately.
            hzfWayChooseDialog.selectTypeA();
            checkHZFScanCode(authCode, orderNum, hzfWayChooseDialog);
        }

        // 点击取消按钮
        hzfWayChooseDialog.setOnClickCancel(view -> {
            LogUtil.I("【点击取消】");
            //IOT撤单
            if (IotUtil.getInstance().isSuccess()) {
                IotUtil.getInstance().sendFacePayment(false);//发送IOT撤单
            }
            // Cancel is routed by the current way: B depends on the QR step, A moves to
            // CancelPayState with the shared order number.
            if (hzfWayChooseDialog.isTypeB()) {
                // B方式处理取消动作
                handleTypeBCancel(hzfWayChooseDialog);
            } else {
                // 当前是A方式，执行撤销功能
                getCashContext().nextState(new CancelPayState(orderNum, hzfWayChooseDialog));
            }
        });
        // 点击确定按钮
        hzfWayChooseDialog.setOnClickOk(view -> {
            LogUtil.I("【点击确定】");
            if (hzfWayChooseDialog.isTypeB()) {
                handleTypeBOk(getCashContext().getAmt(), getCashContext().getCurPayment(), hzfWayChooseDialog);
            } else {
                handleTypeAOk(hzfWayChooseDialog);
            }
        });

        //扫码按键
        hzfWayChooseDialog.setScanOnClick(view -> {
            // Sunmi mini models use the Sunmi scan service, and iMin devices open CameraActivity
            // with request code 200; on other devices this button does nothing.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                //调用商米的扫码服务
                SunmiDeviceService.getInstance().scan(getCashContext().getWeakContext().get());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getCashContext().getWeakContext().get(), CameraActivity.class);
                getCashContext().getWeakContext().get().startActivityForResult(intent, 200);
            }
        });
    }


    /**
     * B方式点击【确定】按钮处理
     */
    private void handleTypeBOk(double amt, Payment payment, HzfWayChooseDialog hzfWayChooseDialog) {
        // With no QR session, OK does nothing.
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }
        int qrStep = qr.getQrStep();
        LogUtil.I("qr step :" + qrStep);
        // Step 2 rebuilds the code: the old session is destroyed and qrScanned creates a new
        // QrScanned and order code.
        if (qrStep == 2) {
            //重新获取二维码收款码连接
            LogUtil.I("重新获取二维码收款码连接");
            qr.destroy();
            qrScanned(amt, payment, hzfWayChooseDialog);
        } else if (qrStep == 6) {
            qr.destroy();
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
        }
    }

    /**
     * A方式点击【确定】按钮处理
     */
    private void handleTypeAOk(HzfWayChooseDialog hzfWayChooseDialog) {
        // Only statuses 1 and 6 let OK close the dialog; during others, such as 3 while paying, OK
        // is ignored.
        int transStatus = hzfWayChooseDialog.getTransStatus();
        if (transStatus == 1
                || transStatus == 6) {
            hzfWayChooseDialog.dismiss();
        }
    }

    /**
     * B方式点击【取消】按钮处理
     */
    private void handleTypeBCancel(HzfWayChooseDialog hzfWayChooseDialog) {
        // With no QR session, cancel does nothing and the dialog stays open.
        if (qr == null) {
            LogUtil.E("qr object is null,return");
            return;
        }

        int qrStep = qr.getQrStep();
        LogUtil.I("qr step :" + qrStep);
        // Steps 0 and 2 close the dialog and destroy the session without cancelling an order.
        if (qrStep == 0) {
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
            return;
        }
        if (qrStep == 2) {
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
            return;
        }
        // Steps 1 and 3 ask before leaving, because the query may still succeed; the prompt is
        // stored so that querySuc can close it.
        if (qrStep == 1 || qrStep == 3) {
            //提示支付状态
            TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
            dialog.show();
            dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认退出请点击【退出支付】自动撤销当前订单");
            dialog.setOKText("退出支付");
            dialog.setCancelText("继续查询");
            curTypeBCancelDialog = dialog;
            //点击：退出支付
            dialog.setOnClickOk(view -> {
                LogUtil.I("【B点击退出支付】");
                dialog.dismiss();
                // The step is read again at click time because it may have moved since the prompt
                // opened; the order is cancelled unless the step has reached 5.
                int qrStep1 = qr.getQrStep();
                qr.destroy();
                qr.stopQuery();
                if (qrStep1 != 5) {
                    qr.startCancel();
                }
                PresentationWrapper.getInstance().closeQRScanImg();
                if (hzfWayChooseDialog != null) {
                    hzfWayChooseDialog.dismiss();
                }
            });
            //点击：继续查询
            dialog.setOnClickCancel(view -> {
                LogUtil.I("【B点击继续查询】");
                dialog.dismiss();
            });
        } else if (qrStep == 5 || qrStep == 6) {
            // Steps 5 and 6 close without cancelling; steps not handled here leave cancel without
            // effect.
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            qr.destroy();
            return;
        }
        // Step 8 also removes the QR from the customer screen and drops a pending regeneration.
        if (qrStep == 8) {
            qr.destroy();
            //停止二维码副屏推送
            PresentationWrapper.getInstance().closeQRScanImg();
            if (hzfWayChooseDialog != null) {
                hzfWayChooseDialog.dismiss();
            }
            if (refreshQrRunnable != null) {
                AppHandler.getUIHandler().removeCallbacks(refreshQrRunnable);
            }
        }

    }


    private void checkHZFScanCode(String payNo, String orderNum, HzfWayChooseDialog hzfWayChooseDialog) {
        // Status 3 set here is what the B click checks to detect an in-flight A payment.
        hzfWayChooseDialog.setContent("正在支付中，请稍等....");
        hzfWayChooseDialog.setTransStatus(3);//支付中
        getCashContext().nextState(new CallPayInterfaceState(payNo, orderNum, hzfWayChooseDialog, this));
    }

    /**
     * 从B切换到A弹窗
     */
    private void popSwitchB2ADialog(double amt, final HzfWayChooseDialog hzfWayChooseDialog) {
        final TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，如顾客扣款成功请点击【继续查询】，确认更换请点击【重新支付】自动撤销当前订单");
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】B2A");
            dialog.dismiss();
            // Switching to A here always cancels the B order, whatever the step, unlike the B
            // cancel prompt, which skips the cancel at step 5.
            if (qr != null) {
                qr.destroy();
                qr.stopQuery();
                qr.startCancel();//始终切换到A需要撤销掉
            }
            //关闭副屏弹出的二维码
            PresentationWrapper.getInstance().closeQRScanImg();

            // After the cancel, the dialog is set up just as a direct click on A would set it.
            hzfWayChooseDialog.selectTypeA();
            hzfWayChooseDialog.setCancelStyle();
            hzfWayChooseDialog.setTransStatus(4);
            hzfWayChooseDialog.setContent("交易金额" + amt + "元，请使用扫码枪扫描付款码");
        });

    }

    /**
     * 显示副屏错误提示弹窗
     */
    private void popScreenErrDialog(String str) {
        // Single-button notice that OK closes.
        final TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
        dialog.show();
        dialog.setContent(str);
        dialog.setConfirmStyle();
        dialog.setOnClickOk(view -> {
            dialog.dismiss();
        });
    }

    /**
     * 从A切换到B之前的弹窗
     */
    private void popSwitchA2BDialog(Payment payment, double amt, String orderNum, String goodsInfo, final HzfWayChooseDialog hzfWayChooseDialog) {
        final TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
        dialog.show();
        dialog.setCancelText("继续查询");
        dialog.setOKText("重新支付");
        dialog.setContent("正在查询支付结果，继续查询请点击【继续查询】，确认更换请点击【重新支付】将撤销当前订单");

        // On confirm, the running A payment is aborted and its order (orderNum from handle) is
        // cancelled in a separate progress dialog. The B code is then built right away, without
        // waiting for the cancel result.
        dialog.setOnClickOk(view -> {
            LogUtil.I("【重新支付】A2B");
            dialog.dismiss();
            hzfWayChooseDialog.selectTypeB();
            //将当前支付流程销毁
            ThirdPayUtil.cancelPay();
            startCancel(payment.getPayment_code(), amt, orderNum, goodsInfo);
            qrScanned(amt, payment, hzfWayChooseDialog);
        });
    }

    /**
     * 启动撤销
     */
    private void startCancel(String paymentCode, double amt, String orgOrderNum, String goodsInfo) {
        // 显示撤销提示框
        final TipDialog dialog = new TipDialog(getCashContext().getWeakContext().get());
        // The progress dialog cannot be closed by touch or back, and OK stays disabled until the
        // cancel call reports back.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setConfirmStyle();

        dialog.setTransStatus(5);//撤销中
        dialog.setContent("正在撤销中。。。。");
        dialog.setUnenabledOk();
        // OK closes only once status is 6, which both callbacks set.
        dialog.setOnClickOk(view -> {
            if (dialog.getTransStatus() == 6//撤销结束后可退出
            ) {
                dialog.dismiss();
            }
        });
        // Success and failure end the same way, with OK enabled and status 6; only the message
        // differs, so the cashier can always leave and pay again.
        ThirdPayUtil.startCancel(0, getCashContext().getCarInfo().getBillCode(), paymentCode, amt, orgOrderNum,
                goodsInfo, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        dialog.setenabledOk();
                        dialog.setTransStatus(6);
                        dialog.setContent("支付已撤销，请重新支付");
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        dialog.setenabledOk();
                        dialog.setTransStatus(6);
                        dialog.setContent("撤销失败，已记录订单信息，请重新支付");
                    }
                });
    }

    /**
     * 二维码扫描处理（包含创建、查询、回调处理）
     */
    private void qrScanned(final double amt, final Payment payment, final HzfWayChooseDialog dialog) {
        // Each call makes a new order code and a new QrScanned that overwrites qr. The callbacks
        // below read the field qr, not a local, so they act on the latest session.
        final String orderCode = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();

        String goodsJsonStr = BaseUtil.generateHzfGoodsJson(getCashContext().getCarInfo());
        String goodsInfo = BaseUtil.generateGoodsInfo(getCashContext().getCarInfo());
        qr = new QrScanned();
        QrScanned.ReceiptQRParam receiptQRParam = new QrScanned.ReceiptQRParam();
        receiptQRParam.setAccountCode("");
        // Amount text comes from makeFieldAmount applied to String.valueOf(amt); the log shows the
        // formatted value sent.
        String amtstr = ContextUtil.makeFieldAmount(String.valueOf(amt));
        LogUtil.I("amtstr: " + amtstr);
        receiptQRParam.setAmount(amtstr);
        receiptQRParam.setEmpCode(AppBaseData.getInstance().getEmpCode());
        receiptQRParam.setGoodsInfo("销售商品");
        receiptQRParam.setOrderCode(orderCode);
        receiptQRParam.setSaleCode(getCashContext().getCarInfo().getBillCode());
        receiptQRParam.setPosCode(AppBaseData.getInstance().getPosCode());
        receiptQRParam.setTitle("二维码收款");
        receiptQRParam.setOwnGoodsJson(goodsInfo);
        String ip = AppBaseData.getInstance().getPublicIp();
        // The stored public IP is preferred; when it is empty, the address from NetworkUtils is
        // used.
        ip = BaseUtil.isNull(ip) ? NetworkUtils.getIPAddress(true) : ip;
        receiptQRParam.setUserIp(ip);
        receiptQRParam.setGoodsJson(goodsJsonStr);
        dialog.setContent("正在生成收款二维码，请稍等...");
        //创建二维码
        qr.startCreate(receiptQRParam, new QrScanned.QrProcess() {
            // Querying starts only after the code is shown on the customer screen; the timer and
            // the query both run on this session.
            @Override
            public void createQrSuc(Bitmap bitmap) {
                LogUtil.I("create qr suc");
                //发送副屏，显示收款码
                PresentationWrapper.getInstance().showQRScanImg(bitmap, String.valueOf(amt));
                //显示提示信息
                dialog.setCancelStyle();
                dialog.setContent("收款二维码已生成，请在副屏扫描收款码完成支付");
                //开始查询
                qr.startTimer();
                qr.startQuery(receiptQRParam);
            }

            @Override
            public void createQrFail(String msg) {
                LogUtil.I("create qr fail");
                // On failure the dialog stays open with a 重新获取 button; an empty msg falls back to
                // a default text.
                dialog.setContent(String.format("%s,点击【重新获取】刷新收款码", BaseUtil.isNull(msg) ? "获取收款码链接失败" : msg));
                dialog.set2BtnStyle();
                dialog.setOKText("重新获取");
            }

            @Override
            public void querySuc(WxAliTradeResult result) {
                LogUtil.I("query qr result success");
                dialog.dismiss();
                if (curTypeBCancelDialog != null && curTypeBCancelDialog.isShowing()) {
                    curTypeBCancelDialog.dismiss();//查询成功弹窗处理
                }
                //进入支付成功状态
                getCashContext().nextState(new PaySucState(false, false, true, orderCode, result));
                //关闭副屏弹出的二维码
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void queryFail(String msg) {
                LogUtil.I("query qr result fail");
                dialog.setConfirmStyle();
                dialog.setContent(msg);
                //关闭副屏弹出的二维码
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void refreshQR() {
                LogUtil.I("refresh qr");
                dialog.setContent("二维码已过有效期，重新生成中...");
                //启动重新生成二维码
                final Runnable runnable = () -> qrScanned(amt, payment, dialog);
                refreshQrRunnable = runnable;
                AppHandler.getUIHandler().postDelayed(runnable, 1500L);
            }
        });

    }
}
