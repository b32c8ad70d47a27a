/*
 * Queries, charges and refunds stored-value cards through PosApi, sending the current employee,
 * branch and tenant from AppBaseData. consume and refund go through option and
 * PosApi.saleOrRefundMZK, while consumeMZK and refundMZK go through eventMZK and
 * PosApi.payOrRefundMZK. Both paths count a reply as successful only when isSuccess is true and
 * result equals "SUCCESS". The query and consume methods throw on request or JSON errors, while
 * the refund methods catch them.
 */
package com.obberia.service.trade;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;

import org.json.JSONObject;

public class FaceValueCard {
    // 查询面值卡
    public static double query(String faceValueCard) throws Exception {
        // -1 marks "no balance found", so it can be told apart from a real balance such as 0.0.
        double amount_f = -1;
        String result = PosApi.queryMZKInfo(faceValueCard, AppBaseData.getInstance().getTenantId());
        LogUtil.D("查询面值卡返回结果：" + result);
        JSONObject json = new JSONObject(result);
        // Missing isSuccess or result keys make getBoolean or getString throw, and the error
        // reaches the caller.
        if (json.getBoolean("isSuccess") && "SUCCESS".equals(json.getString("result"))) {
            JSONObject dataObject = json.getJSONObject("data");
            if (dataObject == null || dataObject.has("null")) {
                return amount_f;
            }
            amount_f = dataObject.getDouble("storeAmount");
        }
        return amount_f;
    }

    // 面值卡消费
    public static CommonBean consume(String faceValueCard, Payment payment, String outTradeNo, String payAmount) throws Exception {
        // The payment's id is sent as the card's pay channel id.
        return option(faceValueCard, payment.getId(), outTradeNo, payAmount, false);
    }

    // 面值卡退款
    public static boolean refund(String faceValueCard, int id, String outTradeNo, String payAmount) {
        try {
            // Any exception becomes false, so a request error and a rejected refund look the same
            // to callers.
            return option(faceValueCard, id, outTradeNo, payAmount, true).isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("", e);
            return false;
        }
    }

    // 面值卡消费、退款
    /**
     * @param payChannelId 面值卡支付ID
     * @param amount       总金额
     * @throws Exception
     */
    private static CommonBean option(String faceValueCard, int payChannelId, String outTradeNo, String amount, boolean isRefund) throws Exception {
        // false为消费，true为退款
        CommonBean res = new CommonBean();
        // A null card number returns a failure without any request; an empty string is still sent.
        if (faceValueCard == null) {
            res.setSuccess(false);
            res.setErrorMsg("面值卡号为空");
            return res;
        }
        // isRefund is sent as 1 for a refund and 0 for a sale.
        String rs = PosApi.saleOrRefundMZK(faceValueCard
                , isRefund ? 1 : 0
                , payChannelId // mzk payId
                , amount
                , outTradeNo
                , AppBaseData.getInstance().getEmpId()
                , AppBaseData.getInstance().getEmpName()
                , AppBaseData.getInstance().getBranchId()
                , AppBaseData.getInstance().getTenantId());
        LogUtil.D("面值卡消费结果：" + rs);
        JSONObject json = new JSONObject(rs);
        if (json.getBoolean("isSuccess") && "SUCCESS".equals(json.getString("result"))) {
            res.setSuccess(true);
        } else {
            // message and error are joined, then every "null" substring is removed. Message "Card
            // frozen" with a JSON-null error gives "Card frozennull", which becomes "Card frozen".
            String errorMsg = json.getString("message") + json.getString("error");
            errorMsg = errorMsg.replace("null", "");
            res.setSuccess(false);
            res.setErrorMsg(errorMsg);
        }
        return res;
    }


    /**
     * 面值卡交易
     */
    public static CommonBean consumeMZK(String faceValueCard, int id, String outTradeNo, String amountString, String remark) throws Exception {
        return eventMZK(faceValueCard, id, outTradeNo, amountString, remark, false);
    }

    public static CommonBean refundMZK(String faceValueCard, int id, String outTradeNo, String amountString, String remark) {
        try {
            return eventMZK(faceValueCard, id, outTradeNo, amountString, remark, true);
        } catch (Exception e) {
            CommonBean commonBean = new CommonBean();
            // netError marks request or parse failures, so callers can tell them apart from a
            // refund the server refused.
            commonBean.setNetError(true);
            commonBean.setSuccess(false);
            LogUtil.w("refundMZK", e);
            return commonBean;
        }
    }

    /***
     * 面值卡交易请求
     * @param faceValueCard 面值卡卡号
     * @param payChannelId 面值卡支付方式编码
     * @param outTradeNo 商户订单号
     * @param amountString 金额
     * @param remark 备注
     * @param isRefund 是否是退款
     */
    public static CommonBean eventMZK(String faceValueCard, int payChannelId, String outTradeNo, String amountString, String remark, boolean isRefund) throws Exception {
        //false为消费，true为退款
        CommonBean commonBean = new CommonBean();
        if (faceValueCard == null) {
            commonBean.setSuccess(false);
            commonBean.setErrorMsg("面值卡号为空");
            return commonBean;
        }
        // Unlike option, the refund flag is passed as a boolean and a remark is included.
        String result = PosApi.payOrRefundMZK(
                faceValueCard,//cardNum
                payChannelId,//payType
                amountString,//totalAmount
                remark,     //remark=memo
                outTradeNo,
                AppBaseData.getInstance().getEmpId(),//employeeCode
                AppBaseData.getInstance().getEmpName(),//employeeName
                AppBaseData.getInstance().getBranchId(),//orgCode
                AppBaseData.getInstance().getTenantId(),
                isRefund//退款/消费
        );
        LogUtil.D(String.format("面值卡%s结果:", isRefund ? "退款" : "消费") + result);
        JSONObject json = new JSONObject(result);
        if (json.getBoolean("isSuccess") && "SUCCESS".equals(json.getString("result"))) {
            commonBean.setSuccess(true);
        } else {
            // Only message is used here; a missing message key throws out of this method.
            String errorMsg = json.getString("message");
            errorMsg = errorMsg.replace("null", "");
            commonBean.setSuccess(false);
            commonBean.setErrorMsg(errorMsg);
        }
        return commonBean;
    }


}
