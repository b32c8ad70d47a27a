/*
 * Takes a payment QR code through creation, polling for the result, expiry and closing the order,
 * and keeps its progress in qrStep using the Step.TypeB values. startCreate asks
 * PosApi.hzfReceiptQr for a pay URL, draws it as a bitmap and stores its expiry. startTimer counts
 * that expiry down, so it only starts after a successful create. startQuery polls
 * PosApi.hzfQrQuery every two seconds until the server gives a final answer or the task is
 * cancelled. If the countdown ends while polling, the query is stopped, the order is closed
 * through startCancel and the QrProcess is asked to refresh. A close that is not confirmed is
 * stored as an UnknowTradeInfo row.
 */
package com.obberia.service.trade;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import com.obberia.api.PosApi;
import com.obberia.db.dao.UnknownTradeDB;
import com.obberia.db.entity.UnknowTradeInfo;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.QRUtils;

import org.json.JSONObject;

/**
 * 处理二维码查询手动取消等动作
 */
public class QrScanned {

    /**
     * queryInner sets one of these codes. Only CODE_QUERY_SUCC becomes a success result in
     * startQuery; the other two become error results, and CODE_QUERY_CANCEL marks a loop that
     * ended because the task was cancelled.
     */
    private static final int CODE_QUERY_SUCC = 1;
    private static final int CODE_QUERY_FAIL = 2;
    private static final int CODE_QUERY_CANCEL = 3;
    /**
     * The countdown's onFinish sets this and startQuery clears it. The query's onFailOrCancel
     * reads it to tell a stop caused by expiry, which only records B_QR_EXPIRED, from a real
     * failure, which calls queryFail.
     */
    private boolean timeExpire;

    /**
     * Builds an UnknowTradeInfo from qrParam, the signed-in employee and the SNTP time, then
     * inserts it through UnknownTradeDB. cancelOrder calls it on each path that does not confirm
     * the close. A non-positive insert result is not logged.
     */
    private void saveFailTrade() {
        UnknowTradeInfo info = new UnknowTradeInfo();
        info.setRecordTime(SntpTimeManager.getInstance().getFormatSystemTime());
        info.setPaymentCode(PosPayment.getPayHzf());

        info.setOrgOrderNo(qrParam.getOrderCode());
        info.setCancelNo("");
        info.setGoodsInfo(qrParam.getOwnGoodsJson());
        info.setEmployee(AppBaseData.getInstance().getEmpName());

        info.setCent(qrParam.getAmount());
        info.setCancelStatus("撤销失败或未知");
        info.setPurchaseType(0);

        info.setBz1(AppBaseData.getInstance().getEmpId());
        info.setBz2("0");
        info.setPayWay(1);
        info.setBz3(qrParam.getSaleCode());

        UnknowTradeInfo businessFailDBInfo = info;
        long res = new UnknownTradeDB(ApplicationUtil.getApp()).insert(businessFailDBInfo);
        if (res > 0) {
            LogUtil.I("插入异常数据成功");
        }
    }

    /**
     * qrStep -1 matches no Step.TypeB constant. Polling is stopped separately through stopQuery;
     * after destroy, query callbacks still set qrStep but notify no one, because qrProcess is
     * null.
     */
    public void destroy() {
        this.qrProcess = null;
        qrStep = -1;
        stopTimer();
    }

    /**
     * Returns a Step.TypeB value, or -1 after destroy.
     */
    public int getQrStep() {
        return qrStep;
    }

    /**
     * Request fields for one QR payment, passed to PosApi for create, query and close.
     * saveFailTrade also copies orderCode, amount, saleCode and ownGoodsJson into the stored
     * record.
     */
    public static class ReceiptQRParam {

        private String accountCode;
        private String posCode;
        private String empCode;
        private String orderCode;
        private String saleCode;
        private String amount;
        private String title;
        private String goodsInfo;
        private String userIp;
        private String goodsJson;
        private String ownGoodsJson;

        public String getOwnGoodsJson() {
            return ownGoodsJson;
        }

        public void setOwnGoodsJson(String goodsDetail) {
            this.ownGoodsJson = goodsDetail;
        }

        public String getAccountCode() {
            return accountCode;
        }

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public String getPosCode() {
            return posCode;
        }

        public void setPosCode(String posCode) {
            this.posCode = posCode;
        }

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSaleCode() {
            return saleCode;
        }

        public void setSaleCode(String saleCode) {
            this.saleCode = saleCode;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(String goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        public String getUserIp() {
            return userIp;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public String getGoodsJson() {
            return goodsJson;
        }

        public void setGoodsJson(String goodsJson) {
            this.goodsJson = goodsJson;
        }
    }

    /**
     * Set by startCreate. checkoutHZFLink, cancelOrder and saveFailTrade all read it, so they
     * depend on startCreate having run first.
     */
    private ReceiptQRParam qrParam;

    /**
     * Callbacks to the screen showing the code: the create outcome, the final query outcome, and
     * refreshQR when the code expires while it is being polled.
     */
    public interface QrProcess {
        public void createQrSuc(Bitmap bitmap);

        public void createQrFail(String msg);

        public void querySuc(WxAliTradeResult data);

        public void queryFail(String msg);

        public void refreshQR();
    }

    /**
     * Current listener: startCreate replaces it and destroy clears it. The create success callback
     * only notifies a listener that is still this one.
     */
    private QrProcess qrProcess;
    /**
     * Kept so stopQuery can cancel it; queryInner's loop ends once this task reports that it is
     * cancelled.
     */
    private CtrlTask queryTask;

    /**
     * The countdown reads it to decide whether expiry has to stop a running query and close the
     * order.
     */
    private int qrStep;//0 creating, 1 create suc,2 create fail,3 query,4 query cancel,5 query succ,6 query fail,7 query unknow,8 expire,9 cancel suc,10 cancel fail
    private CountDownTimer countDownTimer;
    /**
     * Expiry in milliseconds from the last successful create, for example an expire of "120" gives
     * 120000. It stays zero until then, and startTimer will not start while it is zero.
     */
    private long qrExpireMills;

    /**
     * Stores process and param and sets B_QR_CREATING. The task then fetches the pay URL and draws
     * it into a square bitmap 250 dp wide; on success the expiry is stored before the bitmap goes
     * to the caller.
     */
    public void startCreate(ReceiptQRParam param, QrProcess process) {
        this.qrProcess = process;
        this.qrParam = param;
        qrStep = Step.TypeB.B_QR_CREATING;
        CtrlTask<ReturnMessage> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<ReturnMessage>() {
            @Override
            public CtrlResult<ReturnMessage> doWork() {
                try {
                    // Any exception from the request, the JSON parsing or the drawing lands in the
                    // catch below and becomes one generic error text.
                    ReturnMessage returnMessage = checkoutHZFLink();
                    if (returnMessage.isSuccess) {
                        int width = ConvertUtils.dp2px(250);
                        Bitmap bitmap = QRUtils.createQRCodeBitmap(returnMessage.getQrUrl(), width);
                        returnMessage.setBitmap(bitmap);
                        return CtrlResult.createSuccessResult(returnMessage);
                    } else {
                        // The server's message field, not its error field, is the text later
                        // passed to createQrFail.
                        return CtrlResult.createErrorResult(returnMessage.getMessage());
                    }
                } catch (Exception e) {
                    LogUtil.w("get hzf qr pay url fail", e);
                    return CtrlResult.createErrorResult("获取收款码支付链接异常");
                }
            }
        }, new CtrlTask.ICtrlResp<ReturnMessage>() {
            @Override
            public void onSuccess(CtrlResult<ReturnMessage> result) {
                // The expire text is taken as seconds, so "300" gives 300000 ms for the countdown.
                qrStep = Step.TypeB.B_QR_CREATE_SUC;
                // 有效时间的毫秒数
                qrExpireMills = Integer.parseInt(result.getData().getExpire()) * 1000;
                // 只通知仍然是当前回调的调用方
                if (process != null && process == qrProcess) {
                    process.createQrSuc(result.getData().getBitmap());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<ReturnMessage> result) {
                // On failure or cancel, the caller passed to this startCreate call is notified,
                // whether or not it is still qrProcess.
                qrStep = Step.TypeB.B_QR_CREATE_FAIL;
                if (process != null) {
                    process.createQrFail(result.getRespMsg());
                }
            }
        });
        ctrlTask.exec();
    }


    /**
     * Needs qrExpireMills from a successful create; while it is zero this only logs and returns,
     * and nothing counts down.
     */
    public void startTimer() {
        if (qrExpireMills == 0) {
            LogUtil.E("QR有效时间错误请检查");
            return;
        }
        // 过期时间长度
        countDownTimer = new CountDownTimer(qrExpireMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.I("attention please,qr time expire");
                // stopQuery below makes queryInner return CODE_QUERY_CANCEL, which leads to
                // onFailOrCancel. Setting this flag first makes that path record B_QR_EXPIRED
                // instead of calling queryFail.
                timeExpire = true;
                // Only a code that is still being polled gets closed and refreshed. A paid or
                // failed query has already stopped this timer, and in any other step expiry just
                // sets the flag.
                if (qrStep == Step.TypeB.B_QR_QUERYING) {
                    stopQuery();
                    startCancel();
                    if (qrProcess != null) {
                        qrProcess.refreshQR();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Resets timeExpire so that only an expiry during this query counts. Success reports the trade
     * data and stops the countdown. A failure not caused by expiry calls queryFail and stops it. A
     * stop caused by expiry only sets B_QR_EXPIRED. Polling uses param, while create and close use
     * qrParam.
     */
    public void startQuery(final ReceiptQRParam param) {
        qrStep = Step.TypeB.B_QR_QUERYING;
        timeExpire = false;
        CtrlTask<WxAliTradeResult> task = new CtrlTask<>(new CtrlTask.ICtrlWork<WxAliTradeResult>() {
            @Override
            public CtrlResult<WxAliTradeResult> doWork() {
                WxAliTradeResult result = queryInner(param);
                if (result.getRespCode() == CODE_QUERY_SUCC) {
                    return CtrlResult.createSuccessResult(result);
                } else {
                    return CtrlResult.createErrorResult(result.getErrMsg());
                }
            }
        }, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> result) {
                qrStep = Step.TypeB.B_QR_PAY_SUC;
                if (qrProcess != null) {
                    qrProcess.querySuc(result.getData());
                }
                stopTimer();
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> result) {
                if (!timeExpire) {
                    qrStep = Step.TypeB.B_QR_PAY_FAIL;
                    if (qrProcess != null) {
                        qrProcess.queryFail(result.getRespMsg());
                    }
                    stopTimer();
                } else {
                    qrStep = Step.TypeB.B_QR_EXPIRED;
                }
            }
        });
        // Stored before exec so that isCancelled in queryInner sees this task; with queryTask
        // still null the loop would end before the first poll.
        queryTask = task;
        task.exec();
    }


    /**
     * Requests cancellation of the current query. queryInner sees it at its next loop check. The
     * task object is kept, so isCancelled keeps returning true afterwards.
     */
    public void stopQuery() {
        if (queryTask != null) {
            queryTask.cancel(true);
        }
    }

    /**
     * True when no query task exists, so queryInner never polls without a task that could cancel
     * it.
     */
    private boolean isCancelled() {
        if (queryTask == null) return true;
        return queryTask.isCancelled();
    }

    /**
     * Pause before every poll, including the first, so the server is asked at most once per 2
     * seconds.
     */
    private static final long TIMEMILLS_DELAY_QUERY = 2000;

    /**
     * Loops until the task is cancelled: sleep, query, then either return CODE_QUERY_SUCC with the
     * order number and channel fields when isSuccess is true, or return CODE_QUERY_FAIL with a
     * message for any code other than "0002". Code "0002" and any exception (network, JSON, a
     * missing field) lead to another round 2 seconds later.
     */
    private WxAliTradeResult queryInner(ReceiptQRParam receiptQRParam) {
        WxAliTradeResult result = new WxAliTradeResult();
        while (!isCancelled()) {
            try {
                Thread.sleep(TIMEMILLS_DELAY_QUERY);
                String resp = PosApi.hzfQrQuery(receiptQRParam);
                JSONObject jo = new JSONObject(resp);
                // code is read before isSuccess, so a response without a code field throws and is
                // polled again even if it reports success.
                String code = jo.getString("code");
                if (jo.getBoolean("isSuccess")) {
                    result.setRespCode(CODE_QUERY_SUCC);
                    JSONObject jsonData = jo.getJSONObject("data");
                    String orderNo = jsonData.getString("orderNo");
                    result.setOrderNo(orderNo);

                    String smartposChannelCode = jsonData.getString("smartposChannelCode");
                    result.setChannelCode(smartposChannelCode);
                    String smartposChannel = jsonData.getString("smartposChannel");
                    result.setChannel(smartposChannel);
                    return result;
                } else {
                    if ("0002".equals(code)) {
                        // 支付中继续查询
                        LogUtil.I("继续查询支付结果");
                    } else {
                        String errMsg = jo.getString("message");
                        String error = jo.getString("error");
                        result.setRespCode(CODE_QUERY_FAIL);
                        // The message field takes priority; error is used only when
                        // BaseUtil.isNull rejects message.
                        if (BaseUtil.isNull(errMsg)) {
                            errMsg = error;
                        }
                        result.setErrMsg(errMsg);
                        return result;
                    }
                }
            } catch (Exception e) {
                // Catching here keeps polling going through errors; in that case only cancellation
                // ends the loop.
                LogUtil.w("hzf query error", e);
            }
        }
        LogUtil.I("stop qr query");
        // Reached only after cancellation; startQuery turns this into an error result.
        result.setRespCode(CODE_QUERY_CANCEL);
        result.setErrMsg("stop qr query");
        return result;
    }

    /**
     * Requests a pay link for qrParam. isSuccess, error and message must be present or org.json
     * throws; expire and payUrl are filled only when data is present and not JSON null.
     */
    public ReturnMessage checkoutHZFLink() throws Exception {
        String resp = PosApi.hzfReceiptQr(qrParam);
        JSONObject jo = new JSONObject(resp);
        ReturnMessage message = new ReturnMessage();
        message.setSuccess(jo.getBoolean("isSuccess"));
        message.setError(jo.getString("error"));
        message.setMessage(jo.getString("message"));
        if (!jo.isNull("data")) {
            JSONObject jsonData = jo.getJSONObject("data");
            message.setExpire(jsonData.getString("expire"));
            message.setQrUrl(jsonData.getString("payUrl"));
        }
        return message;
    }

    /**
     * Sets B_QR_QUERY_CANCEL, then the callbacks set B_QR_CANCEL_SUC or B_QR_CANCEL_FAIL.
     * cancelOrder has already stored any unconfirmed close before those callbacks run.
     */
    public void startCancel() {
        qrStep = Step.TypeB.B_QR_QUERY_CANCEL;
        CtrlTask ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                if (cancelOrder()) {
                    return CtrlResult.createSuccessResult();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                qrStep = Step.TypeB.B_QR_CANCEL_SUC;
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                qrStep = Step.TypeB.B_QR_CANCEL_FAIL;
            }
        });
        ctrlTask.exec();
    }

    /**
     * Returns true only when isSuccess is true and result equals "SUCCESS". A rejected answer or
     * any exception calls saveFailTrade once and returns false. Example: isSuccess true with
     * result "FAIL" is stored and returns false.
     */
    private boolean cancelOrder() {
        LogUtil.I("发起撤销");
        try {
            String resp = PosApi.closeHzfQrOrder(qrParam);
            JSONObject jsonObject = new JSONObject(resp);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            boolean result = "SUCCESS".equals(jsonObject.getString("result")) ? true : false;
            if (isSuccess && result) {
                LogUtil.I(qrParam.getOrderCode() + "订单已经撤销成功");
                return true;
            } else {
                LogUtil.I(qrParam.getOrderCode() + "订单撤销失败，保存异常记录");
                saveFailTrade();
                return false;
            }
        } catch (Exception e) {
            LogUtil.w("qr cancel fail", e);
            LogUtil.I(qrParam.getOrderCode() + "订单撤销异常结果未知，保存异常记录");
            saveFailTrade();
        }
        return false;
    }


    /**
     * Create-step result: the server flags and text from checkoutHZFLink, plus the bitmap that
     * startCreate draws from qrUrl. expire stays as the server's seconds text until onSuccess
     * parses it.
     */
    public static class ReturnMessage {

        private Bitmap bitmap;
        private boolean isSuccess;
        private String message;
        private String error;
        private String expire;
        private String qrUrl;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public String getQrUrl() {
            return qrUrl;
        }

        public void setQrUrl(String qrUrl) {
            this.qrUrl = qrUrl;
        }
    }
}
