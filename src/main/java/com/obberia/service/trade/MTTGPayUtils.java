/*
 * Redeems a group-buying coupon with two backend calls made inside one loading-dialog network
 * task: a prepare call, then a check call. The check call is made only if the prepare response's
 * isSuccess and its data's resultByMeiTuan flag are both true. Each response is a JSON object with
 * isSuccess, a message on backend failure and a data object whose resultByMeiTuan flag and msg
 * give the coupon platform's own verdict. Every outcome, including any exception, becomes a
 * CtrlResult handed to resp.
 */
package com.obberia.service.trade;

import android.app.Activity;

import com.obberia.api.PosApi;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;

import org.json.JSONObject;

public class MTTGPayUtils {
    /**
     * 美团团购验券：先准备验券，成功后再执行验券
     *
     * @param activity 用于承载loading对话框的Activity
     * @param code     美团团购券码
     * @param shopID   验券时一并提交的参数
     * @param orderNo  未使用
     * @param total    未使用
     * @param resp     验券结果的数据回调
     */
    public static void payMTTG(Activity activity, String code, String shopID, String orderNo, double total, CtrlTask.ICtrlResp<String> resp) {

        // Both backend calls run in this one lambda in sequence, so the check call always waits
        // for the parsed prepare result; orderNo and total are never read.
        new NetTaskWithLoading(() -> {
            try {
                //1、准备验券
                String prepareResult = PosApi.prepareCouponMeiTuan(code);
                LogUtil.I("----美团团购券 准备验券 结果：" + prepareResult);
                JSONObject prepareJson = new JSONObject(prepareResult);
                boolean isSuccess = prepareJson.getBoolean("isSuccess");
                // "data" is read before isSuccess is checked; a failure without a "data" object
                // gives null here and still reports the backend's message below.
                JSONObject data = prepareJson.optJSONObject("data");
                if (isSuccess) {
                    // Failure can come at two levels, the backend's isSuccess with its message or
                    // the platform's resultByMeiTuan with msg inside data, and both must pass
                    // before the code is checked.
                    if (data.getBoolean("resultByMeiTuan")) {
                        LogUtil.I("验券准备成功,接下来进行验券");
                        //2、验券
                        String checkResult = PosApi.checkCouponMeiTuan(code, shopID);
                        JSONObject checkJson = new JSONObject(checkResult);
                        if (checkJson.getBoolean("isSuccess")) {
                            // data is reassigned to the check response's data object, and its JSON
                            // text becomes the success payload.
                            data = checkJson.getJSONObject("data");
                            if (data.getBoolean("resultByMeiTuan")) {
                                return CtrlResult.createSuccessResult("验券成功！", data.toString());
                            } else {
                                String message = data.getString("msg");
                                LogUtil.E("美团团购券 执行验券 出错！ message：" + message);
                                return CtrlResult.createErrorResult(message);
                            }
                        } else {
                            String message = checkJson.getString("message");
                            LogUtil.E("美团团购券 执行验券 出错！ message：" + message);
                            return CtrlResult.createErrorResult(message);
                        }
                    } else {
                        String message = data.getString("msg");
                        LogUtil.E("美团团购券 准备验券 出错！ message：" + message);
                        return CtrlResult.createErrorResult(message);
                    }
                } else {
                    String message = prepareJson.getString("message");
                    LogUtil.E("美团团购券 准备验券 出错！ message：" + message);
                    return CtrlResult.createErrorResult(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, resp, "准备中...", activity).exec();
    }
}
