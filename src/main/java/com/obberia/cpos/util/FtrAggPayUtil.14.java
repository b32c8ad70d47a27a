package com.obberia.cpos.util;

import android.graphics.Bitmap;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.device.elo.EloPrinter;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.InputMYQDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.WarningDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.MYQPayUtils;
import com.obberia.service.trade.QrScanned;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtrAggPayUtil {

    private List<String> codeList = new ArrayList<>();

    private SelfBuyPresentation selfBuyPresentation;
    //订单
    private HaveChooseCashingMessage curCash;

    //是否快速收款操作
    private boolean isQuick;
    private TipDialog tipDialog;
    private TipDialog curTypeBCancelDialog;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private WarningDialog curCancelDialog;
    private QrScanned qr;

    //刷新二维码任务
    private Runnable refreshQrRunnable;

    private void handleTypeACancel(final String payUserId, final String authCode, final Payment payment,
            final double amt, final String orderNum, final String goodsJson) {
        final int transStatus = hzfWayChooseDialog.getTransStatus();
        final int getcPayStatus = hzfWayChooseDialog.getcPayStatus();
        LogUtil.I("点击取消，status:" + transStatus);
        // Since && binds tighter than ||, this reads (status 4 and payment status not 3) or status
        // 1; either case closes the dialog at once without asking.
        if (transStatus == 4 && getcPayStatus != 3 || transStatus == 1) {
            if (DeviceUtil.isESY15P1()) {
                EloPrinter manager = EloPrinter.getManager();
                manager.closeCam();
                manager.setCallBackCode(null);
            }
            hzfWayChooseDialog.dismiss();
        } else if (transStatus != 3 && getcPayStatus != 3) {
            if (transStatus == 0) {
                if (DeviceUtil.isESY15P1()) {
                    EloPrinter manager = EloPrinter.getManager();
                    manager.closeCam();
                    manager.setCallBackCode(null);
                }
                hzfWayChooseDialog.dismiss();
            }
        } else {
            // 支付结果查询中，确认是否放弃
            final WarningDialog warningDialog = new WarningDialog(getWeakReference());
            warningDialog.show();
            curCancelDialog = warningDialog;
            warningDialog.setOnClickCancel(v -> {
                // Clicks within 2000 ms of the last are ignored so closing and the unknown entry
                // run only once.
                if (ButtonUtils.isFastDoubleClick(2000)) {
                    LogUtil.w("重复点击");
                    return;
                }
                // The timer is stopped before the dialogs close.
                stopTimer();
                warningDialog.dismiss();
                if (DeviceUtil.isESY15P1()) {
                    EloPrinter manager = EloPrinter.getManager();
                    manager.closeCam();
                    manager.setCallBackCode(null);
                }
                hzfWayChooseDialog.dismiss();
                // The order is closed remotely only when an SN code is configured.
                if (!BaseUtil.isNull(AppBaseData.getInstance().getSnCode())) {
                    //关闭订单
                    snCloseOrder(orderNum, payment, amt, null);
                }
                //取消第三方支付
                ThirdPayUtil.cancelPay();
                // The bill is saved here, and saved again inside addUnknownPayment after the entry
                // is added.
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                if (!FlavorUtil.isHSJ()) {
                    LogUtil.I("点击[重新支付]");
                    // Not done for the HSJ flavor.
                    addUnknownPayment(orderNum, amt, payment);
                }
                // Normal checkout returns to the pay page, flagged true for mode 2 or 3; quick
                // checkout jumps back to cashing with the bill code.
                if (!isQuick()) {
                    EventBus.getDefault()
                            .post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,
                                    ((curCash.getMode() == 3) || (curCash.getMode() == 2))));
                } else {
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.jump_cash, curCash.getBillCode()));
                }
            });
            warningDialog.setOnClickOk(v -> {
                LogUtil.I("点击[继续查询]");
                warningDialog.dismiss();
            });
        }
    }

    /**
     * Adds the payment with status 9 and the amount tried, so the pending result stays on the
     * bill; on a JSONException the entry is still added without extra info.
     */
    private void addUnknownPayment(String billCode, double amt, Payment payment) {
        //添加未知状态支付方式
        SalesAndPayment sap = new SalesAndPayment();
        sap.setPayment_code(payment.getPayment_code());
        sap.setPayment_name(payment.getPayment_name());
        sap.setPos_payment_id(payment.getId());
        sap.setVoucher(payment.getVoucher());
        sap.setTransStatus(9);
        sap.setAmount(amt);
        sap.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());
        try {
            JSONObject obj = new JSONObject();
            obj.put("orderNo", billCode);
            sap.setExtraInfo(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        curCash.getSapList().add(sap);
        //存入未完成订单中
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        // In quick mode the same entry is also added to the shared cashing message when one
        // exists.
        if (isQuick()) {
            HaveChooseCashingMessage orderMainView = MyResManager.getInstance().theCashingMessage;
            if (orderMainView != null) {
                orderMainView.getSapList().add(sap);
            }
        }
    }

    /**
     * OK acts only for status 1 or 6; any other status leaves the dialog open.
     */
    private void handleTypeAOk() {
        final int transStatus = hzfWayChooseDialog.getTransStatus();
        if (transStatus == 1 ||
                transStatus == 6) {
            hzfWayChooseDialog.dismiss();
            if (selfBuyPresentation != null) {
                selfBuyPresentation.payfail(tipDialog, hzfWayChooseDialog);
            }
        }
    }

    private void qrScanned(final double amt, final Payment payment, final HzfWayChooseDialog hzfWayChooseDialog) {
        // A new order code is built on every call, so each refreshed QR code carries its own
        // order; the sale code links it back to the bill.
        String billCode = AppBaseData.getInstance().getTenantId()
                + AppBaseData.getInstance().getPosCode()
                + SntpTimeManager.getInstance().getSystemTime();
        final String goodsJson = BaseUtil.generateHzfGoodsJson(curCash);
        final String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
        qr = new QrScanned();
        QrScanned.ReceiptQRParam receiptQRParam = new QrScanned.ReceiptQRParam();
        receiptQRParam.setAccountCode("");
        String amtStr = ContextUtil.makeFieldAmount(String.valueOf(amt));
        LogUtil.I("amtstr: " + amtStr);
        receiptQRParam.setAmount(amtStr);
        receiptQRParam.setEmpCode(AppBaseData.getInstance().getEmpCode());
        // 设置为定值销售商品
        receiptQRParam.setGoodsInfo("销售商品");
        receiptQRParam.setOrderCode(billCode);
        receiptQRParam.setSaleCode(curCash.getBillCode());
        receiptQRParam.setPosCode(AppBaseData.getInstance().getPosCode());
        receiptQRParam.setTitle("二维码收款");
        receiptQRParam.setOwnGoodsJson(goodsInfo);
        final String url = AppBaseData.getInstance().getPublicIp();
        // The device's own address is used when no public IP is stored.
        receiptQRParam.setUserIp(BaseUtil.isNull(url) ? NetworkUtils.getIPAddress(true) : url);
        receiptQRParam.setGoodsJson(goodsJson);
        hzfWayChooseDialog.setContent("正在生成收款二维码，请稍等...");
        qr.startCreate(receiptQRParam, new QrScanned.QrProcess() {
            @Override
            public void createQrSuc(Bitmap bitmap) {
                LogUtil.I("create qr suc");
                //副屏显示收款二维码
                PresentationWrapper.getInstance().showQRScanImg(bitmap, String.valueOf(amt));
                hzfWayChooseDialog.setCancelStyle();
                hzfWayChooseDialog.setContent("收款二维码已生成，请在副屏扫描收款码完成支付");
                // Timer and polling start only after the image is shown on the customer screen.
                qr.startTimer();
                qr.startQuery(receiptQRParam);
            }

            @Override
            public void createQrFail(String msg) {
                LogUtil.I("create qr fail");
                hzfWayChooseDialog.setContent(String.format("%s,点击【重新获取】刷新收款码", BaseUtil.isNull(msg) ? "获取收款码链接失败" : msg));
                hzfWayChooseDialog.set2BtnStyle();
                hzfWayChooseDialog.setOKText("重新获取");
            }

            @Override
            public void querySuc(WxAliTradeResult queryResult) {
                LogUtil.I("query qr result success");
                hzfWayChooseDialog.dismiss();
                // A cancel prompt still open is closed so it cannot act on an order already paid.
                if (curTypeBCancelDialog != null && curTypeBCancelDialog.isShowing()) {
                    curTypeBCancelDialog.dismiss();
                }
                // billCode here is the QR order code, not the bill code of curCash.
                cashAndSaveBill(true, queryResult, amt, payment, billCode, false, false);
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void queryFail(String msg) {
                LogUtil.I("query qr result fail");
                hzfWayChooseDialog.setConfirmStyle();
                hzfWayChooseDialog.setContent(msg);
                PresentationWrapper.getInstance().closeQRScanImg();
            }

            @Override
            public void refreshQR() {
                LogUtil.I("refresh qr");
                hzfWayChooseDialog.setContent("二维码已过有效期，重新生成中...");
                //收款二维码,定时1.5秒后再刷新
                Runnable runnable = () -> qrScanned(amt, payment, hzfWayChooseDialog);
                refreshQrRunnable = runnable;
                AppHandler.getUIHandler().postDelayed(runnable, 1500L);
            }
        });
    }

    private void payByMYQ(double amt, Payment payment) {
        //判断是否有相同多张米雅券付款
        for (int i = 0; i < curCash.getSapList().size(); i++) {
            SalesAndPayment sap = (SalesAndPayment) curCash.getSapList().get(i);
            String paymentCode = sap.getPayment_code();
            if (paymentCode.equals(payment.getPayment_code())) {
                if (PosPayment.isMYQ(paymentCode)) {
                    AppHandler.showUIToast("无法使用多张米雅券进行核销");
                    return;
                }
            }
        }
        final InputMYQDialog myqDialog = new InputMYQDialog(getWeakReference());
        myqDialog.setCancelable(false);
        myqDialog.show();
        myqDialog.setOkView(view -> {
            final String code = myqDialog.getInput();
            if (BaseUtil.isNull(code)) {
                AppHandler.showUIToast("请输入券码");
                return;
            }
            // codeList only holds coupon numbers taken from successful replies and lives as long
            // as this instance.
            if (codeList.contains(code)) {
                AppHandler.showUIToast("该券码已核销");
                return;
            }

            //进行米雅券核销
            final String billcode = curCash.getBillCode();
            String goodsInfo = BaseUtil.chargeGoodsInfo(curCash);
            LogUtil.D("总价 : " + curCash.getTotalPrice());
            final String orderNo = AppBaseData.getInstance().getTenantId()
                    + AppBaseData.getInstance().getPosCode()
                    + SntpTimeManager.getInstance().getSystemTime();
            //待核销金额
            int totalPriceFea = (int) MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100.0);
            if (BaseUtil.isNull(orderNo)) {
                AppHandler.showUIToast("订单号为空");
                return;

            }
            if (totalPriceFea <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }
            //先缓存临时订单
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, amt, orderNo, null, null, isQuick, false);
            MYQPayUtils.payMYQ(getWeakReference(), billcode, totalPriceFea, code, orderNo, goodsInfo, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    myqDialog.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result.getRespMsg());
                        final int discountAmt = obj.getInt("discountAmt");
                        JSONArray jsonArray = obj.getJSONArray("couponDiscountDetails");
                        // Only the first coupon detail is used; an empty array throws
                        // JSONException, which is only printed, and the input dialog is already
                        // closed.
                        JSONObject detailObject = jsonArray.getJSONObject(0);
                        final String couponNo = detailObject.getString("couponNo");
                        codeList.add(couponNo);
                        // The amount comes back in cents, e.g. 1500 becomes 15.0; any excess over
                        // amt is recorded as change, e.g. 15.0 against 12.0 gives longCash 3.0.
                        final double realTotalFea = MathUtils.refinedCaculationDivi(discountAmt, 100.0);
                        LongSumAmount longSumAmount = null;
                        if (realTotalFea > amt) {
                            //表示付款有剩余
                            longSumAmount = new LongSumAmount();
                            double less = MathUtils.refinedCaculationSubt(realTotalFea, amt);
                            longSumAmount.setIsLong(1);
                            longSumAmount.setLongCash(less);
                        }
                        // "extra" carries this attempt's order number and "orderNo" carries the
                        // coupon number.
                        Map<String, String> map = new HashMap<>();
                        map.put("extra", orderNo);
                        map.put("orderNo", couponNo);
                        GeneralController.addPaymentOrCash(curCash, 1, realTotalFea, payment, longSumAmount
                                , map, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    LogUtil.I("米雅券核销失败原因 : " + result.getRespMsg());
                    // Failure leads to the query dialog with the same bill and order numbers, so
                    // the server can report whether the write-off went through.
                    queryMYQ(result.getRespMsg(), billcode, orderNo, amt, payment);
                }
            });
        });
    }

    /**
     * Shows the failure text and queries the write-off result each time OK is pressed.
     */
    private void queryMYQ(String errorStr, final String billCode, final String orderNo, final double inputFee, final Payment payment) {
        final TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();
        tipsDialog.setOKText("查询");
        tipsDialog.setContent(errorStr);
        tipsDialog.setOnClickOk(v -> MYQPayUtils.queryMYQ(getWeakReference(), billCode, orderNo, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                tipsDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result.getRespMsg());
                    // The query reply uses the key "discountAmount", unlike "discountAmt" in the
                    // write-off reply.
                    final int discountAmount = obj.getInt("discountAmount");
                    JSONArray jsonArray = obj.getJSONArray("couponDiscountDetails");
                    if (jsonArray.length() > 0) {
                        JSONObject detailObject = jsonArray.getJSONObject(0);
                        String couponNo = detailObject.getString("couponNo");
                        codeList.add(couponNo);
                        final double realTotalFea = MathUtils.refinedCaculationDivi(discountAmount, 100.0);
                        LongSumAmount longSumAmount = null;
                        if (realTotalFea > inputFee) {
                            //表示付款有剩余
                            longSumAmount = new LongSumAmount();
                            double less = MathUtils.refinedCaculationSubt(realTotalFea, inputFee);
                            longSumAmount.setIsLong(1);
                            longSumAmount.setLongCash(less);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("extra", orderNo);
                        map.put("orderNo", couponNo);
                        GeneralController.addPaymentOrCash(curCash, 1, realTotalFea, payment, longSumAmount
                                , map, null);
                    } else {
                        // No coupon detail yet, so a fresh query dialog opens with the original
                        // error text; this repeats until a detail arrives or the cashier cancels.
                        queryMYQ(errorStr, billCode, orderNo, inputFee, payment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a malformed reply the pending bill is still saved so the order is not
                    // lost.
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }


            }

            @Override
            public void onFailOrCancel(CtrlResult result) {
                tipsDialog.dismiss();
                LogUtil.I("米雅券查询失败原因 : " + result.getRespMsg());
                queryMYQ(result.getRespMsg(), billCode, orderNo, inputFee, payment);
            }
        }));
        // Cancelling stops querying and only saves the pending bill; no payment is added.
        tipsDialog.setOnClickCancel(v -> CashTempBillUtil.getInstance().onAddOrUpdate(curCash));
    }

}
