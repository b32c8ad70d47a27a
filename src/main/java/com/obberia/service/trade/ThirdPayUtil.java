/*
 * Takes scan-code payments through three channels chosen by payment code (WX, ZFB and HZF) and
 * runs the follow-up query, cancel, refund and close calls against PosApi. Each call parses the
 * JSON reply into a WxAliTradeResult or a CommonBean. A payment runs on a background CtrlTask:
 * startPayProcess checks its inputs and calls the channel's sync pay method, and an unsure reply
 * or a PayException hands control to handlePayExcep. That method polls the channel's query loop
 * every two seconds until it gets a decisive answer or the current task is cancelled. The static
 * payTask is the payment that cancelPay stops and that every success path and polling loop checks,
 * so a charge confirmed after cancellation is still reported as a failure. When a cancel fails,
 * the trade is written to UnknownTradeDB for later handling.
 */
package com.obberia.service.trade;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.exception.PayException;
import com.obberia.exception.QueryException;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.task.NetTaskWithLoading;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.NetTimeUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only mutable state is payTask, which the payment entry points
 * and the polling loops share.
 */
public class ThirdPayUtil {

    /**
     * The sync pay methods set CODE_SUCC, CODE_FAIL or CODE_UNSURE. The query methods and
     * startQuery set the CODE_QUERY_* values. handlePayExcep acts on QUERY_SUCC, QUERY_REVOKED and
     * QUERY_FAIL. CODE_QUERY_UNKNOWN is carried by the QueryException a loop throws when it stops,
     * and it is also the starting respCode in startQuery.
     */
    public static final int CODE_SUCC = 0;  //成功
    public static final int CODE_FAIL = -1; //失败
    /**
     * syncWXPay and syncAliPay return this when the reply's result field is neither SUCCESS nor
     * FAILURE. startPayProcess then switches from paying to polling.
     */
    public static final int CODE_UNSURE = -6; //不知道支付结果，需要查询
    public static final int CODE_QUERY_SUCC = 1; //轮询成功
    public static final int CODE_QUERY_FAIL = 2; //轮询失败
    public static final int CODE_QUERY_REVOKED = 3; //查询到订单已经被撤销
    public static final int CODE_QUERY_UNKNOWN = 4; //查询到时，停止查询

    public static final long TIMEMILLS_MAX_QUERY = 2 * 60 * 1000;//最大查询时间
    /**
     * Each polling loop sleeps before every request, including the first one. The first query
     * therefore goes out at least two seconds after the loop is entered.
     */
    private static final long TIMEMILLS_DELAY_QUERY = 2000;//每次查询的间歇时间

    public static final String TIPS_SMART_PAYFAIL = "支付结果未知，本次视为失败处理";

    /**
     * Marked volatile because the UI side writes it while the worker thread reads it through
     * isCancelled. asyncPay and asyncPayNoLoading set it after starting a task, and only the
     * response wrapper in asyncPayNoLoading clears it. A new payment replaces the reference, so
     * from then on isCancelled reports the newer task's state.
     */
    private static volatile CtrlTask payTask;


    /**
     * Only a task in RUNNING status is cancelled; a pending or finished task is left alone.
     * cancel(true) asks for the worker to be interrupted. An interrupted Thread.sleep in a polling
     * loop throws, the loop's catch logs it, and the while condition then sees isCancelled() and
     * ends the loop with a QueryException.
     */
    public static void cancelPay() {
        if (payTask != null && payTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtil.I("任务取消");
            payTask.cancel(true);
        }
    }

    /**
     * A null payTask counts as cancelled. With no registered task, every polling loop exits at
     * once, and a confirmed charge is turned into an error result.
     */
    private static boolean isCancelled() {
        return payTask == null ? true : payTask.isCancelled();
    }

    /**
     * 发起支付请求，在子线程执行
     *
     * @param saleCode    降级门店销售单号
     * @param activity    对应页面
     * @param paymentMode 支付方式
     * @param authCode    付款码
     * @param fee         实收金额，元单位
     * @param outTradeNo  支付订单号
     * @param goodsDetail 商品详情
     * @param resp        结果回调
     */
    public static void asyncPay(final String saleCode, Activity activity, final Payment paymentMode,
                                final String authCode, final double fee, final String outTradeNo, final
                                String goodsDetail, CtrlTask.ICtrlResp<WxAliTradeResult> resp) {
        // payer id, payType and faceType are passed as null or empty and snPay as false, so this
        // path always requires an authCode. NetTaskWithLoading shows the given text on the
        // activity while the work runs.
        NetTaskWithLoading task = new NetTaskWithLoading(() -> {
            return startPayProcess(null, saleCode, paymentMode.getPayment_code(),
                    authCode, fee, outTradeNo, goodsDetail, "", "", false);
        },resp, "正在支付...", activity);
        task.exec();
        // Makes this the current payment for cancelPay and isCancelled. resp goes straight to the
        // task, so unlike asyncPayNoLoading, nothing clears payTask when this task finishes.
        payTask = task;
    }

    /**
     * 发起支付请求，在子线程执行。
     * 缺少的参数取默认值
     *
     * @param parameterValues 参数集合。
     *                        saleCode    降级门店销售单号
     *                        pCode     支付方式编号
     *                        authCode    付款码
     *                        fee         实收金额，元单位，默认0
     *                        orderNum  支付订单号
     *                        goodsJson 商品详情
     *                        payType、faceType、payUserId 默认是null
     *                        snPay 默认是false
     *                        isResumePay 为true时直接查询支付结果，默认是false
     * @param resp            结果回调
     */
    public static void asyncPayNoLoading(final ContentValues parameterValues,
                                         CtrlTask.ICtrlResp<WxAliTradeResult> resp) {
        // Every key is optional: missing strings become null, missing flags false and a missing
        // fee 0.00. A zero fee converts to 0 cents, which startPayProcess rejects as 付款金额错误. Only
        // the isResumePay path skips that check.
        final String saleCode = parameterValues.containsKey("saleCode") ? parameterValues.getAsString("saleCode") : null;
        final String pCode = parameterValues.containsKey("pCode") ? parameterValues.getAsString("pCode") : null;
        final String authCode = parameterValues.containsKey("authCode") ? parameterValues.getAsString("authCode") : null;
        final String outTradeNo = parameterValues.containsKey("orderNum") ? parameterValues.getAsString("orderNum") : null;
        final String goodsJson = parameterValues.containsKey("goodsJson") ? parameterValues.getAsString("goodsJson") : null;
        final String payType = parameterValues.containsKey("payType") ? parameterValues.getAsString("payType") : null;
        final String faceType = parameterValues.containsKey("faceType") ? parameterValues.getAsString("faceType") : null;
        final String scan_payer_id = parameterValues.containsKey("payUserId") ? parameterValues.getAsString("payUserId") : null;
        final boolean snPay = parameterValues.containsKey("snPay") ? parameterValues.getAsBoolean("snPay") : false;
        final double fee = parameterValues.containsKey("fee") ? parameterValues.getAsDouble("fee") : 0.00;
        final boolean isResumePay = parameterValues.containsKey("isResumePay") ? parameterValues.getAsBoolean("isResumePay") : false;
        CtrlTask<WxAliTradeResult> task = new CtrlTask<>();
        task.setWork(() -> {
            if (isResumePay) {
                // Resuming sends no new charge and goes straight to polling the existing order.
                // handlePayExcep does not read its amount argument, so passing 0 here changes
                // nothing.
                return handlePayExcep(0, saleCode, outTradeNo, pCode, authCode, goodsJson);
            } else {
                return startPayProcess(scan_payer_id,
                        saleCode, pCode, authCode, fee, outTradeNo, goodsJson, payType, faceType, snPay);
            }

        });
        // The wrapper forwards a result only while payTask still points at this task, and it
        // clears payTask before calling resp. If a newer payment has replaced payTask, this result
        // is logged and dropped, and resp never hears about it.
        task.setResponse(new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> result) {
                if (payTask == task) {
                    payTask = null;
                    if (resp != null) {
                        resp.onSuccess(result);
                    }
                } else {
                    LogUtil.E("当前支付线程不是当前task");
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {
                if (payTask == task) {
                    payTask = null;
                    if (resp != null) {
                        resp.onFailOrCancel(result);
                    }
                } else {
                    LogUtil.E("当前支付线程不是当前task");
                }
            }
        });
        task.exec();
        // Registered after exec in the same order as asyncPay. Cancellation and the callback guard
        // above both compare against this reference.
        payTask = task;

    }

    /**
     * Runs on the worker thread. It converts the amount to cents, rejects bad input without
     * touching the network, calls one channel's pay method, and maps that method's respCode to a
     * CtrlResult. An unsure code or a PayException leads into polling, so a request whose reply
     * was lost is still settled by querying the order.
     */
    private static CtrlResult<WxAliTradeResult> startPayProcess(String scan_payer_id, String saleCode, String pCode,
                                                                String authCode, double fee, String outTradeNo,
                                                                String goodsDetail, String payType, String faceType, boolean snPay) {
        // The amount is multiplied by 100 and the int cast drops any fraction left over. For
        // example, 12.34 becomes 1234, while 0.004 becomes 0 and is rejected by the amount check
        // below.
        int centAmount = (int) MathUtils.refinedCaculationMulti(fee, 100);
        WxAliTradeResult result;
        LogUtil.I("支付金额：" + fee + "元," + centAmount + "分");
        LogUtil.I("支付方式：" + pCode);
        LogUtil.I("订单号：" + outTradeNo);
        LogUtil.I("付款码：" + authCode);
        LogUtil.I("商品详情：" + goodsDetail);

        // The checks run in order: trade number, then auth code (skipped when snPay is set), then
        // payment code, then amount. The first one that fails returns its message, and no request
        // is sent.
        if (BaseUtil.isNull(outTradeNo)) {
            return CtrlResult.createErrorResult("订单号为空");
        }
        if (BaseUtil.isNull(authCode) && !snPay) {//免密不需要判断
            return CtrlResult.createErrorResult("付款码错误");
        }
        if (BaseUtil.isNull(pCode)) {
            return CtrlResult.createErrorResult("支付方式为空");
        }
        if (centAmount <= 0) {
            return CtrlResult.createErrorResult("付款金额错误");//付款金额为0, 视为失败
        }

        try {
            // A missing connection returns a plain error before any request, so nothing needs to
            // be queried afterwards.
            if (!NetworkUtils.isConnected()) {
                return CtrlResult.createErrorResult("网络未连接，请连接网络");//没有网络，不需要查询
            }

            // The WX body is the branch name followed by the trade number. ZFB takes the amount in
            // yuan as text. HZF takes cents plus the payer, sale, type, face and snPay details.
            if (PosPayment.isWX(pCode)) {
                result = syncWXPay(outTradeNo, centAmount, authCode, AppBaseData.getInstance().getBranchName() +
                        outTradeNo);

            } else if (PosPayment.isZFB(pCode)) {
                // String.valueOf(fee) may give text such as "12.5". syncAliPay reformats it to two
                // decimals before sending.
                result = syncAliPay(outTradeNo, authCode, String.valueOf(fee));
            } else if (PosPayment.isHZF(pCode)) {// 惠支付
                result = syncHZFPay(scan_payer_id, saleCode, outTradeNo, centAmount, authCode, goodsDetail, pCode, payType,
                        faceType, snPay);
            } else {
                result = null;
            }
            // CODE_SUCC becomes success unless the task was cancelled in the meantime. CODE_UNSURE
            // starts polling. Every other code is treated as an explicit failure, showing the
            // channel's message or a default prompt to pay again.
            switch (result.getRespCode()) {
                case CODE_SUCC: //支付成功
                    if (isCancelled()) {
                        LogUtil.I("实际扣款成功了，但在此之前进行了撤销，此次结果仍就视为失败");
                        return CtrlResult.createErrorResult("实际扣款成功了，但在此之前进行了撤销，此次结果仍就视为失败");
                    } else {
                        return CtrlResult.createSuccessResult(result);
                    }
                case CODE_UNSURE://可能成功，可能失败，需要查询
                    return handlePayExcep(centAmount, saleCode, outTradeNo, pCode, authCode, goodsDetail);
                default: //明确失败
                    String errMsg = result.getErrMsg();
                    return CtrlResult.createErrorResult(BaseUtil.isNull(errMsg) ? "支付失败，请重新支付" : errMsg);
            }
        } catch (PayException e) {
            // Every sync pay method wraps its failures as PayException. This covers network
            // errors, unparsable or incomplete JSON, a ZFB payment still in process and an HZF
            // payment still waiting, and all of them go to polling rather than to a direct
            // failure.
            return handlePayExcep(centAmount, saleCode, outTradeNo, pCode, authCode, goodsDetail);
        }
    }

    /**
     * Picks the polling loop for the payment code and blocks until the loop returns or throws.
     * QUERY_SUCC gives success, unless the task was cancelled in the meantime. QUERY_REVOKED and
     * QUERY_FAIL give errors. A QueryException, meaning the loop stopped on cancellation, becomes
     * error code -4 with an empty message. Any other code ends with 未知错误.
     */
    private static CtrlResult<WxAliTradeResult> handlePayExcep(int centAmount, String saleCode, String outTradeNo,
                                                               String pCode, String authCode, String goodsDetail) {
        LogUtil.I("------开始重查");
        WxAliTradeResult result;
        try {
            if (PosPayment.isWX(pCode)) {
                result = wxorderquery(outTradeNo);
            } else if (PosPayment.isZFB(pCode)) {
                result = alipayQuery(outTradeNo);
            } else if (PosPayment.isHZF(pCode)) {// 惠支付HZF
                result = hzfOrderQuery(saleCode, outTradeNo, pCode, authCode);
            } else {
                result = null;
            }
            if (result.getRespCode() == CODE_QUERY_SUCC) {
                if (isCancelled()) {
                    LogUtil.I("实际扣款成功了，但在此之前进行了撤销，此次结果仍就视为失败");
                    return CtrlResult.createErrorResult("实际扣款成功了，但在此之前进行了撤销，此次结果仍就视为失败");
                }
                return CtrlResult.createSuccessResult(result);
            } else if (result.getRespCode() == CODE_QUERY_REVOKED) {
                //订单被撤销，应该视为失败
                return CtrlResult.createErrorResult("查询到订单已被撤销,本次支付失败");
            } else if (result.getRespCode() == CODE_QUERY_FAIL) {
                String errMsg = result.getErrMsg();
                return CtrlResult.createErrorResult(BaseUtil.isNull(errMsg) ? "支付失败，请重新支付" : errMsg);
            }

        } catch (QueryException e) {
            // Callers can tell a stopped poll from an explicit failure only by this -4 code,
            // because the message is empty.
            return CtrlResult.createErrorResult(-4, "");
        }
        return CtrlResult.createErrorResult("未知错误");
    }


    /**
     * 微信付款码支付，同步，不允许在主线程直接调用
     *
     * @param outTradeNo 支付订单号
     * @param centAmount 支付金额：单位分
     * @param authCode   付款码
     * @param body      商品描述
     */
    private static WxAliTradeResult syncWXPay(final String outTradeNo, final int centAmount, String authCode, String body) throws PayException {
        // Sends one WX charge and classifies the reply by its result field. Any exception,
        // including a missing JSON key, becomes PayException(-3), which startPayProcess treats as
        // a reason to poll.
        WxAliTradeResult resultInfo = new WxAliTradeResult();

        try {
            // The local address from NetworkUtils is sent with the request. The HZF calls instead
            // prefer AppBaseData's public IP.
            String responseStr = PosApi.wxpayScan(outTradeNo, body, centAmount, authCode,
                    NetworkUtils.getIPAddress(true));
            LogUtil.D("----微信支付结果：" + responseStr);
            JSONObject resJsonObj = new JSONObject(responseStr);
            String result = resJsonObj.getString("result");
            if ("SUCCESS".equals(result)) {
                resultInfo.setRespCode(CODE_SUCC);
                resultInfo.setOrderNo(outTradeNo);
            } else if ("FAILURE".equals(result)) {//明确的失败
                String message = resJsonObj.getString("message");
                // Both message and error must be present on a FAILURE reply. If either is missing,
                // getString throws, and the explicit failure turns into polling.
                String error = resJsonObj.getString("error");
                resultInfo.setErrMsg(BaseUtil.isNull(message) ? error : message);
                resultInfo.setRespCode(CODE_FAIL);
            } else {//不确定的状态
                resultInfo.setRespCode(CODE_UNSURE);
            }

            return resultInfo;
        } catch (Exception ex) {
            LogUtil.w("wxpay error", ex);
            throw new PayException(-3, "other exception");
        }
    }

    /**
     * 微信支付轮询查询，同步，不允许在主线程直接调用
     *
     * @param outTradeNo 支付订单号
     */
    private static WxAliTradeResult wxorderquery(final String outTradeNo) throws QueryException {
        // Blocks until WX reports a decisive state or the task is cancelled. USERPAYING keeps
        // polling. SUCCESS, REVOKED and any other trade state return QUERY_SUCC, QUERY_REVOKED or
        // QUERY_FAIL. A non-SUCCESS reply returns QUERY_FAIL with the server message. Network,
        // JSON and interrupt errors are logged and retried, so the loop ends only by returning or
        // by cancellation.
        WxAliTradeResult result = new WxAliTradeResult();
        while (!isCancelled()) {

            try {
                Thread.sleep(TIMEMILLS_DELAY_QUERY);

                String queryResult = PosApi.wxpayScanQuery(outTradeNo);
                LogUtil.I("-------微信查询结果：" + queryResult);
                JSONObject body = new JSONObject(queryResult);
                String orderStatus = body.getString("result");
                if (TextUtils.equals("SUCCESS", orderStatus)) {
                    JSONObject jData = body.getJSONObject("data");
                    // The polling loop reads data.trade_state, while startQuery reads
                    // data.result_code for the same WX query.
                    String tradeStatus = jData.getString("trade_state");
                    if (TextUtils.equals(tradeStatus, "USERPAYING")) {
                        LogUtil.I("等待用户输入密码");
                        continue;
                    } else if (TextUtils.equals(tradeStatus, "SUCCESS")) {
                        result.setRespCode(CODE_QUERY_SUCC);
                        result.setOrderNo(outTradeNo);
                    } else if (TextUtils.equals(tradeStatus, "REVOKED")) {
                        LogUtil.I("查询到订单已经撤销");
                        result.setRespCode(CODE_QUERY_REVOKED);
                    } else {
                        LogUtil.I("trade state:" + tradeStatus);
                        result.setRespCode(CODE_QUERY_FAIL);
                    }
                } else {
                    LogUtil.I("接口返回失败");
                    result.setRespCode(CODE_QUERY_FAIL);
                    String message = body.getString("message");
                    String error = body.getString("error");
                    result.setErrMsg(BaseUtil.isNull(message) ? error : message);
                }

                return result;

            } catch (Exception ex) {
                LogUtil.w("wx query error", ex);
            }
        }

        LogUtil.I("支付到时，停止查询,微信支付查询结果未知");
        throw new QueryException(CODE_QUERY_UNKNOWN, "支付到时，停止查询,微信支付查询结果未知");
    }

    /**
     * 支付宝付款码支付，同步，不允许在主线程直接调用
     *
     * @param outTradeNo 支付订单号
     * @param authCode   付款码
     * @param fee        支付金额：单位元
     */
    private static WxAliTradeResult syncAliPay(final String outTradeNo, String authCode, final String fee) throws PayException {
        // Sends one ZFB barcode charge. The yuan text is normalised to two decimals, so "12.5"
        // becomes "12.50" and "3" becomes "3.00". On a SUCCESS reply, the data field is a status
        // string that decides the outcome. ORDER_SUCCESS_PAY_INPROCESS throws inside the try, and
        // the catch below rewraps it as PayException(-3), so callers see -3 in every case.
        WxAliTradeResult resultInfo = new WxAliTradeResult();

        try {
            DecimalFormat df = new DecimalFormat("0.00");
            String total = df.format(Double.parseDouble(fee));
            String responseStr = PosApi.alipayBar(outTradeNo,
                    AppBaseData.getInstance().getBranchName(), total, authCode, "bar", "");
            LogUtil.I("----支付宝支付结果：" + responseStr);
            JSONObject resultJson = new JSONObject(responseStr);
            String result = resultJson.getString("result");
            if ("SUCCESS".equals(result)) {
                String alipayResult = resultJson.getString("data");
                if ("ORDER_FAIL".equals(alipayResult)) {
                    resultInfo.setRespCode(CODE_FAIL);
                    resultInfo.setErrMsg("下单失败");
                } else if ("ORDER_SUCCESS_PAY_FAIL".equals(alipayResult)) {
                    resultInfo.setRespCode(CODE_FAIL);
                    resultInfo.setErrMsg("下单成功支付失败");
                } else if ("ORDER_SUCCESS_PAY_INPROCESS".equals(alipayResult)) {
                    throw new PayException(1, "支付宝支付处理中");
                } else if ("UNKNOWN".equals(alipayResult)) {
                    resultInfo.setRespCode(CODE_FAIL);
                    resultInfo.setErrMsg("未知错误");
                } else if ("ORDER_SUCCESS_PAY_SUCCESS".equals(alipayResult)) {//支付成功
                    resultInfo.setRespCode(CODE_SUCC);
                    resultInfo.setOrderNo(outTradeNo);
                }
            } else if ("FAILURE".equals(result)) {//明确的失败
                String message = resultJson.getString("message");
                String error = resultJson.getString("error");
                resultInfo.setErrMsg(BaseUtil.isNull(message) ? error : message);
                resultInfo.setRespCode(CODE_FAIL);
            } else {//不确定的状态
                // A result value other than SUCCESS or FAILURE is reported as unsure, and
                // startPayProcess polls.
                resultInfo.setRespCode(CODE_UNSURE);
            }

            return resultInfo;
        } catch (Exception ex) {
            LogUtil.w("ali pay error", ex);
            throw new PayException(-3, "other exception");
        }
    }


    /**
     * 支付宝轮询查询，同步，不允许在主线程直接调用
     *
     * @param outTradeNo 订单号
     */
    private static WxAliTradeResult alipayQuery(String outTradeNo) throws QueryException {
        // Blocks until ZFB gives a decisive answer or the task is cancelled. A SUCCESS reply with
        // ORDER_SUCCESS_PAY_INPROCESS, and any result value other than SUCCESS or FAILURE, keep
        // polling. Unlike the WX loop, this loop never returns QUERY_REVOKED: every settled
        // non-success state becomes QUERY_FAIL.
        WxAliTradeResult result = new WxAliTradeResult();

        while (!isCancelled()) {

            try {
                Thread.sleep(TIMEMILLS_DELAY_QUERY);
                String queryResult = PosApi.alipayQuery(outTradeNo);
                LogUtil.I("----支付宝查询结果：" + queryResult);
                JSONObject body = new JSONObject(queryResult);
                String resultStatus = body.getString("result");
                if ("SUCCESS".equals(resultStatus)) {
                    String alipayResult = body.getString("data");
                    if ("ORDER_SUCCESS_PAY_INPROCESS".equals(alipayResult)) {
                        LogUtil.I("用户正在支付");
                        continue;
                    } else if ("ORDER_SUCCESS_PAY_SUCCESS".equals(alipayResult)) {
                        result.setRespCode(CODE_QUERY_SUCC);
                        result.setOrderNo(outTradeNo);
                    } else {
                        result.setRespCode(CODE_QUERY_FAIL);
                    }
                } else if ("FAILURE".equals(resultStatus)) {
                    result.setRespCode(CODE_QUERY_FAIL);
                    String message = body.getString("message");
                    String error = body.getString("error");
                    result.setErrMsg(BaseUtil.isNull(message) ? error : message);
                } else {
                    continue;
                }

                return result;
            } catch (Exception ex) {
                LogUtil.w("ali query error", ex);
            }
        }
        LogUtil.I("到时，停止查询,支付宝支付结果未知");
        throw new QueryException(CODE_QUERY_UNKNOWN, "到时，停止查询,支付宝支付结果未知");
    }

    /**
     * 惠支付付款
     *
     * @param scan_payer_id 付款用户标识
     * @param saleId        销售单号
     * @param outTradeNo    订单号
     * @param centAmount    实收金额，单位分
     * @param authCode      付款码
     * @param body          商品详情
     * @param payType       支付方式编码
     * @param scanCodeType  支付类型
     * @param faceType      刷脸类型
     * @param snType        是否免密支付
     */
    public static WxAliTradeResult syncHZFPay(String scan_payer_id, String saleId,
                                              String outTradeNo, int centAmount, String authCode,
                                              String body, String payType, String scanCodeType, String faceType, boolean snType) throws PayException {
        // Public, so other callers can charge HZF directly. An empty or "0" POS code fails at once
        // by return, not by throw, so that case is never polled. isSuccess gives CODE_SUCC with
        // the data copied in. Error PAYWAITING, error noPayBook or code 0002 mean the outcome is
        // still open and lead to polling. Anything else is a failure with handleErrorMsg text.
        WxAliTradeResult result = new WxAliTradeResult();
        if (BaseUtil.isNull(AppBaseData.getInstance().getPosCode()) ||
                "0".equals(AppBaseData.getInstance().getPosCode())) {
            LogUtil.E("poscode = 0 or null");
            result.setErrMsg("pos号错误");
            result.setRespCode(CODE_FAIL);
            return result;
        }
        try {
            String ip = AppBaseData.getInstance().getPublicIp();
            // The public IP is used when AppBaseData has one. Otherwise the local address is used,
            // the same choice hzfRefund makes.
            ip = BaseUtil.isNull(ip) ? NetworkUtils.getIPAddress(true) : ip;
            String responseStr = PosApi.benefitPay(scan_payer_id, saleId, outTradeNo, centAmount, authCode,
                    body, AppBaseData.getInstance().getPosCode(),
                    AppBaseData.getInstance().getEmpCode(), payType,
                    scanCodeType, faceType, ip, snType);
            LogUtil.I("----惠支付结果：" + responseStr);
            JSONObject resultJson = new JSONObject(responseStr);
            // Both code and error must be present in every reply. A missing key throws and turns
            // the reply into PayException and polling.
            String code = resultJson.getString("code");
            String error = resultJson.getString("error");
            error = BaseUtil.isNull(error) ? "" : error;
            if (resultJson.getBoolean("isSuccess")) {
                result.setRespCode(CODE_SUCC);
                // respCode is set before data is parsed. If parsing throws, the catch turns this
                // success into a PayException, and the order is then confirmed by polling.
                jsonParseAndReport(result, resultJson.getJSONObject("data"), authCode);
            } else if ("PAYWAITING".equals(error) || "noPayBook".equals(error) || "0002".equals(code)) {//需要查询,还是未知
                throw new PayException(1, "惠支付结果不明");
            } else {
                result.setRespCode(CODE_FAIL);
                result.setErrMsg(BaseUtil.handleErrorMsg(resultJson, "惠支付付款"));
            }
            return result;
        } catch (Exception e) {
            LogUtil.w("hzf pay error", e);
            throw new PayException(-3, "other exception");
        }
    }

    /**
     * 惠支付轮询查询
     *
     * @param saleId      销售号
     * @param outTradeNo  流水号
     * @param payType     支付方式编码
     * @param authCode    付款码
     */
    private static WxAliTradeResult hzfOrderQuery(String saleId, String outTradeNo, String payType, String authCode) throws QueryException {
        // Blocks until HZF gives a decisive answer or the task is cancelled. The transaction time
        // is recomputed from the trade number on every pass, and a getTimeStamp failure is caught
        // and retried like any other error. Code 0002 keeps polling, isSuccess returns QUERY_SUCC
        // with the data copied in, and any other reply returns QUERY_FAIL.
        WxAliTradeResult result = new WxAliTradeResult();
        while (!isCancelled()) {
            try {
                Thread.sleep(TIMEMILLS_DELAY_QUERY);


                String txnTime = getTimeStamp(outTradeNo);
                LogUtil.D("发起交易时间：" + txnTime);

                String responseStr = PosApi.benefitQuery(saleId, outTradeNo, AppBaseData.getInstance().getPosCode(),
                        AppBaseData.getInstance().getEmpCode(), payType,txnTime);
                LogUtil.I("-------惠支付查询结果：" + responseStr);
                JSONObject resultJson = new JSONObject(responseStr);
                String code = resultJson.getString("code");
                if (resultJson.getBoolean("isSuccess")) {

                    result.setRespCode(CODE_QUERY_SUCC);
                    // authCode lands in jsonParseAndReport's scanCodeType parameter, which that
                    // method does not read.
                    jsonParseAndReport(result, resultJson.getJSONObject("data"), authCode);
                } else if ("0002".equals(code)) { //需要继续轮询
                    LogUtil.I("继续查询支付结果");
                    continue;
                } else { //明确支付失败
                    result.setRespCode(CODE_QUERY_FAIL);
                    result.setErrMsg(BaseUtil.handleErrorMsg(resultJson, "惠支付查询"));
                }

                return result;
            } catch (Exception ex) {
                LogUtil.w("hzf query error", ex);
            }
        }
        LogUtil.I("到时，停止查询,惠支付查询支付结果未知");
        throw new QueryException(CODE_QUERY_UNKNOWN, "到时，停止查询,惠支付查询支付结果未知");
    }

    /**
     * 惠支付单次查询，不重复查询，结果仍需继续查询时抛出异常
     *
     * @param saleId       销售号
     * @param outTradeNo   流水号
     * @param payType      支付方式编码
     * @param scanCodeType 传给结果解析
     * @return 查询结果
     * @throws Exception 需继续查询或请求失败
     */
    public static WxAliTradeResult singleHzfQuery(String saleId, String outTradeNo,
                                                  String payType, String scanCodeType) throws Exception {

        // One query with no sleep, no loop and no cancellation check, for callers that drive their
        // own retries. Code 0002 throws a plain Exception carrying 继续查询支付结果. Network and JSON
        // errors propagate as well, so that message is the only way to tell "still pending" from a
        // failed request.
        WxAliTradeResult result = new WxAliTradeResult();

        String txnTime = getTimeStamp(outTradeNo);

        String responseStr = PosApi.benefitQuery(saleId, outTradeNo,
                AppBaseData.getInstance().getPosCode(),
                AppBaseData.getInstance().getEmpCode(), payType, txnTime);


        LogUtil.I("-------惠支付查询结果：" + responseStr);
        JSONObject resultJson = new JSONObject(responseStr);
        String code = resultJson.getString("code");

        if (resultJson.getBoolean("isSuccess")) {

            result.setRespCode(CODE_QUERY_SUCC);
            jsonParseAndReport(result, resultJson.getJSONObject("data"), scanCodeType);
        } else if ("0002".equals(code)) { //需要继续轮询
            LogUtil.I("继续查询支付结果");
            throw new Exception("继续查询支付结果");
        } else { //明确支付失败
            result.setRespCode(CODE_QUERY_FAIL);
            result.setErrMsg(BaseUtil.handleErrorMsg(resultJson, "惠支付查询"));
        }
        return result;
    }

    /**
     * 解析惠支付返回的data，写入结果
     *
     * @param resultInfo   结果
     * @param resultJson   返回的data
     * @param scanCodeType 未使用
     * @throws JSONException
     */
    private static void jsonParseAndReport(WxAliTradeResult resultInfo, JSONObject resultJson, String scanCodeType)
            throws JSONException {
        // Each field is optional and is copied only when present and not JSON null, so fields the
        // reply lacks keep whatever the result already held. buyerAmount and discountAmount are
        // read with getInt. A value that cannot be read as an int throws JSONException, which the
        // pay and query callers turn into polling or a retry.
        if (resultJson.has("orderCode") && !resultJson.isNull("orderCode")) {
            resultInfo.setOrderNo(resultJson.getString("orderCode"));
        }
        if (resultJson.has("smartposChannelCode") && !resultJson.isNull("smartposChannelCode")) {
            resultInfo.setChannelCode(resultJson.getString("smartposChannelCode"));
        }
        if (resultJson.has("smartposChannel") && !resultJson.isNull("smartposChannel")) {
            resultInfo.setChannel(resultJson.getString("smartposChannel"));
        }
        if (resultJson.has("payCode") && !resultJson.isNull("payCode")) {
            resultInfo.setPayCode(resultJson.getString("payCode"));
        }
        if (resultJson.has("buyerAmount") && !resultJson.isNull("buyerAmount")) {
            resultInfo.setReceiptAmount(resultJson.getInt("buyerAmount"));
        }
        if (resultJson.has("discountAmount") && !resultJson.isNull("discountAmount")) {
            resultInfo.setDiscountAmount(resultJson.getInt("discountAmount"));
        }
    }

    /**
     * 惠支付接口的发起交易时间：从订单号中租户号和POS号之后截取10位时间戳，
     * 订单号含WX时取系统当前时间
     *
     * @param orderNo 用来截取时间戳
     * @return 生成时间戳
     */
    public static String getTimeStamp(String orderNo) {
        // The prefix is tenant id followed by POS code, with "CZ" in front when "CZ" appears
        // anywhere in the trade number. The ten characters right after the prefix are parsed as a
        // long. For example, tenant "T1", POS "05" and trade number "T1051234567890AB" give prefix
        // "T105" and substring(4, 14) = "1234567890". A null trade number returns null. A number
        // that is too short or not numeric there throws.
        String branchCodeWithPos = null;
        if (orderNo == null) {
            return null;
        } else if (orderNo.contains("CZ")) {
            branchCodeWithPos = "CZ" + AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode();
        } else {
            branchCodeWithPos = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode();
        }

        // Any trade number containing "WX" skips the substring step and uses the current device
        // time. The prefix computed above is then unused.
        if (orderNo.contains("WX")) {
            return NetTimeUtil.getDateLocalTime6(System.currentTimeMillis());
        }
        String time = orderNo.substring(branchCodeWithPos.length(), branchCodeWithPos.length() + 10);
        return NetTimeUtil.getDateLocalTime6(Long.parseLong(time));

    }


    /**
     * 统一发起付款的撤销方式，撤销失败时保存异常记录
     *
     * @param cancelType   记录的交易类型
     * @param cancelReason 记录的备注
     * @param payType      付款方式：wx,zfb,hzf
     * @param fee          付款金额，单位元
     * @param origSaleNum  被撤销的支付订单号
     * @param origTransNum 记录的商品信息
     * @param callback     撤销结果回调
     */
    public static void startCancel(int cancelType,String cancelReason,final String payType,
                                   final double fee, final String origSaleNum, String origTransNum,
                                   CtrlTask.ICtrlResp<Void> callback) {
        LogUtil.I("发起撤销");
        // Runs the channel's cancel call on a CtrlTask and reports to callback. For HZF it first
        // builds a cancel number from "SC", the SNTP system time and a number from
        // BaseUtil.getRandom(1000, 9999). For WX and ZFB that number stays null. The amount is
        // converted to cents, so 8.8 is stored as "880".
        CtrlTask<Void> cancelTask = new CtrlTask<>(
                () -> {
                    String cancelNo = null;
                    CommonBean cancelResultInfo =null;
                    int centAmount = (int) MathUtils.refinedCaculationMulti(fee, 100);
                    if (PosPayment.isWX(payType)) {
                        cancelResultInfo = wxCancel(origSaleNum);
                    } else if (PosPayment.isZFB(payType)) {
                        cancelResultInfo = aliCancel(origSaleNum);
                    } else if (PosPayment.isHZF(payType)) {
                        long randomNum = BaseUtil.getRandom(1000L, 9999L);
                        cancelNo = "SC" + SntpTimeManager.getInstance().getSystemTime() + randomNum;
                        LogUtil.I("sale code :" + cancelNo);
                        cancelResultInfo = hzfCancel(centAmount, cancelNo, origSaleNum);
                    }
                    // The channel cancel methods catch their own exceptions and return isSuccess
                    // false. Network and parse errors therefore also land in the record branch
                    // below, not only refusals from the server.
                    if (cancelResultInfo.isSuccess()) {
                        return CtrlResult.createSuccessResult();
                    } else {
                        LogUtil.I(cancelResultInfo.getErrorMsg()+" 撤销失败或者异常，保存异常记录");
                        //撤销失败：给一次异常处理机会
                        UnknowTradeInfo info = new UnknowTradeInfo();
                        info.setRecordTime(SntpTimeManager.getInstance().getFormatSystemTime());
                        info.setPaymentCode(payType);
                        info.setOrgOrderNo(origSaleNum);
                        info.setCancelNo(cancelNo);
                        info.setGoodsInfo(origTransNum);
                        info.setEmployee(AppBaseData.getInstance().getEmpName());
                        info.setCent(String.valueOf(centAmount));
                        info.setCancelStatus(cancelResultInfo.getErrorMsg());
                        // These values match those written by saveUnknowTradeInfo. The difference
                        // is that this record also stores the cancel number and the channel's
                        // error text as the cancel status.
                        info.setPurchaseType(cancelType);
                        info.setBz1(AppBaseData.getInstance().getEmpId());
                        info.setBz2("0");
                        info.setPayWay(0);
                        info.setBz3(cancelReason);
                        // The insert runs inside the task's work, before callback sees the
                        // empty-message error result.
                        new UnknownTradeDB(ApplicationUtil.getApp()).insert(info);
                        return CtrlResult.createErrorResult("");
                    }
                },callback
        );
        cancelTask.exec();


    }


    /**
     * 微信退款
     *
     * @param outTradeNo    销售单号
     * @param totalTransFee 订单总金额，单位元
     * @param refundCent    退款金额，单位元
     */
    public static CommonBean wxRefund(String outTradeNo, double totalTransFee, double refundCent) {
        // Amounts are sent in cents, so a total of 100.0 and a refund of 30.5 become 10000 and
        // 3050. The refund number is tenant id + POS code + SNTP system time. Success needs
        // isSuccess true and result SUCCESS. An error message is filled only when isSuccess is
        // false, so isSuccess true with another result fails without a message. Every exception is
        // flagged as a network error, parse failures included.
        CommonBean utilBean = new CommonBean();
        try {
            String out_refund_no = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();

            int total_fee = (int) MathUtils.refinedCaculationMulti(totalTransFee, 100);
            int refund_fee = (int) MathUtils.refinedCaculationMulti(refundCent, 100);

            String responseStr = PosApi.wxpayRefund(outTradeNo,
                    out_refund_no, total_fee, refund_fee, AppBaseData.getInstance().getEmpId());
            LogUtil.I("微信退款结果：" + responseStr);

            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            if (!isSuccess) {
                utilBean.setErrorMsg(BaseUtil.handleErrorMsg(jResult, "微信退款"));
            }
            return utilBean;
        } catch (Exception ex) {
            LogUtil.w("wx refund error", ex);
            utilBean.setNetError(true);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("微信退款异常，" + ex.getMessage());
            return utilBean;
        }
    }

    /**
     * 微信撤销
     *
     * @param outTradeNo
     */
    public static CommonBean wxCancel(String outTradeNo) {
        // Success needs isSuccess true and result SUCCESS. errorMsg is set even on success,
        // preferring message over error. Exceptions give a fixed message, and netError is not set.
        CommonBean utilBean = new CommonBean();
        try {
            String responseStr = PosApi.wxpayScanReverse(outTradeNo);
            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            String message = jResult.getString("message");
            String error = jResult.getString("error");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            utilBean.setErrorMsg(BaseUtil.isNull(message) ? error : message);
        } catch (Exception ex) {
            LogUtil.w("微信撤销异常", ex);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("微信撤销异常");
        }
        return utilBean;
    }

    /**
     * 支付宝撤销
     *
     * @param outTradeNo
     */
    public static CommonBean aliCancel(String outTradeNo) {
        // Same checks and message choice as wxCancel, through the ZFB reverse endpoint.
        CommonBean utilBean = new CommonBean();
        try {
            String responseStr = PosApi.alipayCancel(outTradeNo);
            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            String message = jResult.getString("message");
            String error = jResult.getString("error");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            utilBean.setErrorMsg(BaseUtil.isNull(message) ? error : message);
        } catch (Exception ex) {
            LogUtil.w("支付宝撤销异常", ex);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("支付宝撤销异常");
        }
        return utilBean;
    }

    /**
     * 支付宝退款
     *
     * @param outTradeNo 销售单号
     * @param refundFee  退款金额
     */
    public static CommonBean aliRefund(String outTradeNo, String refundFee) {
        // refundFee is passed through unformatted, unlike syncAliPay, which formats to two
        // decimals. The request number follows the same tenant + POS + system time scheme as
        // wxRefund. Exceptions set netError with the exception text.
        CommonBean utilBean = new CommonBean();
        try {
            String total_fee = refundFee;
            String out_request_no = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();

            String responseStr = PosApi.alipayRefund(outTradeNo, out_request_no, total_fee);
            LogUtil.I("支付宝退款结果：" + responseStr);
            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            if (!isSuccess) {
                utilBean.setErrorMsg(BaseUtil.handleErrorMsg(jResult, "支付宝退款"));
            }
            return utilBean;
        } catch (Exception ex) {
            LogUtil.w("ali refund error", ex);
            utilBean.setNetError(true);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("支付宝退款异常，" + ex.getMessage());
            return utilBean;
        }
    }

    /**
     * 惠支付撤销
     *
     * @param centAmount 撤销金额，单位分
     * @param cancelNo   撤销单号
     * @param outTradeNo 原支付订单号
     */
    private static CommonBean hzfCancel(int centAmount, String cancelNo, String outTradeNo) {
        // The "0X" prefix is sent only when FlavorUtil.isHSJ() is true, otherwise an empty string.
        // A trade number that getTimeStamp cannot parse throws here and ends as the fixed failure
        // message, which startCancel then records.
        CommonBean utilBean = new CommonBean();
        try {
            String prefix = FlavorUtil.isHSJ() ? "0X" : "";
            String txnTime = getTimeStamp(outTradeNo);
            LogUtil.D("发起交易时间：" + txnTime);
            String responseStr = PosApi.benefitCancel(cancelNo, outTradeNo, centAmount,
                    AppBaseData.getInstance().getPosCode(),
                    AppBaseData.getInstance().getEmpCode(), prefix, txnTime);
            LogUtil.I("惠支付撤销结果：" + responseStr);
            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            String message = jResult.getString("message");
            String error = jResult.getString("error");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            utilBean.setErrorMsg(BaseUtil.isNull(message) ? error : message);
        } catch (Exception ex) {
            LogUtil.w("惠支付撤销异常", ex);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("惠支付撤销异常");
        }
        return utilBean;
    }


    /**
     * 惠支付退款接口
     *
     * @param useTransid  未使用
     * @param freeRefund  退款类型标记
     * @param saleId      销售单号
     * @param outTradeNo  原支付订单号
     * @param fee         退款金额，单位元
     * @param centAmount  未使用
     * @param payType     支付方式编码
     * @return 退款结果
     */
    public static CommonBean hzfRefund(boolean useTransid, boolean freeRefund, String saleId, String
                                       outTradeNo, final double fee, long centAmount, String payType) {
        // useTransid and centAmount are not read. The refund number is the SNTP time as
        // yyMMddHHmmss plus a four-digit number: Math.random() * 9000 + 1000 lies in [1000,
        // 10000), and the int cast gives 1000 to 9999, so the number is always 16 characters. The
        // transaction time comes from the original trade number, and the IP choice is the same as
        // in syncHZFPay.
        CommonBean utilBean = new CommonBean();
        try {
            LogUtil.I("typeB: " + freeRefund);
            int refund_fee = (int) MathUtils.refinedCaculationMulti(fee, 100);

            long timeStamp = SntpTimeManager.getInstance().getSystemTime();

            // Locale.CHINA only fixes digit formatting. The format uses the default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
            LogUtil.I("-----惠支付退款接口");

            int num = (int) (Math.random() * 9000.0 + 1000.0);//四位随机数

            String refundNo = df.format(timeStamp) + num;

            String txnTime = getTimeStamp(outTradeNo);
            LogUtil.D("发起交易时间：" + txnTime);
            String ip = AppBaseData.getInstance().getPublicIp();
            ip = BaseUtil.isNull(ip) ? NetworkUtils.getIPAddress(true) : ip;
            String responseStr = PosApi.benefitRefund(ip, freeRefund, saleId, outTradeNo,
                    refund_fee, refundNo, AppBaseData.getInstance().getPosCode(),
                    AppBaseData.getInstance().getEmpCode(), payType, txnTime);
            LogUtil.I("惠支付退款结果：" + responseStr);

            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            if (!isSuccess) {
                utilBean.setErrorMsg(BaseUtil.handleErrorMsg(jResult, "惠支付退款"));
            }
            return utilBean;
        } catch (Exception e) {
            LogUtil.w("hzf refund error", e);
            utilBean.setNetError(true);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("惠支付退款异常，" + e.getMessage());
            return utilBean;
        }
    }


    /**
     * 惠支付退款（流水号）接口
     *
     * @param freeRefund 退款类型标记
     * @param saleId     销售单号
     * @param lsno       原交易流水号
     * @param fee        退款金额，单位元
     * @param centAmount 未使用
     * @param payType    支付方式编码
     * @return 退款成功时respCode为1，否则为0
     */
    public static WxAliTradeResult hzfRefundByCode(boolean freeRefund, String saleId, String lsno,
                                                   double fee, long centAmount, String payType) {

        // respCode is a raw 1 on success and 0 otherwise. Compare it with 1, not with CODE_SUCC,
        // which is 0. The refund number is the SNTP time as yyMMddHHmmss followed by "0000". On an
        // exception, the result is returned as far as it was filled, so a reply without
        // data.payCode still carries the respCode already set.
        WxAliTradeResult result = new WxAliTradeResult();
        try {
            int refund_fee = (int) MathUtils.refinedCaculationMulti(fee, 100);
            long timeStamp = SntpTimeManager.getInstance().getSystemTime();
            SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
            LogUtil.I("-----惠支付退款接口");
            String responseStr = PosApi.hzfRet(freeRefund, saleId, lsno, refund_fee, df.format(timeStamp) + "0000", AppBaseData.getInstance().getPosCode(),
                    AppBaseData.getInstance().getEmpCode(), payType);
            LogUtil.I("惠支付退款结果：" + responseStr);
            JSONObject jResult = new JSONObject(responseStr);
            // The server message is toasted before the outcome is checked. A reply without message
            // throws at this point, and nothing after it is set.
            AppHandler.showUIToast(jResult.getString("message"));
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            String dataStr = jResult.getString("data");
            JSONObject dataJson = new JSONObject(dataStr);
            result.setRespCode(isSuccess && "SUCCESS".equals(code) ? 1 : 0);
            result.setPayCode(dataJson.getString("payCode"));
            return result;
        } catch (Exception e) {
            LogUtil.w("hzf lsno refund error", e);
            return result;
        }
    }


    /**
     * 未知交易单次查询
     *
     * @param extraInfo 待查询的支付记录
     * @return 查询结果
     */
    public static WxAliTradeResult startQuery(SalesAndPayment extraInfo) throws Exception {

        // Runs one query per stored record, with no sleep, no loop and no cancellation check;
        // exceptions propagate to the caller. The result starts as QUERY_UNKNOWN, which is
        // returned as is for an empty extra field or a payment code that matches no channel. The
        // trade number comes from the "extra" key of the stored JSON and is null when that key is
        // absent.
        LogUtil.I("未知交易查询 ：" + extraInfo.getSale_code());

        WxAliTradeResult result = new WxAliTradeResult();
        result.setRespCode(CODE_QUERY_UNKNOWN);


        String pCode = extraInfo.getPayment_code();
        String extra = extraInfo.getExtraInfo();

        if (BaseUtil.isNull(extra)) {
            return result;
        }
        JSONObject extraJson = new JSONObject(extra);
        String outTradeNo = extraJson.has("extra") ? extraJson.getString("extra") : null;

        //微信查询
        if (PosPayment.isWX(pCode)) {
            String queryResult = PosApi.wxpayScanQuery(outTradeNo);
            JSONObject body = new JSONObject(queryResult);
            String orderStatus = body.getString("result");
            if (TextUtils.equals("SUCCESS", orderStatus)) {
                JSONObject jData = body.getJSONObject("data");
                // Unlike wxorderquery, this reads result_code and maps REVOKED to QUERY_FAIL
                // rather than QUERY_REVOKED. USERPAYING stays unknown so the record can be queried
                // again later.
                String tradeStatus = jData.getString("result_code");
                if (TextUtils.equals(tradeStatus, "USERPAYING")) {
                    result.setRespCode(CODE_QUERY_UNKNOWN);
                } else if (TextUtils.equals(tradeStatus, "SUCCESS")) {
                    result.setRespCode(CODE_QUERY_SUCC);
                } else if (TextUtils.equals(tradeStatus, "REVOKED")) {
                    result.setRespCode(CODE_QUERY_FAIL);
                } else {
                    result.setRespCode(CODE_QUERY_FAIL);
                }
            } else {
                LogUtil.I("接口返回失败");
                result.setRespCode(CODE_QUERY_FAIL);
                String message = body.getString("message");
                String error = body.getString("error");
                result.setErrMsg(BaseUtil.isNull(message) ? error : message);
            }
        }
        //支付宝查询
        else if (PosPayment.isZFB(pCode)) {
            String queryResult = PosApi.alipayQuery(outTradeNo);
            JSONObject body = new JSONObject(queryResult);
            String resultStatus = body.getString("result");
            if ("SUCCESS".equals(resultStatus)) {
                String alipayResult = body.getString("data");
                if ("ORDER_SUCCESS_PAY_INPROCESS".equals(alipayResult)) {
                    result.setRespCode(CODE_QUERY_UNKNOWN);
                } else if ("ORDER_SUCCESS_PAY_SUCCESS".equals(alipayResult)) {
                    result.setRespCode(CODE_QUERY_SUCC);
                } else {
                    result.setRespCode(CODE_QUERY_FAIL);
                }
            } else if ("FAILURE".equals(resultStatus)) {
                result.setRespCode(CODE_QUERY_FAIL);
                String message = body.getString("message");
                String error = body.getString("error");
                result.setErrMsg(BaseUtil.isNull(message) ? error : message);
            }
        }
        //惠支付查询
        else if (PosPayment.isHZF(pCode)) {

            String saleCode = extraInfo.getSale_code();
            String txnTime = getTimeStamp(outTradeNo);


            String responseStr = PosApi.benefitQuery(saleCode, outTradeNo,
                    AppBaseData.getInstance().getPosCode(),
                    AppBaseData.getInstance().getEmpCode(), pCode, txnTime);

            JSONObject resultJson = new JSONObject(responseStr);
            String code = resultJson.getString("code");

            if (resultJson.getBoolean("isSuccess")) {

                result.setRespCode(CODE_QUERY_SUCC);
                // Unlike jsonParseAndReport, orderCode, smartposChannelCode and smartposChannel
                // are all required here. A missing key throws to the caller instead of being
                // skipped.
                JSONObject jsonObject = resultJson.getJSONObject("data");
                result.setOrderNo(jsonObject.getString("orderCode"));
                result.setChannelCode(jsonObject.getString("smartposChannelCode"));
                result.setChannel(jsonObject.getString("smartposChannel"));
            } else if ("0002".equals(code)) { //结果仍未知
                result.setRespCode(CODE_QUERY_UNKNOWN);
            } else { //明确支付失败
                String message = resultJson.getString("message");
                String error = resultJson.getString("error");
                result.setRespCode(CODE_QUERY_FAIL);
                result.setErrMsg(BaseUtil.isNull(message) ? error : message);
            }
        }
        return result;
    }

    /**
     * 推单关单
     *
     * @param outTradeNo
     * @return
     */
    public static CommonBean snCancel(String outTradeNo) {
        // Same checks and message choice as wxCancel, through PosApi.snPayClose. Exceptions give a
        // fixed message without setting netError.
        CommonBean utilBean = new CommonBean();
        try {
            String responseStr = PosApi.snPayClose(outTradeNo);
            JSONObject jResult = new JSONObject(responseStr);
            boolean isSuccess = jResult.getBoolean("isSuccess");
            String code = jResult.getString("result");
            String message = jResult.getString("message");
            String error = jResult.getString("error");
            utilBean.setSuccess(isSuccess && "SUCCESS".equals(code));
            utilBean.setErrorMsg(BaseUtil.isNull(message) ? error : message);
        } catch (Exception ex) {
            LogUtil.w("推单关单异常", ex);
            utilBean.setSuccess(false);
            utilBean.setErrorMsg("推单关单异常");
        }
        return utilBean;
    }

    /**
     * Records a trade without trying to cancel it first. Cancel number and cancel status are empty
     * strings, not null as in startCancel. The insert runs synchronously on the caller's thread.
     * The amount is stored in cents, so 0.01 is saved as "1".
     */
    public static void saveUnknowTradeInfo(int cancelType,String cancelReason,final String payType, final double fee, final String origSaleNum, String origTransNum) {
        LogUtil.I("[保存异常支付记录]");
        String cancelNo = "";
        int centAmount = (int) MathUtils.refinedCaculationMulti(fee, 100);
        UnknowTradeInfo info = new UnknowTradeInfo();
        info.setRecordTime(SntpTimeManager.getInstance()
                .getFormatSystemTime());
        info.setPaymentCode(payType);
        info.setOrgOrderNo(origSaleNum);
        info.setCancelNo(cancelNo);
        info.setCancelStatus("");
        info.setGoodsInfo(origTransNum);
        info.setEmployee(AppBaseData.getInstance().getEmpName());
        info.setCent(String.valueOf(centAmount));
        info.setPurchaseType(cancelType);
        info.setBz1(AppBaseData.getInstance().getEmpId());
        info.setBz2("0");
        info.setPayWay(0);
        info.setBz3(cancelReason);
        new UnknownTradeDB(ApplicationUtil.getApp()).insert(info);
    }


}
