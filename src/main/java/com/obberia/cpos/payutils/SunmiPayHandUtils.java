/*
 * Builds Sunmi face-payment requests as JSON and sends them through PaymentService.
 * smHandCancelled cancels an earlier order and smHandRefund refunds one. Both fill a
 * SunmiHandResquestBean and hand it to callPayment with their transaction type code. A sent
 * request is only acknowledged here; the listener and type are registered on SunmiDeviceService's
 * result receiver, where the final result is expected to arrive.
 */
package com.obberia.cpos.payutils;

import com.obberia.bean.SunmiHandResquestBean;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.google.gson.Gson;
import com.sunmi.payment.PaymentService;

/**
 * 功能：刷脸通用仓储类
 */
public class SunmiPayHandUtils {


    /**
     * 终止刷脸
     *
     * @param paySn   支付号
     * @param itf 取消交易回调
     */
    public void smHandCancelled(String paySn, BaseTransInterface itf) {
        SunmiHandResquestBean sunmiHandResquestBean = new SunmiHandResquestBean();
        sunmiHandResquestBean.appId = ApplicationUtil.getApp().getPackageName();
        // The cancel request sets only app id, type code and the original order id; amount and
        // config are left unset here.
        sunmiHandResquestBean.transType = "10";
        sunmiHandResquestBean.oriOrderId = paySn;
        Gson gson = new Gson();
        String requestJson = gson.toJson(sunmiHandResquestBean);
        LogUtil.D("" + requestJson);
        callPayment(requestJson, sunmiHandResquestBean.transType, itf);
    }

    /**
     * 刷脸退款
     *
     * @param amt    退款金额
     * @param paySn  退款支付号
     * @param itf 退款回调
     */
    public void smHandRefund(String amt, String paySn, BaseTransInterface itf) {
        //以租户ID+系统时间生成交易流水号
        String orderId = AppBaseData.getInstance().getTenantId() + SntpTimeManager.getInstance().getSystemTime();
        SunmiHandResquestBean sunmiHandResquestBean = new SunmiHandResquestBean();
        sunmiHandResquestBean.appType = "51";
        sunmiHandResquestBean.appId = ApplicationUtil.getApp().getPackageName();
        sunmiHandResquestBean.transType = "09";
        // Amount is sent in fen: the yuan string is multiplied by 100, so "12.34" becomes 1234. If
        // amt can't be parsed the exception is logged and the amount stays 0.
        Long payMoney = 0l;
        try {
            LogUtil.D("付款金额：" + MathUtils.refinedCaculationMulti(Double.valueOf(amt).doubleValue(), 100));
            payMoney = Double.valueOf(MathUtils.refinedCaculationMulti(Double.valueOf(amt).doubleValue(), 100)).longValue();
        } catch (Exception e) {
            LogUtil.w("刷脸付款", e);
        }
        LogUtil.D("分：" + payMoney);
        sunmiHandResquestBean.amount = payMoney;//分
        sunmiHandResquestBean.orderId = orderId;
        // businessId, oriMisId and oriPlatformId are sent as empty strings; only oriOrderId names
        // the original payment.
        sunmiHandResquestBean.businessId = "";
        sunmiHandResquestBean.oriMisId = "";
        sunmiHandResquestBean.oriOrderId = paySn;
        sunmiHandResquestBean.oriPlatformId = "";
        SunmiHandResquestBean.Config config = new SunmiHandResquestBean.Config();
        // Process and result display and ticket printing are all switched off for this request.
        config.processDisplay = false;
        config.resultDisplay = false;
        config.printTicket = false;
        config.printIdType = "";
        config.remarks = "";
        sunmiHandResquestBean.config = config;
        Gson gson = new Gson();
        String requestJson = gson.toJson(sunmiHandResquestBean);
        LogUtil.D("" + requestJson);
        callPayment(requestJson, sunmiHandResquestBean.transType, itf);
    }

    /**
     * On callFail, PaymentService is re-initialized and the call retried after 500 ms, with no
     * retry limit while init keeps succeeding. If init fails, a toast is shown and itf is told
     * of the failure.
     */
    private void callPayment(String json, String transType, BaseTransInterface itf) {
        PaymentService.getInstance().callPayment(json, new PaymentService.PaymentCallback() {
            @Override
            public void callFail() {
                //初始化PaymentService
                if (PaymentService.getInstance().init(ApplicationUtil.getApp())) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SunmiPayHandUtils.this.callPayment(json, transType, itf);
                } else {
                    // The toast is posted to the UI handler after 500 ms, while itf learns of the
                    // failure at once with the same text.
                    AppHandler.getUIHandler().postDelayed(() -> AppHandler.showUIToast("请检查系统是否已安装了“收银台更新”应用"), 500);
                    itf.onTransFail("请检查系统是否已安装了“收银台更新”应用");
                }
            }

            @Override
            public void callSuccess() {
                //请求调用成功，等待接收交易结果广播
                LogUtil.D("刷脸付款  调用成功，等待接收交易结果的广播");
                // itf is not called here; it and the type code are handed to the result receiver
                // of the SunmiDeviceService instance.
                SunmiDeviceService.getInstance().resultReceiver.setItf(itf);
                SunmiDeviceService.getInstance().resultReceiver.setTransType(transType);
            }
        });
    }
}
