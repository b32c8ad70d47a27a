package com.obberia.cpos.util;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.PosMainLoadingDialogManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.ZQDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.ZfbPresentation;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Routes one payment to its flow by payment code. startPay reads curCash and memberToken but never
 * assigns them, so they must already hold the current sale before it is called.
 */
public class FtrAggPayUtil {

    /**
     * Static, so it is read once when the class loads. Later changes to iotPayment or faceSdk in
     * the sale config are not seen here.
     */
    private static ConfigBean configBean = BaseUtil.getSaleConfig();
    private HaveChooseCashingMessage curCash;
    private Payment curPayment;
    private String memberToken;
    private WeakReference<PosMainActivity> weakReference;
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    private ZfbPresentation zfbPresentation;
    private TipDialog tipDialog;
    private String curOrderNum;

    /**
     * 开始支付
     *
     * @param p
     * @param amount
     * @param posSaleTemp
     * @param isResumePay 是否恢复支付
     */
    public void startPay(Payment p, double amount, PosSaleTemp posSaleTemp, boolean isResumePay) {
        if (p == null) {
            LogUtil.I("pay param invalid");
            AppHandler.showUIToast(getWeakReference().getString(R.string.please_select_payment));
            return;
        }
        double amt;
        // A resumed payment takes its amount from the saved temp record and ignores the amount
        // argument.
        if (isResumePay) {
            PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
            amt = posSaleTemp.getAmt();
        } else {
            // A new payment charges the absolute value, so -12.5 becomes 12.5. A zero amount stays
            // 0.
            amt = Math.abs(amount);
        }
        String payment_code = p.getPayment_code();
        // On the HSJ flavor, a payment named 刷脸支付 has its code rewritten to "FF" on the Payment
        // object itself. The branch choice below and any later reader of p see "FF".
        if (FlavorUtil.isHSJ() && "刷脸支付".equals(p.getPayment_name())) {
            payment_code = "FF";
            p.setPayment_code(payment_code);
        }
        String isGetCode = p.getIsGetCode();
        // The first matching predicate wins, so this order matters. The voucher check and the "LD"
        // prefix are reached only when no earlier code predicate matched. Codes that match nothing
        // fall through to cashPay.
        if (PosPayment.isCash(payment_code) || PosPayment.isCrd(payment_code)) {
            cashPay(amt, p);/*现金支付*/
        } else if (PosPayment.isWX(payment_code) || PosPayment.isZFB(payment_code)) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            // Offline mode always blocks. A lost network blocks only when isTableShow is 0 and the
            // table order id is above 0; otherwise the flow goes on without a connection. The same
            // pair of guards repeats in every online branch.
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                wxAndAliByScanner(amt, p, true);
            }
        } else if (PosPayment.isHZF(payment_code)) {// 汇闪付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                hzfPay("", "", amt, p);
            }
        } else if (PosPayment.isHYZF(payment_code)) {// 会员支付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show("网络未连接，无法使用", getWeakReference());
                return;
            }
            if (isResumePay) {
                // The dialog has no buttons, so the cashier cannot close it while the member
                // payment is queried. It is passed on to handleMemberPayException.
                TipDialog dialog1 = new TipDialog(getWeakReference());
                dialog1.show();
                dialog1.setNoneBtnStyle();
                dialog1.setContent("正在查询支付中，请稍等...");
                handleMemberPayException(dialog1, amt,
                        posSaleTemp.getMsData(), p,
                        curCash.getBillCode(), memberToken,
                        posSaleTemp.getExtra());
            } else {
                authPay(amt, p);
            }
        } else if (PosPayment.isJF(payment_code)) {// 执行积分付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                // Resume takes the score, vip id and member data from the saved temp record, not
                // from curCash.
                jf(null, posSaleTemp.getNeedScore(), amt, p, posSaleTemp.getVipId(), posSaleTemp.getMsData());
            } else {
                // The third argument of payByJF follows the branch comments: 1 for points, 0 for
                // coupons, 2 for face-value cards.
                payByJF(amt, p, 1);
            }
        } else if (PosPayment.isYHQ(payment_code)) {// 执行优惠券付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                consumeCoupon(null, posSaleTemp.getExtra(), amt, p);
            } else {
                // When curCash has member data, coupons go through payByJFNew.
                if (curCash.getMs() != null) {
                    payByJFNew(amt, p);
                } else {
                    payByJF(amt, p, 0);
                }
            }
        } else if (PosPayment.isMZK(payment_code)) {// 执行面值卡付款
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                LoadingDialog dialog1 = new LoadingDialog(getWeakReference(), "正在查询支付中...");
                dialog1.show();
                faceVaueCardPay(null, posSaleTemp.getCardCode(), posSaleTemp.getMzkToken(), amt, p, dialog1);
            } else {
                payByJF(amt, p, 2);
            }
        } else if (PosPayment.isFace(payment_code)) {// 刷脸支付
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                resumePay(p, posSaleTemp);
            } else {
                // Ftoken
                if (IotUtil.getInstance().isSuccess()) {
                    TipDialog tipDialog = new TipDialog(getWeakReference());
                    tipDialog.show();
                    tipDialog.setCancelStyle();
                    tipDialog.setTitle("温馨提示");
                    tipDialog.setContent("等待用户人脸识别");
                    tipDialog.setOnClickCancel(view -> {
                        tipDialog.dismiss();
                        IotUtil.getInstance().sendFacePayment(false);
                    });

                    IotUtil instance = IotUtil.getInstance();
                    instance.sendFacePayment(true);
                    // The IoT reply is JSON with "action" and a "data" body. facePayment with a
                    // barCode starts the charge. faceStatus with SHOW_RESULT_ERROR cancels it.
                    // Other actions and statuses are ignored.
                    instance.setOnMessage(message -> {
                        JsonParser toJson = new JsonParser();
                        JsonObject jso = toJson.parse(message).getAsJsonObject();
                        // 得到请求的body
                        JsonObject asJsonObject = jso.getAsJsonObject("data");
                        // 消息动作类型
                        String action = jso.get("action").getAsString();
                        // Read when each message arrives, from the static sale config.
                        int iotPayment = configBean.getIotPayment();

                        // 根据客户端状态变化分别处理
                        if ("facePayment".equals(action)) {
                            if (asJsonObject.has("barCode")) {
                                String ftoken = asJsonObject.get("barCode").getAsString();
                                // The payment is chosen by flavor and iotPayment. On HSJ, 0 or 1
                                // uses getiotHzf and 2 uses getPayZfb. Otherwise, 0 uses
                                // getObberiaHzf and 1 uses getPayZfb. Any other value does nothing
                                // and leaves the dialog waiting.
                                if (FlavorUtil.isHSJ()) {
                                    if (iotPayment == 0 || iotPayment == 1) {
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getiotHzf());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    } else if (iotPayment == 2) {
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZfb());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    }
                                } else {
                                    if (iotPayment == 0) {//汇闪付
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getObberiaHzf());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    } else if (iotPayment == 1) {//支付宝
                                        Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZfb());
                                        if (paymentByCode != null) {
                                            IotPay(amt, tipDialog, ftoken, paymentByCode);
                                        } else {
                                            tipDialog.setContent("未找到对应支付方式,请检查营业参数配置！");
                                        }
                                    }
                                }
                            }

                        } else if ("faceStatus".equals(action)) {
                            if (asJsonObject.has("status")) {
                                String status = asJsonObject.get("status").getAsString();

                                if ("SHOW_RESULT_ERROR".equals(status)) {
                                    // Posted to the UI handler because it dismisses the dialog.
                                    AppHandler.getUIHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.I("支付时间到时");
                                            tipDialog.stopTimer();
                                            tipDialog.dismiss();
                                            ThirdPayUtil.cancelPay();
                                            // The cancel uses the curPayment and curOrderNum
                                            // fields, not p, so both must be set by the time this
                                            // status arrives.
                                            startCancel(curPayment.getPayment_code(), amt, curOrderNum, BaseUtil.generateGoodsInfo(curCash));// 执行取消支付
                                        }
                                    });
                                }

                            }
                        }
                    });
                } else {
                    // faceSdk picks the face flow: 0, 1 or 2. Any other value starts nothing.
                    if (configBean.getFaceSdk() == 0) {
                        payBySunmiHand(amt, p);
                    } else if (configBean.getFaceSdk()==1) {
                        if (FlavorUtil.isHSJ()) {
                            // 支付宝
                            p.setPayment_code("Q3");
                        }
                        // When a command manager exists, the payment is handed to it. Otherwise,
                        // face pay runs locally through Zoloz behind a cancel dialog.
                        if (getWeakReference().getmCommandManager() != null) {
                            sendPayInfo(true, amt, p);
                        } else {
                            Zoloz instance = Zoloz.getInstance(getWeakReference());
                            TipDialog dialog1 = new TipDialog(getWeakReference());
                            dialog1.show();
                            dialog1.setCancelStyle();
                            dialog1.setContent("交易金额" + amt + "元，请刷脸付款");
                            // Cancel closes the secondary-display presentation first. On HSJ it
                            // recomputes the receivable for curCash, then sends keyCode "24" to
                            // Zoloz.
                            dialog1.setOnClickCancel(view -> {
                                if (zfbPresentation != null) {
                                    zfbPresentation.cancel();
                                }
                                if (FlavorUtil.isHSJ()) {
                                    LogUtil.D("支付取消 还原抹零");
                                    BaseUtil.caculateReceive(curCash);
                                }
                                dialog1.dismiss();
                                Map data = new HashMap<>();
                                data.put("keyCode", "24");
                                instance.zolozSendKeyboardInfo(data);
                            });
                            // With a secondary display, the face scan starts only from its OK
                            // button, and isFastClick drops repeated taps. Without one, the scan
                            // starts at once.
                            if (DeviceUtils.getDisplayManager()) {
                                //副屏已启动，已开启
                                zfbPresentation = (ZfbPresentation) PresentationWrapper.getInstance().start(1);
                                //副屏已启动，调用刷脸
                                zfbPresentation.setBtnOk(view -> {
                                    if (!ContextUtil.isFastClick()) {
                                        zfbFace(instance, dialog1, amt, p);/*刷脸*/
                                    }
                                });
                            } else {
                                zfbFace(instance, dialog1, amt, p);/*刷脸*/
                            }
                        }
                    }else if (configBean.getFaceSdk()==2) {
                        if (FlavorUtil.isHSJ()) {
                            // On HSJ, the code on p is replaced with "Q1" before wxFace.
                            p.setPayment_code("Q1");
                        }
                        wxFace(false, amt, p);
                    }
                }
            }
        } else if (PosPayment.isZQ(payment_code)) {
            // Only when isGetCode is "1" does the coupon go through the scan dialog. Then cashPay
            // gets the coupon amount from the dialog, not amt. Any other value pays amt directly
            // with no network checks.
            if ("1".equals(isGetCode)) {// 扫码流程
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                    return;
                }
                if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                    DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                    return;
                }
                ZQDialog dialog1 = new ZQDialog(getWeakReference());
                dialog1.setCrush(curCash);
                dialog1.setSapList(curCash.getSapList());
                dialog1.show();
                dialog1.setOnClickListener((couponAmt, couponCode, uniacid, openid) -> {
                    dialog1.dismiss();
                    cashPay(couponAmt, p, couponCode, uniacid, openid);
                });
            } else {
                cashPay(amt, p);
            }
        } else if (p.getVoucher()) {
            selfVoucherPay(p);
        } else if (payment_code.startsWith("LD")) {// 联迪支付
            LogUtil.D("Landi  联迪收银台付款方式");
            payByLandiPay(amt, p);
        } else if (PosPayment.isMTQ(payment_code)) {// 美团团购
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            // This branch has no resume path, so a resumed payment also starts a new payByMTTG.
            payByMTTG(p, amt);
        } else if (PosPayment.isMYQ(payment_code)) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                queryMYQ(ApplicationUtil.getApp1().getString(R.string.flow_recovery_query), posSaleTemp.getBill_code(), posSaleTemp.getExtra(), amt, p);
            } else {
                payByMYQ(amt, p);
            }
        } else if (PosPayment.isDYQ(payment_code)) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            if (isResumePay) {
                queryDYQ(getWeakReference().getString(R.string.bill_hui_search), posSaleTemp.getBill_code(), posSaleTemp.getExtra(), amt, p);
            } else {
                payByDYQ(amt, p);
            }
        } else if (PosPayment.isJHTG(payment_code)) {// 聚合团购
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(getWeakReference().getString(R.string.this_mode), getWeakReference());
                return;
            }
            if (!NetworkUtils.isConnected() && systemConfigBean.getIsTableShow() == 0 && curCash.getTableInfo().getOrderId() > 0) {
                DialogShowManager.show(getWeakReference().getString(R.string.net_error_please_check_net_connect), getWeakReference());
                return;
            }
            // Recovery rebuilds the group-buy query from the saved extra JSON. platCode,
            // couponCode, skuNum and isPrePay are required, and skuInfo is optional and sets
            // isSku. For example, {"platCode":"x","couponCode":"c","skuNum":2,"isPrePay":false}
            // resumes with isSku false and skuInfo null.
            if (isResumePay) {
                String isSkuStr, platCode, couponCode;
                boolean isPrePay;
                boolean isSku;
                JHTGPrepareSkuInfo skuInfo = null;
                int skuNum;
                String extra = posSaleTemp.getExtra();
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    platCode = extraJson.getString("platCode");
                    couponCode = extraJson.getString("couponCode");
                    skuNum = extraJson.getInt("skuNum");
                    isPrePay = extraJson.getBoolean("isPrePay");
                    isSku = false;
                    if (extraJson.has("skuInfo")) {
                        isSku = true;
                        isSkuStr = extraJson.getString("skuInfo");
                        skuInfo = new Gson().fromJson(isSkuStr, JHTGPrepareSkuInfo.class);
                    }
                } catch (Exception e) {
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                    LogUtil.E("获取参数失败，不再恢复查询。");
                    LogUtil.w("JSONObject Extra parse Exception --> ", e);
                    return;
                }
                queryJHTG("流水恢复查询", isPrePay, isSku, false, skuInfo, posSaleTemp.getBill_code(), platCode, null, couponCode, skuNum, p);
            } else {
                // An exact 0 is rejected only for a new group-buy payment. Prepay reaches
                // payByJHTG with 0 through startPrePay instead.
                if (amt == 0) {
                    weakReference.get().showMessageDialog("金额为0不可使用聚合团购支付");
                    return;
                }
                payByJHTG(amt, p, false);
            }
        } else {
            cashPay(amt, p);
        }
    }

    /*开启本地预付款*/
    public void startPrePay(Payment p) {
        // Goes straight to payByJHTG in prepay mode with amount 0. It skips the payment, offline
        // and network checks in startPay.
        payByJHTG(0, p, true);
    }

    /**
     * 校验登录员工的会员支付权限后发起会员支付
     */
    private void authPay(double amt, Payment p) {
        // The pay call sits in the callback of the permission check, so a refused check starts no
        // payment. The SYHSJ flavor uses syVipPay.
        AuthUtil.checkLoginEmpPermission(115, getWeakReference(), () -> {
            if (FlavorUtil.isSYHSJ()) {
                syVipPay(amt, p, memberToken);
            } else {
                payByMember(amt, p, memberToken, null);
            }
        });
    }


}
