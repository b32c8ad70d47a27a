/*
 * Runs an Alipay face-payment sale from the device through to a charge result, and also issues
 * Alipay refunds. zfbPay installs the Zoloz SDK and reads the device meta info. It then calls
 * Alipay's smile-pay initialize API for a zimId and client data, and smile runs face verification
 * with them. On success, smile passes the returned ftoken to payMoney, which hands it back to the
 * caller, charges it through the Alipay SDK via pay, or sends it to the POS backend. The callback,
 * Zoloz instance and Alipay client are static fields set by zfbPay, so a new zfbPay call replaces
 * the ones every later callback uses.
 */
package com.obberia.service.trade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayCallBack;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayResponse;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipayTradePayRequest;
import com.alipay.api.request.AlipayTradeRefundRequest;
import com.alipay.api.request.TradepayParam;
import com.alipay.api.request.ZolozAuthenticationCustomerSmilepayInitializeRequest;
import com.alipay.api.response.ZolozAuthenticationCustomerSmilepayInitializeResponse;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.alipay.zoloz.smile2pay.service.ZolozCallback;
import com.obberia.api.PosApi;
import com.obberia.bean.MerchantInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.DeviceUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class FacePayUtil {
    /**
     * 刷脸初始化数据的参数名
     */
    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";
    public static final int REFUNDSUC = 1;
    public static final int REFUNDFAIL = 2;

    /**
     * 支付宝SDK成功回调code
     */
    static final String SMILEPAY_CODE_SUCCESS = "10000";
    /**
     * 支付宝SDK如果支付失败回调SUBCODE
     */
    static final String SMILEPAY_SUBCODE_LIMIT = "ACQ.PRODUCT_AMOUNT_LIMIT_ERROR";
    /**
     * pay compares the response subCode against these case-insensitively to pick a specific
     * failure message; any other subCode gets the generic text.
     */
    static final String SMILEPAY_SUBCODE_BALANCE_NOT_ENOUGH = "ACQ.BUYER_BALANCE_NOT_ENOUGH";
    static final String SMILEPAY_SUBCODE_BANKCARD_BALANCE_NOT_ENOUGH = "ACQ.BUYER_BANKCARD_BALANCE_NOT_ENOUGH";

    /**
     * 支付宝SDK, 返回给UI的显示信息
     */
    static final String SMILEPAY_TXT_SUCCESS = "刷脸支付成功";
    static final String SMILEPAY_TXT_FAIL = "抱歉未支付成功，请重新支付";
    static final String SMILEPAY_TXT_LIMIT = "刷脸支付超出限额，请选用其他支付方式";
    static final String SMILEPAY_TXT_EBALANCE_NOT_ENOUGH = "账户余额不足，支付失败";
    static final String SMILEPAY_TXT_BANKCARD_BALANCE_NOT_ENOUGH = "账户余额不足，支付失败";
    /**
     * 刷脸识别返回码
     */
    static final String CODE_SUCCESS = "1000";
    /**
     * Compared case-insensitively in smile against the "code" entry of the zolozVerify response
     * map.
     */
    static final String CODE_EXIT = "1003";
    static final String CODE_OTHER_PAY = "1005";
    static final String CODE_TIMEOUT = "1004";

    /**
     * 刷脸识别, 返回给UI的显示信息
     */
    static final String TXT_EXIT = "已退出刷脸支付";
    static final String TXT_OTHER_PAY = "已退出刷脸支付";
    static final String TXT_OTHER = "抱歉未支付成功，请重新支付";
    static final String TXT_TIMEOUT = "操作超时";

    /**
     * Shared by the asynchronous steps of a face payment: assigned in zfbPay and read inside the
     * callbacks of zfbPay, smile and pay.
     */
    private static AlipayClient alipayClient;
    private static PayCallBack payCallBack = null;
    private static Zoloz zoloz;

    /**
     * Starts a face payment and returns before it finishes, because the work continues in the SDK
     * callbacks. Each failure before verification ends in payFail. isCheck is only forwarded to
     * smile, where it controls smile_mode.
     */
    public static void zfbPay(final boolean isCheck, final Zoloz zoloz, final String outTradeNo, final double totalAmount, final String appId, final String appPrivateKey, final String alipayPublicKey, final String signType, final String pid, final String authToken, PayCallBack payCallBack0) {
        try {
            // Stored first so the catch below and every later callback can report through it.
            payCallBack = payCallBack0;
            FacePayUtil.zoloz = zoloz;
            // The SDK is installed with merchant info built from appId and pid before
            // zolozGetMetaInfo is asked for meta info with the same info.
            FacePayUtil.zoloz.zolozInstall(MerchantInfo.mockInfo(appId, pid));
            // Built with the caller's key pair, JSON format, UTF-8 and the given sign type, and
            // kept in a static field for the initialize call inside the callback below.
            alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", appId, appPrivateKey, "json", "UTF-8", alipayPublicKey, signType);

            FacePayUtil.zoloz.zolozGetMetaInfo(MerchantInfo.mockInfo(appId, pid), new ZolozCallback() {
                @Override
                public void response(Map params) {
                    // A null map means the SDK produced no meta info, reported as a startup
                    // failure rather than a payment failure.
                    if (params == null) {
                        LogUtil.E("response is null");
                        if (payCallBack != null)
                            payCallBack.payFail("支付宝刷脸启用异常\n");
                        return;
                    }
                    String code = (String) params.get("code");
                    String metaInfo = (String) params.get("metainfo");
                    // The literal "1000" equals CODE_SUCCESS. A missing metainfo is treated like a
                    // bad code because it becomes the request's bizContent.
                    if (!"1000".equalsIgnoreCase(code) || metaInfo == null) {
                        if (payCallBack != null)
                            payCallBack.payFail("抱歉未支付成功，请重新支付");
                        return;
                    }
                    ZolozAuthenticationCustomerSmilepayInitializeRequest request = new ZolozAuthenticationCustomerSmilepayInitializeRequest();
                    //针对请求参数中的业务参数bizContent进行业务参数设置
                    request.setBizContent(metaInfo);
                    // app_auth_token is attached only when BaseUtil.isNull says authToken is
                    // present; otherwise the request runs under the app's own credentials.
                    if (!BaseUtil.isNull(authToken)) {
                        request.putOtherTextParam("app_auth_token", authToken);
                    }
                    //调用支付宝服务端接口
                    alipayClient.execute(request, new AlipayCallBack() {
                        @Override
                        public <T extends AlipayResponse> T onResponse(T response) {
                            // ZolozAuthenticationCustomerSmilepayInitializeResponse转成String
                            if (response != null && SMILEPAY_CODE_SUCCESS.equals(response.getCode())) {
                                try {
                                    // The initialize result is a JSON string carrying zimId and
                                    // zimInitClientData. A parse error, a null result or a
                                    // response of another type is caught below and reported with
                                    // the exception message.
                                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(((ZolozAuthenticationCustomerSmilepayInitializeResponse) response).getResult());
                                    String zimId = json.getString("zimId");
                                    String zimInitClientData = json.getString("zimInitClientData");
                                    // 调用人脸识别
                                    smile(isCheck, outTradeNo, zimId, zimInitClientData, totalAmount, appId, appPrivateKey, alipayPublicKey, signType, pid);
                                } catch (Exception e) {
                                    LogUtil.I("face init error:" + e.getMessage());
                                    if (payCallBack != null)
                                        payCallBack.payFail("抱歉未支付成功，请重新支付\n(" + e.getMessage() + ")");
                                }

                            } else {
                                if (payCallBack != null) {
                                    if (response != null) {
                                        // The sub-message from Alipay is appended in parentheses
                                        // so the user sees why initialization was refused.
                                        payCallBack.payFail("抱歉未支付成功，请重新支付\n(" + response.getSubMsg() + ")");
                                    } else {
                                        payCallBack.payFail("抱歉未支付成功，请重新支付");
                                    }
                                }
                            }
                            // The outcome travels only through payCallBack; nothing is returned to
                            // the SDK.
                            return null;
                        }
                    });

                }
            });

        } catch (Exception e) {
            // Setup exceptions get the startup-failure text with the exception message appended.
            LogUtil.E("zfb init error:" + e.getMessage());
            if (null != payCallBack)
                payCallBack.payFail("支付宝刷脸启用异常 \n" + e.getMessage());
        }
    }

    /**
     * Refunds amount on outTradeNo synchronously. It reads credentials from PosApi.getZFBInfo,
     * sends an Alipay refund and blocks on a latch until the callback fills tradeResult. respCode
     * 1 means refunded; 0 means failed, with errMsg set.
     */
    public static WxAliTradeResult refund(String amount, String outTradeNo) {
        final WxAliTradeResult tradeResult = new WxAliTradeResult();
        try {
            String zfbInfo = PosApi.getZFBInfo();
            org.json.JSONObject rootObject = new org.json.JSONObject(zfbInfo);
            org.json.JSONObject dataObject = rootObject.getJSONObject("data");
            // Missing credential keys become empty strings, and the client is still built with
            // them.
            final String appId = dataObject.has("appId") ? dataObject.getString("appId") : "";
            final String appPrivateKey = dataObject.has("appPrivateKey") ? dataObject.getString("appPrivateKey") : "";
            final String alipayPublicKey = dataObject.has("alipayPublicKey") ? dataObject.getString("alipayPublicKey") : "";
            final String signType = dataObject.has("signType") ? dataObject.getString("signType") : "";
            // A count of one lets this method return the result that the asynchronous callback
            // writes.
            final CountDownLatch countDownSignal = new CountDownLatch(1);
            AlipayClient client = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", appId, appPrivateKey, "json", "UTF-8", alipayPublicKey, signType);
            AlipayTradeRefundRequest request = new AlipayTradeRefundRequest();
            JsonObject content = new JsonObject();
            content.addProperty("out_trade_no", outTradeNo);
            content.addProperty("refund_amount", amount);
            //使用默认商品
            JsonObject goodsDetails = new JsonObject();
            // A single placeholder goods line is priced at the whole refund amount, so "12.50" is
            // refunded as one item of "12.50".
            goodsDetails.addProperty("goods_id", "001");
            goodsDetails.addProperty("goods_name", "退货商品");
            goodsDetails.addProperty("quantity", 1);
            goodsDetails.addProperty("price", amount);
            content.add("goods_detail", goodsDetails);
            String refundParams = content.toString();
            request.setBizContent(refundParams);
            LogUtil.I("支付宝刷脸退:", refundParams);
            client.execute(request, new AlipayCallBack() {
                @Override
                public <T extends AlipayResponse> T onResponse(T response) {
                    LogUtil.I("支付宝退款结果:", String.valueOf(response));
                    if (response != null && SMILEPAY_CODE_SUCCESS.equals(response.getCode())) {
                        // A success code with fund_change "N" means no money moved, so it is
                        // reported as a failure asking to check the order state.
                        if ("N".equals(response.getFund_change())) {
                            //error
                            tradeResult.setRespCode(0);
                            tradeResult.setErrMsg("请检查当前订单状态");
                        } else {
                            tradeResult.setRespCode(1);
                        }
                    } else {
                        //error
                        tradeResult.setRespCode(0);
                        tradeResult.setErrMsg(response != null ? response.getSubMsg() : null);
                    }
                    // Reached on every branch of the callback. await has no timeout, so the method
                    // returns only after this runs or the thread is interrupted.
                    countDownSignal.countDown();
                    return null;
                }
            });
            try {
                countDownSignal.await();
            } catch (InterruptedException e) {
                // On interrupt the method returns tradeResult with whatever the callback has set
                // so far.
                LogUtil.w("interrupt exception", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E("支付宝刷脸退:", e);
            // Bad credential JSON, a missing data object or client errors all map to respCode 0
            // with a generic data-error message.
            tradeResult.setRespCode(0);
            tradeResult.setErrMsg("数据异常");
        }

        return tradeResult;
    }

    /**
     * Runs face verification with the client data from Alipay's initialize call, stored under
     * KEY_INIT_RESP_NAME. It then maps the result code to a payFail text or hands the face token
     * to payMoney.
     */
    private static void smile(final boolean isCheck, final String outTradeNo, final String zimId, String zimInitClientData, final double totalAmount, final String appId, final String appPrivateKey, final String alipayPublicKey, final String signType, final String pid) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_INIT_RESP_NAME, zimInitClientData);
        // smile_mode "1" is added only when isCheck is false and DeviceUtils.getDisplayManager()
        // returns true.
        if (!isCheck && DeviceUtils.getDisplayManager()) {
            params.put("smile_mode", "1");
        }
        // The UI is put into its loading state before verification starts.
        payCallBack.payloading();
        zoloz.zolozVerify(zimId, params, new ZolozCallback() {
            @Override
            public void response(Map responseMaps) {
                if (responseMaps == null) {
                    if (null != payCallBack) payCallBack.payFail("抱歉未支付成功，请重新支付");
                    return;
                }
                final String code = (String) responseMaps.get("code");
                final String ftoken = (String) responseMaps.get("ftoken");//用户返回的token
                final String subCode = (String) responseMaps.get("subCode");
                final String msg = (String) responseMaps.get("msg");
                LogUtil.D("ftoken is:" + ftoken);
                LogUtil.D("code is:" + code);
                LogUtil.D("subCode is:" + subCode);
                LogUtil.D("msg is:" + msg);
                LogUtil.D("response is:" + responseMaps);
                // Both code "1000" and a non-null ftoken are required. Code "1000" without an
                // ftoken matches none of the branches below and ends in the generic failure text.
                if (CODE_SUCCESS.equalsIgnoreCase(code) && ftoken != null) {
                    payCallBack.payStart();
                    // The static callback is passed explicitly, so payMoney reports through the
                    // same listener.
                    payMoney(ftoken, totalAmount, outTradeNo, appId, appPrivateKey, alipayPublicKey, signType, payCallBack);
                } else if (CODE_EXIT.equalsIgnoreCase(code)) {
                    if (null != payCallBack) payCallBack.payFail(TXT_EXIT);
                } else {
                    if (CODE_TIMEOUT.equalsIgnoreCase(code)) {
                        if (null != payCallBack) payCallBack.payFail(TXT_TIMEOUT);
                    } else {
                        if (CODE_OTHER_PAY.equalsIgnoreCase(code)) {
                            if (null != payCallBack) payCallBack.payFail(TXT_OTHER_PAY);
                        } else {
                            // For unlisted codes the subCode is shown in parentheses when present:
                            // subCode "Z1001" yields TXT_OTHER + "(Z1001)".
                            if (!TextUtils.isEmpty(subCode)) {
                                if (null != payCallBack)
                                    payCallBack.payFail(TXT_OTHER + "(" + subCode + ")");
                            } else {
                                if (null != payCallBack) payCallBack.payFail(TXT_OTHER);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Charges the face token, named code here, for amountLong. Results go through the callback,
     * except in center mode, where the token itself is returned.
     */
    public static void payMoney(String code, final double amountLong, final String outTradeNo, final String appId, final String appPrivateKey, final String alipayPublicKey, final String signType, final PayCallBack payCallBack) {
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat "0.00" always gives two decimals: 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        final String amount = df.format(amountLong);
        // With the "center" preference true and a callback present, the token is handed to
        // getPayCode and nothing is charged here. With a null callback the code falls through to
        // charging.
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "center", false)) {
            //中心支付
            if (payCallBack != null) {
                payCallBack.getPayCode(code);
                return;
            }
        }
        // The HSJ flavor charges Alipay directly. pay reports through the static payCallBack, not
        // this parameter.
        if (FlavorUtil.isHSJ()) {
            try {
                //amount 交易金额 两位小数
                //code 支付宝刷脸认证付款码
                pay(outTradeNo, code, amount, appId, appPrivateKey, alipayPublicKey, signType, "");
            } catch (Exception e) {
                LogUtil.E("face pay error:" + e.getMessage());
                if (payCallBack != null)
                    payCallBack.payFail("抱歉未支付成功，请重新支付");
            }
        } else {
            final String finalCode = code;
            // Other flavors charge through the POS backend inside a CtrlTask. doWork's result
            // selects onSuccess or onFailOrCancel.
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    try {
                        //code 支付宝刷脸认证付款码
                        String result = PosApi.alipayBar(outTradeNo, AppBaseData.getInstance().getBranchName(), amount, finalCode, "aliFace", "");
                        LogUtil.I("----支付宝支付结果：" + result);
                        org.json.JSONObject jsonobject = new org.json.JSONObject(result);
                        String code = jsonobject.getString("result");
                        // Only "SUCCESS" counts as paid. "FAILURE", any other value and any
                        // exception all produce the same empty-message error, so the user sees one
                        // generic failure text.
                        if ("SUCCESS".equals(code)) {
                            return CtrlResult.createSuccessResult();
                        } else {
                            if ("FAILURE".equals(code)) {
                                return CtrlResult.createErrorResult("");
                            } else {
                                return CtrlResult.createErrorResult("");
                            }
                        }

                    } catch (Exception e) {
                        return CtrlResult.createErrorResult("");
                    }
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    if (null != payCallBack)
                        payCallBack.paySuccess("刷脸支付成功");
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    if (null != payCallBack)
                        payCallBack.payFail("抱歉未支付成功，请重新支付");
                }
            }).exec();
        }
    }

    /**
     * Sends an Alipay trade pay with the face token as auth_code in the security_code scene. The
     * subject is a prefix plus the branch name and the timeout is 5m. Setup exceptions propagate
     * to payMoney, which reports them.
     */
    private static void pay(final String outTradeNo, final String code, final String amount, String appId, String appPrivateKey, String alipayPublicKey, String signType, String terminalParams) throws Exception {
        AlipayClient client = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", appId, appPrivateKey, "json", "UTF-8", alipayPublicKey, signType);
        AlipayTradePayRequest p = new AlipayTradePayRequest();
        TradepayParam bizContent = new TradepayParam();
        bizContent.setOut_trade_no(outTradeNo);
        bizContent.setAuth_code(code);
        bizContent.setScene("security_code");
        bizContent.setSubject("刷脸支付-" + AppBaseData.getInstance().getBranchName());
        bizContent.setStore_id("smilepay test");
        bizContent.setTimeout_express("5m");
        bizContent.setTotal_amount(amount);
        bizContent.setTerminal_params(terminalParams);
        p.setBizContent(JSON.toJSONString(bizContent));
        client.execute(p, new AlipayCallBack() {
            @Override
            public AlipayResponse onResponse(AlipayResponse response) {
                // Success code gives paySuccess. Otherwise the subCode picks the limit message or
                // the balance message, which is shared by account and bank-card balance. Any other
                // subCode and a null response give the generic text.
                if (response != null && SMILEPAY_CODE_SUCCESS.equals(response.getCode())) {
                    if (null != payCallBack) {
                        payCallBack.paySuccess("刷脸支付成功");
                    }
                } else {
                    if (response != null) {
                        String subCode = response.getSubCode();
                        if (SMILEPAY_SUBCODE_LIMIT.equalsIgnoreCase(subCode)) {
                            if (null != payCallBack) {
                                //显示支付超限的提示
                                payCallBack.payFail("刷脸支付超出限额，请选用其他支付方式");
                            }
                        } else {
                            if (SMILEPAY_SUBCODE_BALANCE_NOT_ENOUGH.equalsIgnoreCase(subCode)) {
                                if (null != payCallBack) {
                                    //显示账户余额不足的提示
                                    payCallBack.payFail("账户余额不足，支付失败");
                                }
                            } else {
                                if (SMILEPAY_SUBCODE_BANKCARD_BALANCE_NOT_ENOUGH.equalsIgnoreCase(subCode)) {
                                    if (null != payCallBack) {
                                        //显示余额不足的提示
                                        payCallBack.payFail("账户余额不足，支付失败");
                                    }
                                } else {
                                    if (null != payCallBack) {
                                        payCallBack.payFail("抱歉未支付成功，请重新支付");
                                    }
                                }
                            }
                        }
                    } else {
                        if (null != payCallBack) {
                            payCallBack.payFail("抱歉未支付成功，请重新支付");
                        }
                    }
                }
                // The outcome travels only through payCallBack.
                return null;
            }
        });
    }
}
