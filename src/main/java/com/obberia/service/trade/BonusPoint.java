/*
 * Pays part of a sale with member points by posting a one-element JSON array to
 * PosApi.uploadVipGlide and reading the isSuccess and result fields of the reply. pay first
 * converts the amount into points with the rate from qryBonusPRule and checks the member's
 * balance, returning a status code and the point count. payForCpos sends the amount unchanged and
 * returns a CommonBean. Both build their payload with construcJson, whose fields change when
 * FlavorUtil.isHSJ() is true.
 */
package com.obberia.service.trade;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.bean.MemberPayResult;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusPoint {
    public static void refund(){
    }

    // payment:本次交易的Payment记录。返回的double数组：[1]为使用的积分量，[0]为处理结果（-1代表积分不够；-2代表接口请求失败；-3代表接口请求成功，但积分扣除失败；0代表成功。）
    public static double[] pay(String rule, double amount, Payment payment, double remainPoint, String vipId, String saleCode) throws Exception {

        // 先计算需要扣除的积分
        double point = amount * qryBonusPRule(rule, AppBaseData.getInstance().getTenantId());
        LogUtil.D("需要" + point + "积分");
        LogUtil.D("剩余" + remainPoint + "积分");
        // point is the amount times the integer rate from qryBonusPRule. Example: amount 50 at
        // scoreUsage 100 needs 5000 points; with remainPoint 3000 the method returns {-1, 5000}
        // before any upload.
        if (point > remainPoint) {
            LogUtil.E("积分不足");
            return new double[]{-1,point};
        }else{ // 积分足够

            // 再进行积分扣除
            //上传支付信息
            String ret = PosApi.uploadVipGlide(construcJson(point, payment, vipId, saleCode,""), AppBaseData.getInstance().getTenantId() + saleCode);
            // The upload sends point as the amount field outside the HSJ flavor, an empty
            // orderCode, and the tenant id joined to saleCode as the second argument.
            LogUtil.D("积分支付结果：" + ret);
            int code = 0;
            // A reply that is not JSON or lacks isSuccess or result throws JSONException to the
            // caller instead of yielding a code.
            JSONObject jsonRet = new JSONObject(ret);
            if(jsonRet.getBoolean("isSuccess")){
                String result = jsonRet.getString("result");
                if("SUCCESS".equals(result)){
                    // 积分扣除成功
                }else{
                    code = -3;
                    LogUtil.E("接口请求成功，但积分扣除失败");
                }
            }else{
                code = -2;
                LogUtil.E("接口请求失败");
            }

            return new double[]{code, point};
        }
    }

    // 构造请求报文json字符串
    private static String construcJson(double amount,Payment payment,String vipId,String saleCode,String orderCode) throws JSONException {
        // The request body is a JSON array holding exactly one payment record.
        JSONArray array = new JSONArray();

        JSONObject child = new JSONObject();

        //获取系统时间
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // Under HSJ the amount argument is ignored in favor of payment.getPayAmount(); otherwise
        // it is sent as text, e.g. 5000.0 becomes "5000.0".
        if(FlavorUtil.isHSJ()){
            child.put("amount", payment.getPayAmount());
        } else {
            child.put("amount", String.valueOf(amount));
        }
        child.put("memo", "0");
        child.put("paymentCode", payment.getPayment_code());
        child.put("saleCode", saleCode);
        // createAt and lastUpdateAt share one timestamp taken at build time.
        String createAt = sdf.format(System.currentTimeMillis());
        child.put("createAt", createAt);
        child.put("cashier", AppBaseData.getInstance().getEmpId());
        child.put("posPaymentId", String.valueOf(payment.getId()));
        child.put("vipId", vipId);
        child.put("lastUpdateAt", createAt);
        child.put("createBy", AppBaseData.getInstance().getEmpName());


        /*固定值*/
        child.put("PayType", 1);
        child.put("TransTerminal", 1);
        child.put("guideId", -1);

        // pay passes an empty orderCode here, payForCpos a newly generated one.
        if (FlavorUtil.isHSJ()) {
            child.put("orderCode", orderCode);
            child.put("cardCode", payment.getCardCode());
            child.put("password",payment.getPwd());
            child.put("totalAmount",payment.getTotalAmount());
        }


        array.put(child);
        return array.toString();
    }

    /**
     * Sends amount as is, with no point conversion or balance check, and passes rule as the second
     * uploadVipGlide argument. success is false on either kind of failure, but errorMsg is set
     * only when isSuccess is false.
     */
    public static CommonBean payForCpos(String rule, double amount, Payment payment,String vipId, String saleCode) throws Exception {
        CommonBean payBonus = new CommonBean();
        //上传支付信息
        String orderCode = BaseUtil.getOrderCode();
        // orderCode is generated first so the same value goes into the HSJ payload and back to the
        // caller through setOrderCode.
        String ret = PosApi.uploadVipGlide(construcJson(amount, payment, vipId, saleCode,orderCode), rule);
        LogUtil.D("积分支付结果：" + ret);
        JSONObject jsonRet = new JSONObject(ret);
        if(jsonRet.getBoolean("isSuccess")){
            String result = jsonRet.getString("result");
            if("SUCCESS".equals(result)){
                payBonus.setSuccess(true);
                // 处理积分支付成功返回结果
                String strData = jsonRet.getString("data");
                // HSJ replies carry data as an object parsed into MemberPayResult; oldSaleDate is
                // today's date in yyyy-MM-dd.
                if (FlavorUtil.isHSJ()) {
                    payBonus.setPwd(payment.getPwd());
                    payBonus.setCardCode(payment.getCardCode());
                    MemberPayResult memberPayResult = new Gson().fromJson(strData, MemberPayResult.class);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    payBonus.setOldSaleDate(sdf.format(System.currentTimeMillis()));
                    payBonus.setOrderCode(orderCode);
                    payBonus.setRetSerinalNo(memberPayResult.getRetSerinalNo());
                }else {
                    // Other flavors expect data to be a JSON array; if several elements hold
                    // remainingScore, the last one wins.
                    JSONArray array = new JSONArray(strData);
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        if(obj.has("remainingScore")){
                            payBonus.setRemainingScore(obj.getString("remainingScore"));
                        }
                    }
                }
            }else{
                payBonus.setSuccess(false);
                LogUtil.E("接口请求成功，但积分扣除失败");
            }
        }else{
            payBonus.setSuccess(false);
            String errorMsg;
            // HSJ error text falls back from the error field to message to
            // BaseUtil.handleErrorMsg, skipping fields that are absent or JSON null.
            if (FlavorUtil.isHSJ()) {
                errorMsg = null;
                if (jsonRet.has("error") && !jsonRet.isNull("error")) {
                    errorMsg = jsonRet.getString("error");
                }
                if (BaseUtil.isNull(errorMsg) && jsonRet.has("message") && !jsonRet.isNull("message")) {
                    errorMsg = jsonRet.getString("message");
                }
                if (BaseUtil.isNull(errorMsg)) {
                    errorMsg = BaseUtil.handleErrorMsg(jsonRet,"积分支付");
                }
            }else {
                errorMsg = BaseUtil.handleErrorMsg(jsonRet, "积分支付");
            }
            payBonus.setErrorMsg(errorMsg);

            LogUtil.E("接口请求失败");
        }
        return payBonus;
    }

    /**
     * pay multiplies the amount by the scoreUsage returned here; a failed query (isSuccess false)
     * returns 0, and a missing data or scoreUsage field throws JSONException.
     */
    public static int qryBonusPRule(String ruleId, String tentantId) throws Exception {
        // 先查询积分规则
        String ruleRet = PosApi.qryVipScoreRule(ruleId, tentantId);
        JSONObject jsonRet = new JSONObject(ruleRet);
        int scoreRate;
        if(jsonRet.getBoolean("isSuccess")){
            JSONObject jsonData = jsonRet.getJSONObject("data");
            scoreRate = jsonData.getInt("scoreUsage"); // 获得积分规则参数
        }else{
            scoreRate = 0; // 默认扣除积分为0
        }
        return scoreRate;
    }
}
