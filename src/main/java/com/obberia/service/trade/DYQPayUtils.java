/*
 * Drives DYQ coupon operations against PosApi. prepareDYQ, queryDYQ and payDYQ each wrap their
 * request in a NetTaskWithLoading, built with a loading text and the Activity, whose lambda
 * returns a CtrlResult carrying a JSONObject for resp. refundDYQ calls the service directly and
 * returns a boolean. The replies share one shape: an isSuccess flag, then a data object with a
 * status flag, with error text taken from description, message or error fields and fixed defaults
 * otherwise. Any exception inside a task, including a missing JSON key, becomes an error result
 * holding the exception message.
 */
package com.obberia.service.trade;

import android.app.Activity;

import com.obberia.api.PosApi;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.util.BaseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class DYQPayUtils {
    /**
     * 抖音券准备验券接口
     */
    public static void prepareDYQ(Activity act, String ref, double dyqPrice, String encryptedCode, String oldSaleCode, String oldSaleDate, CtrlTask.ICtrlResp<JSONObject> resp) {
        NetTaskWithLoading<JSONObject> nt = new NetTaskWithLoading<>(()->{
            try {
                String prepareCoupon = PosApi.prepareDYQ(encryptedCode, oldSaleCode);
                LogUtil.I("----抖音券准备验券结果：" + prepareCoupon);
                JSONObject prepareCouponJson = new JSONObject(prepareCoupon);
                boolean isSuccess1 = prepareCouponJson.getBoolean("isSuccess");
                if (isSuccess1) {
                    JSONObject data = prepareCouponJson.getJSONObject("data");
                    boolean prepareCouponStatus = data.getBoolean("prepareCouponStatus");
                    // On success the whole data object, status flag included, becomes the result
                    // payload.
                    if (prepareCouponStatus) {
                        JSONObject parm = data;
                        return CtrlResult.createSuccessResult("准备验券成功！", parm);
                    } else {
                        // getJSONObject and getString throw when a key is absent, so a reply
                        // without data.data or its description ends in the catch below and never
                        // reaches the prepareCouponDesc fallback.
                        JSONObject prepareCouponDataJson = data.getJSONObject("data");
                        String description = prepareCouponDataJson.getString("description");
                        if (BaseUtil.isNull(description)) {
                            description = data.getString("prepareCouponDesc");
                        }

                        return CtrlResult.createErrorResult(!BaseUtil.isNull(description) ? description : "准备验券出错！");
                    }
                } else {
                    // Error text falls back from message to error to a fixed default; a missing
                    // message key throws before error is consulted.
                    String message = prepareCouponJson.getString("message");
                    if (BaseUtil.isNull(message)) {
                        message = prepareCouponJson.getString("error");
                    }
                    return CtrlResult.createErrorResult(!BaseUtil.isNull(message) ? message : "准备验券出错！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "核销中...", act);
        nt.exec();
    }

    /**
     * 抖音券查询接口
     */
    public static void queryDYQ(Activity act, String ref, String encryptedCode, CtrlTask.ICtrlResp<JSONObject> resp){
        NetTaskWithLoading<JSONObject> nt = new NetTaskWithLoading<>(()->{
            try {
                String checkCouponStatus = PosApi.queryDYQ(encryptedCode);
                LogUtil.I("----抖音券 查询 结果：" + checkCouponStatus);
                JSONObject checkCouponStatusJson = new JSONObject(checkCouponStatus);
                boolean isSuccess = checkCouponStatusJson.getBoolean("isSuccess");
                if (isSuccess) {
                    JSONObject data = checkCouponStatusJson.getJSONObject("data");
                    boolean checkCouponStatus1 = data.getBoolean("checkCouponStatus");
                    if (checkCouponStatus1) {
                        // Unlike prepareDYQ, the success payload is the nested data.data object,
                        // not the outer data.
                        JSONObject parm = data.getJSONObject("data");
                        return CtrlResult.createSuccessResult("券消费查询核销成功", parm);
                    } else {
                        // Failure detail comes from data.extra.description here rather than from
                        // data.data.
                        JSONObject data1 = data.getJSONObject("extra");
                        String description = data1.getString("description");
                        return CtrlResult.createErrorResult(!BaseUtil.isNull(description) ? description : "券消费查询出错！");
                    }
                } else {
                    String message = checkCouponStatusJson.getString("message");
                    if (BaseUtil.isNull(message)) {
                        message = checkCouponStatusJson.getString("error");
                    }
                    return CtrlResult.createErrorResult(!BaseUtil.isNull(message) ? message : "券消费查询出错！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "查询中...", act);
        nt.exec();
    }

    /**
     * 抖音券退券接口
     */
    public static boolean refundDYQ(String itemCode, String encryptedCodeMd5) {
        JSONObject otherPayment;

        // itemCode must be a JSON string holding otherCode1 and extra, which are passed to
        // PosApi.refundDYQ; when BaseUtil.isNull(itemCode) holds, no request is made and false is
        // returned.
        if (BaseUtil.isNull(itemCode)) {
            return false;
        }
        try {

            otherPayment = new JSONObject(itemCode);
            String tuiQuan = PosApi.refundDYQ(otherPayment.getString("otherCode1"), otherPayment.getString("extra"));
            LogUtil.I("----抖音券退券结果：" + tuiQuan);
            JSONObject tuiQuanJson = new JSONObject(tuiQuan);
            boolean tuiQuanJsonBoolean = tuiQuanJson.getBoolean("isSuccess");
            // Only the top-level isSuccess flag is checked; every other outcome, including
            // exceptions, returns false.
            if (tuiQuanJsonBoolean) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 抖音券核销
    public static void payDYQ(Activity act, JSONObject data, CtrlTask.ICtrlResp<JSONObject> resp) {
        NetTaskWithLoading<JSONObject> nt = new NetTaskWithLoading<>(()->{
            try {
                // data must hold a data object with order_id and a certificates array; only the
                // first certificate is verified, and its encrypted_code goes to PosApi.checkDYQ
                // with order_id.
                JSONObject parm1 = data.getJSONObject("data");
                String order_id = parm1.getString("order_id");
                JSONObject certificate = parm1.getJSONArray("certificates").getJSONObject(0);
                String encrypted_code = certificate.getString("encrypted_code");
                double realAmount = certificate.getJSONObject("amount").getDouble("list_market_amount");
                String checkCoupon = PosApi.checkDYQ(encrypted_code, order_id);
                LogUtil.I("----抖音券 核销 结果：" + checkCoupon);
                JSONObject checkCouponJson = new JSONObject(checkCoupon);
                boolean isSuccess = checkCouponJson.getBoolean("isSuccess");
                if (isSuccess) {
                    JSONObject data1 = checkCouponJson.getJSONObject("data");
                    boolean checkCouponStatus = data1.getBoolean("checkCouponStatus");
                    if (checkCouponStatus) {
                        // The success payload pairs the certificate used with the first entry of
                        // verify_results.
                        JSONArray verifyResults = data1.getJSONObject("data").getJSONArray("verify_results");
                        JSONObject verifyResultsJson = verifyResults.getJSONObject(0);
                        JSONObject parm = new JSONObject();
                        parm.put("certificate", certificate);
                        parm.put("verify_result", verifyResultsJson);

                        return CtrlResult.createSuccessResult("核销成功！", parm);
                    } else {
                        // Here description is read from the top-level reply, not from data1.
                        String description = checkCouponJson.getString("description");
                        return CtrlResult.createErrorResult(BaseUtil.isNull(description) ? "券核销出错！" : description);
                    }
                } else {
                    // A failed request returns code -5 with the certificate's encryptedCode, the
                    // input queryDYQ takes, so the caller can tell it apart from the plain error
                    // results.
                    JSONObject parm = new JSONObject();
                    parm.put("encryptedCode", encrypted_code);
                    return CtrlResult.createErrorResult(-5, "核销出错，重新查询。", parm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "核销中...", act);
        nt.exec();
    }
}
