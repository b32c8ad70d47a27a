package com.obberia.cpos.util;

import android.util.Pair;
import com.obberia.api.PosApi;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CodePayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.trade.DYQPayUtils;
import com.obberia.service.trade.GeneralController;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Collects the coupon and group-purchase payment flows for the cashier screen, working on the
 * current bill (curCash) and the quick-pay flag (isQuick).
 */
public class FtrAggPayUtil {
    private WeakReference<PosMainActivity> weakReference;


    private HaveChooseCashingMessage curCash;
    private boolean isQuick;

    /**
     * Opens a dialog to enter a coupon code, then verifies it and records the payment against
     * curCash. amt is the amount this payment should cover.
     */
    private void payByDYQ(double amt, Payment p) {
        CodePayDialog dyCodePayDialog = new CodePayDialog(weakReference.get());
        dyCodePayDialog.show();
        dyCodePayDialog.setTitle("抖音券核销");
        dyCodePayDialog.setEditHint("请输入抖音券码");
        dyCodePayDialog.setOkOnClick(view -> {
            // Ignores a repeated tap on OK so one code is not sent for verification twice.
            if (ButtonUtils.isFastDoubleClick(456)) {
                return;
            }
            Pair<String, String> s = dyCodePayDialog.getDYInputNum();

            String groupId1 = s.first;
            String readCardNo1 = s.second;
            String orderCode = curCash.getBillCode();
            LogUtil.D("总价 : " + curCash.getTotalPrice());

            // The order number is tenant id, then POS code, then the current time, joined as
            // strings.
            String orderNo = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();

            // The amount is sent in hundredths, so 12.34 becomes 1234. A bill at zero or below is
            // rejected before any network call.
            double totalAmount = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100);
            if (BaseUtil.isNull(orderNo)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            if (totalAmount <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }

            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }
            // Input is rejected only when both parts of the code are empty; either part alone is
            // passed on.
            if (BaseUtil.isNull(groupId1) && BaseUtil.isNull(readCardNo1)) {
                AppHandler.showUIToast("券码输入出错");
                return;
            }
            LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");
            loadingDialog.show();
            DYQPayUtils.prepareDYQ(getWeakReference(), orderCode, totalAmount, groupId1, readCardNo1, orderNo, new CtrlTask.ICtrlResp<JSONObject>() {
                @Override
                public void onSuccess(CtrlResult<JSONObject> res) {
                    new CtrlTask<>(() -> {
                        JSONObject certificate = res.getData();
                        try {
                            // Only the first certificate in the prepare response is used.
                            String encrypted_code = certificate.getJSONObject("data").getJSONArray("certificates").getJSONObject(0).getString("encrypted_code");
                            // The temp bill is saved with the encrypted code before the check
                            // call. This way the bill already holds the code when the verify step
                            // fails or its result is unclear.
                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, amt, encrypted_code, null, null, isQuick, false);
                            JSONObject data = certificate.getJSONObject("data");
                            String orderId = data.getString("order_id");
                            double list_market_amount = data.getJSONArray("certificates").getJSONObject(0).getJSONObject("amount").getDouble("list_market_amount");

                            String checkRes = PosApi.checkDYQ(encrypted_code, orderId);
                            LogUtil.I("----抖音券 核销 结果：" + checkRes);

                            // A missing key makes getString or getBoolean throw, and the catch
                            // below turns that into an error whose text is the exception message.
                            JSONObject jsonObject = new JSONObject(checkRes);
                            if (jsonObject.getBoolean("isSuccess")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                boolean checkCouponStatus = jsonObject1.getBoolean("checkCouponStatus");
                                JSONObject data1 = jsonObject1.getJSONObject("data");
                                JSONObject verifyResults = data1.getJSONArray("verify_results").getJSONObject(0);
                                // A verify counts as done only when checkCouponStatus is true,
                                // error_code is 0 and the first verify result is 0.
                                if (checkCouponStatus) {
                                    int error_code = data1.getInt("error_code");
                                    if (error_code == 0 && verifyResults.getInt("result") == 0) {
                                        String verifyId = verifyResults.getString("verify_id");
                                        String certificateId = verifyResults.getString("certificate_id");
                                        // The coupon value comes in hundredths. For example, a
                                        // list_market_amount of 5000 gives 50.00.
                                        double verifiedAmount = MathUtils.refinedCaculationDivi(list_market_amount, 100);
                                        LongSumAmount longSumAmount = null;
                                        // A coupon worth more than amt records the excess as
                                        // overflow (isLong = 1). For example, 50.00 against amt
                                        // 45.00 gives longCash 5.00. The payment itself is added
                                        // at the full coupon value, not at amt.
                                        if (verifiedAmount > amt) {
                                            longSumAmount = new LongSumAmount();
                                            double refinedCaculationSubt = MathUtils.refinedCaculationSubt(verifiedAmount, amt);
                                            longSumAmount.setIsLong(1);
                                            longSumAmount.setLongCash(refinedCaculationSubt);
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        // The verify id and certificate id are stored with the
                                        // payment under these keys.
                                        map.put("otherCode1", verifyId);
                                        map.put("extra", certificateId);
                                        GeneralController.addPaymentOrCash(curCash, 1, verifiedAmount, p, longSumAmount, map, null);
                                        return CtrlResult.createSuccessResult("核销成功！");

                                    } else {
                                        String errorMsg = verifyResults.getString("msg");
                                        return CtrlResult.createErrorResult(BaseUtil.isNull(errorMsg) ? "券核销出错！" : errorMsg);
                                    }
                                } else {
                                    String messageError = null;
                                    if (verifyResults.has("msg")) {
                                        messageError = verifyResults.getString("msg");
                                    }
                                    if (BaseUtil.isNull(messageError)) {
                                        if (jsonObject.has("description")) {
                                            messageError = jsonObject.getString("description");
                                        }
                                    }
                                    return CtrlResult.createErrorResult(BaseUtil.isNull(messageError) ? "券核销出错！" : messageError);
                                }
                            } else {
                                // The fallback to "error" applies only when "message" is present
                                // but empty. If "message" is absent, getString throws and the
                                // catch handles it.
                                String message1 = jsonObject.getString("message");
                                if (BaseUtil.isNull(message1)) {
                                    message1 = jsonObject.getString("error");
                                }
                                // Code -5 carries the encrypted code as data, and its text asks
                                // for a new query, because the outcome of the verify is not known.
                                return CtrlResult.createErrorResult(-5, BaseUtil.isNull(message1) ? "核销出错，重新查询。" : message1, encrypted_code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }, new CtrlTask.ICtrlResp<String>() {
                        @Override
                        public void onSuccess(CtrlResult<String> res) {
                            loadingDialog.dismiss();
                            dyCodePayDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<String> res) {
                            loadingDialog.dismiss();
                            LogUtil.I("抖音券核销失败原因 : " + res.getRespMsg());
                            // On failure the entry dialog stays open and shows the reason, so the
                            // cashier can retry.
                            dyCodePayDialog.setError(res.getRespMsg());
                        }
                    }).exec();
                }

                @Override
                public void onFailOrCancel(CtrlResult<JSONObject> res) {
                    loadingDialog.dismiss();
                    dyCodePayDialog.setError(res.getRespMsg());
                }
            });
        });

    }

    /**
     * Looks up an earlier verify by queryCode and, if it went through, records the payment the
     * same way payByDYQ does.
     */
    private void queryDYQ(String error, String orderCode, String queryCode, double amt, Payment p) {
        TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();
        tipsDialog.setOKText(getWeakReference().getString(R.string.query_query));
        tipsDialog.setContent(error);
        tipsDialog.setOnClickOk(view -> {
            new CtrlTask<>(() -> {
                        try {
                            String queryRes = PosApi.queryDYQ(queryCode);

                            LogUtil.I("----抖音券 查询 结果：" + queryRes);

                            JSONObject data2 = new JSONObject(queryRes);
                            if (data2.getBoolean("isSuccess")) {
                                JSONObject netData = data2.getJSONObject("data");
                                // A response without checkCouponStatus is treated as a failed
                                // verify.
                                if (netData.has("checkCouponStatus")) {
                                    boolean check = netData.getBoolean("checkCouponStatus");
                                    if (check) {

                                        JSONObject verifyCode = netData.getJSONObject("data").getJSONObject("certificate");
                                        // Only the first verify record is used for the ids.
                                        JSONObject verifyRecords = verifyCode.getJSONArray("verify_records").getJSONObject(0);
                                        String verifyId = verifyRecords.getString("verify_id");
                                        String certificateId = verifyRecords.getString("certificate_id");
                                        JSONObject money = verifyCode.getJSONObject("amount");
                                        double list_market_amount = MathUtils.refinedCaculationDivi(money.getDouble("list_market_amount"), 100);
                                        LongSumAmount longSumAmount = null;
                                        // Any excess over amt is handled as in payByDYQ. For
                                        // example, 30.00 against amt 25.00 gives overflow 5.00.
                                        if (list_market_amount > amt) {
                                            longSumAmount = new LongSumAmount();
                                            double refinedCaculationSubt = MathUtils.refinedCaculationSubt(list_market_amount, amt);
                                            longSumAmount.setIsLong(1);
                                            longSumAmount.setLongCash(refinedCaculationSubt);
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("otherCode1", verifyId);
                                        map.put("extra", certificateId);
                                        GeneralController.addPaymentOrCash(curCash, 1, list_market_amount, p, longSumAmount, map, null);
                                        return CtrlResult.createSuccessResult("券消费查询核销成功");
                                    } else {
                                        String extra = netData.getJSONObject("extra").getString("description");

                                        return CtrlResult.createErrorResult(BaseUtil.isNull(extra) ? "券消费查询出错！" : extra);
                                    }
                                } else {
                                    return CtrlResult.createErrorResult("核销失败");
                                }
                            } else {
                                String message = data2.getString("message");
                                if (BaseUtil.isNull(message)) {
                                    message = data2.getString("error");
                                }
                                return CtrlResult.createErrorResult(BaseUtil.isNull(message) ? "券消费查询出错！" : message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }
                    , new CtrlTask.ICtrlResp<Void>() {
                        @Override
                        public void onSuccess(CtrlResult<Void> res) {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Void> res) {
                            // On failure and on cancel the bill is saved again as it stands, so it
                            // is kept without a coupon payment.
                            tipsDialog.dismiss();
                            AppHandler.showUIToast(res.getRespMsg());

                            LogUtil.I("券查询失败原因 : " + res.getRespMsg());

                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        }
                    }).exec();
        });
        tipsDialog.setOnClickCancel(view -> {
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        });

    }

    /**
     * 团购支付
     */
    private void payByJHTG(double amt, Payment p, boolean isPrePay) {
        // The activity is fetched once here, and both callbacks use this same reference to hide
        // the loading message.
        PosMainActivity weakActivity = this.weakReference.get();
        weakActivity.showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading));
        new CtrlTask<>(() -> {
            try {
                //获取团购配置
                String listJHTG = PosApi.listJHTG();
                LogUtil.I("result: " + listJHTG);
                JSONObject jsonObject = new JSONObject(listJHTG);
                List<Pair<String, String>> pairList = new ArrayList<>();
                if (jsonObject.getBoolean("isSuccess")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Each entry of "data" becomes a key/value pair, in the order the JSON object
                    // iterates its keys. An empty object gives an empty list.
                    Iterator<String> keys = dataObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = dataObject.getString(key);
                        pairList.add(new Pair<>(key, value));
                        LogUtil.D("Key: " + key + ", Value: " + value);
                    }
                    return CtrlResult.createSuccessResult(pairList);
                } else {
                    String message = jsonObject.getString("message");
                    return CtrlResult.createErrorResult(BaseUtil.isNull(message) ? ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration) : message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration));
            }


        }, new CtrlTask.ICtrlResp<List<Pair<String, String>>>() {
            @Override
            public void onSuccess(CtrlResult<List<Pair<String, String>>> res) {
                weakActivity.hideLoadingMsg();
                payByJHTGAfterCheck(amt, p, res.getData(), isPrePay);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Pair<String, String>>> res) {
                weakActivity.hideLoadingMsg();
                weakActivity.showMessageDialog(res.getRespMsg());
            }
        }).exec();
    }

}
