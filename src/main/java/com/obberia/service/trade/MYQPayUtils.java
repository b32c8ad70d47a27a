/*
 * Runs three coupon operations against the backend. Redeeming and querying run inside a
 * loading-dialog network task and report through a callback, while refunding is a plain call that
 * blocks the caller and returns a boolean. All three parse a JSON response whose isSuccess flag
 * decides the outcome. On success, the first two pass back the data object as JSON text, and on
 * failure the backend's message. Exceptions are caught and turned into error results or false, so
 * none reach the caller.
 */
package com.obberia.service.trade;

import android.app.Activity;

import com.obberia.api.PosApi;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.util.BaseUtil;

import org.json.JSONObject;

/**
 * 米雅券核销、查询、退券
 */
public class MYQPayUtils {

    /**
     * 处理米雅券核销
     *
     * @param activity 用于承载loading对话框的Activity
     * @param couponNo 米雅券号
     * @param number   数量
     * @param amount   金额
     * @param resp     核销结果的数据回调
     */
    public static void payMYQ(Activity activity, String couponNo, int number, String key, String orderNo, String amount, CtrlTask.ICtrlResp resp) {

        new NetTaskWithLoading(() -> {
            try {
                // Arguments go key, orderNo, couponNo, count, amount; number is turned into text,
                // so 3 is sent as "3", while amount is passed on as given.
                String myq_pay_result = PosApi.chargeMYQ(key, orderNo, couponNo, "" + number, amount);
                LogUtil.I("----米雅券核销结果：" + myq_pay_result);
                JSONObject responseJson = new JSONObject(myq_pay_result);
                boolean isSuccess = responseJson.getBoolean("isSuccess");
                if (isSuccess) {
                    return CtrlResult.createSuccessResult(responseJson.getJSONObject("data").toString());
                } else {
                    return CtrlResult.createErrorResult(responseJson.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "核销中...", activity).exec();
    }

    public static void queryMYQ(Activity activity, String couponNo, String payNo, CtrlTask.ICtrlResp resp) {

        new NetTaskWithLoading(() -> {
            try {
                // payNo is passed before couponNo here, the reverse of this method's parameter
                // order.
                String myq_query_result = PosApi.queryMYQ(payNo, couponNo);
                LogUtil.I("----米雅券查询结果：" + myq_query_result);
                JSONObject queryJson = new JSONObject(myq_query_result);
                boolean isSuccess = queryJson.getBoolean("isSuccess");
                if (isSuccess) {
                    return CtrlResult.createSuccessResult(queryJson.getJSONObject("data").toString());
                } else {
                    return CtrlResult.createErrorResult(queryJson.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "查询中...", activity).exec();
    }

    /**
     * Uses no task or dialog, so it must not be called where blocking on the network is not
     * allowed; returns true only when the response parses and isSuccess is true.
     */
    public static boolean refundMYQ(String payNo, String couponNo) {
        // When BaseUtil.isNull reports the coupon number as missing, no request is sent.
        if (BaseUtil.isNull(couponNo)) {
            return false;
        }
        try {
            // couponNo goes first and payNo second, opposite to this method's own parameters.
            String myq_refund_result = PosApi.refundMYQ(couponNo, payNo);
            LogUtil.I("----米雅券退券结果：" + myq_refund_result);
            JSONObject queryJson = new JSONObject(myq_refund_result);
            boolean isSuccess = queryJson.getBoolean("isSuccess");
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
