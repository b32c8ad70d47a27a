/*
 * Runs stored-value card payments, their result polling, cancellation and refunds, plus points
 * refunds and adjustments, by building request payloads, sending them through PosApi and reading
 * the JSON replies. Static methods each make one request and report through a CommonBean, a
 * boolean, an int code or the raw reply, while the instance methods add background work on
 * CtrlTask. startPayAtSelf calls pay and, if the request throws, starts a two-minute UI-thread
 * timer and enters the blocking query loop, which resends the payment request every three seconds
 * until it succeeds or stop sets the shared stopQuery flag. The HSJ flavor adds order, card and
 * password fields to requests and records trade details on success, and the SY calls fetch a sign
 * from PosApi.syVipSign before the real request.
 */
package com.obberia.service.trade;

import android.os.CountDownTimer;

import com.obberia.api.PosApi;
import com.obberia.bean.CommonBean;
import com.obberia.bean.MemberPayResult;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.SYSign;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.EncodeUtils;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 储值卡支付及轮询查询
 *
 */
public class MemberCard {

    /**
     * Set by stop and never cleared, so once an instance is stopped every later query call returns
     * the cancelled result without sending a request; the loop also reads it to discard a success
     * that arrives after stop.
     */
    private boolean stopQuery = false;
    /**
     * Becomes true only when query sees a successful reply and is never reset, so it reports
     * whether any poll on this instance succeeded.
     */
    private boolean querySuc = false;

    /**
     * Latest task started by startQuery or startPayAtSelf, kept so stop can cancel it; stop clears
     * it after cancelling.
     */
    private CtrlTask queryTask;
    /**
     * Two-minute countdown built on the UI thread by startTimerAtSelf; its expiry calls stop,
     * which ends the query loop.
     */
    private CountDownTimer selfTimer;

    /**
     * 发出储值支付请求，返回支付结果
     *
     * @param mainVipId 总部会员ID
     * @param machineOrderCode 支付流水号
     * @param needPay  金额
     * @param payment  付款方式
     * @return 支付结果
     */
    public static CommonBean pay(String mainVipId, String machineOrderCode, double needPay, Membership member, Payment payment, String saleCode, String token) throws Exception{
        CommonBean result = new CommonBean ();
        // A missing member returns a failed result before any request is sent, so payment is left
        // unchanged.
        if(member == null){
            LogUtil.E("member is null，attention please");
            result.setErrorMsg("会员信息为空");
            result.setSuccess(false);
            return result;
        }

        LogUtil.I("储值支付单号：" + machineOrderCode);

        //储值支付方式的卡号可能是用户输入的手机尾号或会员ID，这里统一使用会员检索出来的卡号
        payment.setCardCode(member.getCardFaceNum());
        // vipId in the payload is the member's local id as text, mainVipId is sent alongside it,
        // and machineOrderCode is written only when the HSJ flavor adds its extra fields.
        String json = construcParamJson(mainVipId, needPay, payment, String.valueOf(member.getId()), saleCode, machineOrderCode);
        String paySuc = PosApi.uploadVipGlide(json, token);
        LogUtil.D("储值支付结果：" + paySuc);

        // A reply that is not JSON, or that lacks isSuccess or result, throws from here to the
        // caller; startPayAtSelf relies on that throw to switch to polling.
        JSONObject jObj = new JSONObject(paySuc);
        boolean isSuccess = jObj.getBoolean("isSuccess");
        boolean isSuccess2 = "SUCCESS".equals(jObj.getString("result"));
        // Both checks must pass: isSuccess true with a result other than SUCCESS still counts as a
        // failure and takes the else branch.
        if(isSuccess && isSuccess2){
            result.setSuccess(true);
            //HSJ 版本需要记录交易信息
            if(FlavorUtil.isHSJ()){
                result.setPwd(payment.getPwd());
                result.setCardCode(payment.getCardCode());

                String data = jObj.getString("data");
                Gson gson = new Gson();
                MemberPayResult ret = gson.fromJson(data, MemberPayResult.class);
                // The sale date is read from SntpTimeManager when the reply arrives, not from the
                // server reply; only the serial number is taken from data.
                result.setOldSaleDate(SntpTimeManager.getInstance().getYearMTime());
                result.setRetSerinalNo(ret.getRetSerinalNo());
                result.setOrderCode(machineOrderCode);
            }
        }
        else{
            LogUtil.E("储值支付失败");
            result.setSuccess(false);
            String defaultError = "储值支付失败";
            // getString throws when message is missing, even in the HSJ flavor, where the value is
            // then replaced by error.
            String msg = jObj.getString("message");
            //HSJ 版本的错误信息在 error 里面
            if (FlavorUtil.isHSJ()){
                msg = jObj.getString("error");
            }
            // When BaseUtil.isNull reports the chosen message empty, the generic failure text is
            // stored instead.
            if(BaseUtil.isNull(msg)) msg = defaultError;
            result.setErrorMsg(msg);
        }
        return result;
    }

    /**
     * 发出 SY 会员储值支付请求，返回支付结果
     *
     * @param machineOrderCode 支付流水号
     * @param member  会员
     * @param payment  付款方式
     * @param goodsList 商品列表
     * @return 支付结果
     */
    public static CommonBean syPay(String machineOrderCode, Membership member, Payment payment,String goodsList) throws Exception{
        CommonBean result = new CommonBean ();
        if(member == null){
            LogUtil.E("member is null，attention please");
            result.setErrorMsg("会员信息为空");
            result.setSuccess(false);
            return result;
        }

        LogUtil.I("储值支付单号：" + machineOrderCode);

        payment.setCardCode(member.getCardFaceNum());
        // Type "2" is passed as the request type, and couponId and pay_sn are sent empty for a new
        // payment.
        Map pramas=construcSYParamJson(goodsList, member,payment, "2");
        /*进行签名验证*/
        String sign_json = PosApi.syVipSign(pramas);
        Gson gson = new Gson();
        SYSign sysign=gson.fromJson(sign_json, SYSign.class);
        pramas.put("sign",sysign.getData().getSign());//添加签名

        String buy_json = PosApi.syVipPay(pramas);
        JSONObject jObj = new JSONObject(buy_json);
        // This endpoint signals success with code 1; any other code is a failure whose msg is
        // converted by EncodeUtils.unicodeToCn before it is stored.
        int code = jObj.getInt("code");
        if(code==1){
            String data = jObj.getString("data");
            JSONObject jObj2 = new JSONObject(data);
            result.setSuccess(true);
            result.setPwd("");
            result.setAccess_token(member.getAccess_token());
            // The coupon id is turned into text by concatenation, so a null coupon id is stored as
            // the text null.
            result.setCouponId(member.getCouponId()+"");
            result.setCardCode(member.getCardFaceNum());
            result.setOldSaleDate(jObj2.getString("add_time"));
            result.setOrderCode(machineOrderCode);
            result.setRetSerinalNo(jObj2.getString("order_id"));

            result.setCard_remainder(jObj2.getString("card_remainder"));//储值余额字段
            result.setMember_integral(jObj2.getString("member_integral"));//会员积分字段
            result.setGive_integral_num(jObj2.getString("give_integral_num"));//赠送积分字段
        }
        else{
            String msg = jObj.getString("msg");
            msg= EncodeUtils.unicodeToCn(msg);
            result.setSuccess(false);
            result.setErrorMsg(msg);
        }
        return result;
    }

    /**
     * 停止查询
     */
    public void stop(){
        LogUtil.I("停止查询");
        // The flag is set before the task is cancelled, so the loop exits at its next check even
        // if the task keeps running.
        stopQuery = true;
        if(queryTask != null){
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    /**
     * 储值支付查询是否查到成功结果
     */
    public boolean isQuerySuc() {
        return querySuc;
    }

    /**
     * 发起储值撤销
     * @param vipId 会员ID
     * @param saleCode 订单号
     * @param token 会话token
     * @param cardCode 卡号
     * @param orderCode 支付单号
     * @param listener 结果回调
     */
    public void asyncCancel(final String vipId, final String saleCode, final String token, final String cardCode, final String orderCode, final CtrlTask.ICtrlResp<String> listener){
        new CtrlTask<>(new CtrlTask.ICtrlWork<String>(){

            @Override
            public CtrlResult<String> doWork() {
                // cancel returns 1 on success, 0 when the server refuses and 9 when the request or
                // parsing failed; each value maps to its own message below.
                int ret = MemberCard.cancel (vipId, saleCode, token, cardCode, orderCode);
                LogUtil.I("储值撤销结果：" + ret);
                // A new trade bill code is generated for every outcome and returned as the result
                // data, failures included.
                String cancelCode = BaseUtil.genarateTradeBillCode ();
                if(ret == 1){
                    return CtrlResult.createSuccessResult("撤销成功，余额已回退，请重新支付", cancelCode);
                }
                else if(ret == 0){
                    // Both non-success branches use code 0, so the listener can tell them apart
                    // only by the message.
                    return CtrlResult.createResult(0, "储值支付失败，撤销失败，请重新支付", cancelCode);
                }
                else{
                    return CtrlResult.createResult(0, "未查询到结果，请手动核对储值余额是否正确", cancelCode);
                }
            }

        }, listener).exec();
    }

    /**
     * 交易结果查询
     */
    public void startQuery(final String mainVipId, final double needPay, final String vipId, final Payment payment, final String saleCode, final String token, final String orgOrderCode, CtrlTask.ICtrlResp<CommonBean> listener){
        CtrlTask task = new CtrlTask<>(new CtrlTask.ICtrlWork<CommonBean>() {
            @Override
            public CtrlResult<CommonBean> doWork () {
                // Runs the blocking query loop on the task's worker, so this task ends only on a
                // success, an interrupt or stop.
                CommonBean res = MemberCard.this.query(mainVipId, needPay, vipId, payment, saleCode, token, orgOrderCode);
                if(res.isSuccess()){
                    return CtrlResult.createSuccessResult(res);
                }
                else{
                    //用-3这个code，让业务层走查询流程
                    return CtrlResult.createResult(-3, res.getErrorMsg(), null);
                }
            }

        }, listener);
        // queryTask is assigned after exec, so a stop made in between cancels no task but still
        // ends the loop through stopQuery.
        task.exec();
        queryTask = task;
    }

    /**
     * 阻塞式查询，查询返回表示支付结束，不需要再次判断结果
     */
    public CommonBean query(String mainVipId, double needPay, String vipId, Payment payment, String saleCode, String token, String orgOrderCode){
        CommonBean result = new CommonBean();

        //当未调用stop方法时，循环查询
        while(!stopQuery){
            try{
                Thread.sleep(3 * 1000);
            }
            catch(InterruptedException e){
                LogUtil.w("mem interupt", e);
                result.setSuccess(false);
                result.setErrorMsg("查询取消");
                return result;
            }

            try{
                // Each poll builds and sends the same payload as pay, with orgOrderCode as the
                // order code and a fresh timestamp.
                String json = construcParamJson(mainVipId, needPay, payment, vipId, saleCode, orgOrderCode);
                String paySuc = PosApi.uploadVipGlide(json, token);
                JSONObject obj = new JSONObject(paySuc);
                // Unlike pay, only isSuccess is checked, and a success read after stop is ignored,
                // so a stopped caller never receives a late success.
                if(obj.getBoolean("isSuccess") && !stopQuery){
                    LogUtil.I("储值支付查询成功，本次支付成功");
                    querySuc = true;
                    result.setSuccess(true);
                    //HSJ 版本需要记录交易信息
                    if(FlavorUtil.isHSJ()){
                        result.setPwd(payment.getPwd());
                        result.setCardCode(payment.getCardCode());

                        String data = obj.getString("data");
                        Gson gson = new Gson();
                        MemberPayResult ret = gson.fromJson(data, MemberPayResult.class);
                        result.setOldSaleDate(SntpTimeManager.getInstance().getYearMTime());
                        result.setRetSerinalNo(ret.getRetSerinalNo());
                        result.setOrderCode(orgOrderCode);
                    }
                    return result;
                }
            }
            catch(Exception e){
                //连接或解析异常时继续查询
                LogUtil.w("memcard query exception", e);
            }
        }

        //走到这里说明已调用stop
        //返回失败，错误消息是查询取消
        result.setSuccess(false);
        result.setErrorMsg("查询取消");
        return result;
    }

    /**
     * 单次查询，返回支付是否成功
     */
    public static boolean singleQuery(String mainVipId, double needPay, String vipId, Payment payment, String saleCode, String token, String orgOrderCode) throws Exception {
        // A single poll with no retry: failures throw to the caller, and only isSuccess decides
        // the result.
        String json = construcParamJson(mainVipId, needPay, payment, vipId, saleCode, orgOrderCode);
        String paySuc = PosApi.uploadVipGlide(json, token);
        JSONObject obj = new JSONObject(paySuc);
        return obj.getBoolean("isSuccess");
    }


    //-----------------------------自动查询相关逻辑-----------------------------

    /**
     * 发起储值支付，异常时转为查询，结果在listener
     * @param saleCode 订单号
     * @param token 会话token
     */
    public void startPayAtSelf(final HaveChooseCashingMessage currentChoose, final double wallet, final String orderCode, final double needPay, final Membership member, final Payment payment, final String saleCode, final String token, CtrlTask.ICtrlResp<Void> listener){
        // The head-office member id comes from the current cashing choice, while the local member
        // id comes from member.
        final String mainVipId = String.valueOf(currentChoose.getVipId());
        CtrlTask task = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork () {
                try{
                    // pay throws on network or parse errors but returns a failed result for a
                    // refusal; only the thrown case goes on to polling.
                    CommonBean payRes =  pay(mainVipId, orderCode, needPay, member, payment, saleCode, token);

                    //判断支付结果
                    if(payRes.isSuccess()){
                        // The local wallet balance is reduced by the paid amount through
                        // MathUtils.refinedCaculationSubt before the bill is written, e.g. 100
                        // minus 30.5 leaves 70.5.
                        member.setWallet_balance(MathUtils.refinedCaculationSubt(member.getWallet_balance(), needPay));
                        saveBill(currentChoose, wallet, needPay, token, payRes, payment);
                        return CtrlResult.createSuccessResult();
                    }
                    else{
                        return CtrlResult.createErrorResult(payRes.getErrorMsg());
                    }
                }
                catch (Exception e){
                    LogUtil.w("开始储值查询", e);
                    //支付请求异常，可能已支付成功，转为查询
                    startTimerAtSelf();
                    CommonBean payRes = query(mainVipId, needPay, String.valueOf(member.getId()), payment, saleCode, token, orderCode);
                    // Cancels the countdown once polling returns, so it does not call stop after
                    // polling has already ended.
                    stopSelfTimer();
                    if(payRes.isSuccess()){
                        member.setWallet_balance(MathUtils.refinedCaculationSubt(member.getWallet_balance(), needPay));
                        saveBill(currentChoose, wallet, needPay, token, payRes, payment);
                        return CtrlResult.createSuccessResult();
                    }
                    else{
                        return CtrlResult.createErrorResult(payRes.getErrorMsg());
                    }
                }
            }
        });
        task.setResponse(listener);
        task.exec();
        // Stored so stop can cancel this payment task as well; a newer task replaces the older
        // reference.
        queryTask = task;
    }

    private void stopSelfTimer(){
        // Does nothing while no timer has been built yet.
        if(selfTimer != null){
            selfTimer.cancel();
        }
    }

    private void startTimerAtSelf(){
        // The timer is built on the UI handler so the CountDownTimer gets that thread's looper;
        // the worker thread calling this method does not wait for it.
        AppHandler.getUIHandler().post(()->{
            // Counts two minutes (120000 ms) in one-second ticks; the ticks do nothing, and only
            // the finish matters.
            selfTimer = (new CountDownTimer(2 * 60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    LogUtil.I("attention please,member query time expire");
                    MemberCard.this.stop();
                }
            }).start();
        });
    }

    /**
     * 查询完成后写单
     * @param currentChoose
     * @param wallet_balance
     * @param needPay
     * @param wechat_paydata
     * @param payRes
     */
    private void saveBill(HaveChooseCashingMessage currentChoose, double wallet_balance, double needPay, String wechat_paydata, CommonBean payRes, Payment payment) {
        //进行下单操作
        Map extras = new HashMap();
        // The value passed as wechat_paydata, which is the session token when called from
        // startPayAtSelf, is stored under extra.
        extras.put("extra", wechat_paydata);
        //HSJ 版本需要
        if(FlavorUtil.isHSJ()){
            // HSJ bills carry the trade details recorded by pay or query, plus the payment's total
            // and paid amounts as text.
            extras.put("orderCode", payRes.getOrderCode());
            extras.put("cardCode", payRes.getCardCode());
            extras.put("password", payRes.getPwd());
            extras.put("oldSaleDate", payRes.getOldSaleDate());
            extras.put("retSerinalNo", payRes.getRetSerinalNo());
            extras.put("totalAmount", payment.getTotalAmount() + "");
            extras.put("amount", payment.getPayAmount() + "");
        }

        GeneralController.addPaymentOrCash(currentChoose, 1, needPay, payment, null, extras, null);
    }


    //-----------------------------一些静态的调接口逻辑-----------------------------

    //储值退款
    public static CommonBean refund(String machineOrderCode, String saleDate, String oldCardCode, String fee, String retSerinalNo, String token) {
        CommonBean result = new CommonBean ();
        try{
            //退款日期 格式为 yyyy-MM-dd HH:mm:ss
            String backDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
            // Operator and store fields come from AppBaseData, so they describe whoever is logged
            // in when the refund runs.
            String refundResult = PosApi.backMemberCard(machineOrderCode, saleDate, oldCardCode, fee, retSerinalNo, backDate, AppBaseData.getInstance().getEmpName(),AppBaseData.getInstance().getTenantId(),AppBaseData.getInstance().getBranchId(),AppBaseData.getInstance().getBranchName(), token);
            JSONObject jsonObject= new JSONObject(refundResult);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            boolean isSuccess2 = "SUCCESS".equals(jsonObject.getString("result"));
            // Success needs both flags; when isSuccess is true but result is not SUCCESS, the
            // result fails with no error message set.
            result.setSuccess(isSuccess && isSuccess2);
            if(!isSuccess){
                String error = BaseUtil.handleErrorMsg(jsonObject, "储值退款");
                result.setErrorMsg(error);
            }
            if(result.isSuccess()){
                // The data object is attached only on success; a missing data key throws and is
                // reported as a network error by the catch below.
                result.setBundle(jsonObject.getJSONObject("data"));
            }
        }
        catch (Exception e){
            // Every exception, including a JSON parse error, is flagged as a network error with
            // the exception text appended.
            result.setNetError(true);
            LogUtil.w("mem refund exception", e);
            result.setSuccess(false);
            result.setErrorMsg("储值退款异常，" + e.getMessage());
        }

        return result;
    }


    //SY 会员退款
    public  static boolean hsjsyVipRet(String json){
        boolean isSuccess=false;
        try {
            JSONObject mJsonObject = new JSONObject(json);
            // The saved JSON must contain retSerinalNo and amount; the serial becomes orderId and
            // the amount becomes refund_money.
            String retSerinalNo = mJsonObject.getString("retSerinalNo");
            String amount = mJsonObject.getString("amount");
            Map map = new HashMap();
            map.put("orderId", retSerinalNo);
            map.put("refund_money", amount);

            /*进行签名验证*/
            String sign_json = PosApi.syVipSign(map);
            Gson gson = new Gson();
            SYSign sysign=gson.fromJson(sign_json, SYSign.class);
            // The sign reply uses code 0 for success, while the SY pay and refund replies use code
            // 1.
            if(sysign.getCode()==0){
                map.put("sign",sysign.getData().getSign());//添加签名
                String backPay_json = PosApi.syVipRetPay(map);
                JSONObject jObj2 = new JSONObject(backPay_json);
                int code2=jObj2.getInt("code");
                if(code2==1){
                    isSuccess=true;
                }else{
                    //退款失败
                    AppHandler.showUIToast(jObj2.getString("msg"));
                }
            }else{
                // Failures are shown to the user as toasts and return false; exceptions are only
                // logged.
                AppHandler.showUIToast("认证失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E("sy vip:" + e);
        }

        return isSuccess;
    }

    //储值退款
    public static String lsRefund(String mainVipId, String machineOrderCode, String saleDate, String oldCardCode, String token) {
        try{
            //退款日期 格式为 yyyy-MM-dd HH:mm:ss
            String backDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
            // Returns the raw reply for the caller to parse, or an empty string when the request
            // throws.
            String refundResult = PosApi.hsjVipRet(mainVipId, machineOrderCode, saleDate, oldCardCode, backDate, AppBaseData.getInstance().getEmpName(),AppBaseData.getInstance().getTenantId(),AppBaseData.getInstance().getBranchId(),AppBaseData.getInstance().getBranchName(), token);
            return refundResult;
        }
        catch (Exception e){
            LogUtil.w("mem refund exception", e);
        }

        return "";
    }

    //积分退款
    public static boolean jfRefund(RefundStatus status, String points, String machineOrderCode, String saleDate, String token) {
        try{
            // status is touched only on an exception, where its network-error flag is set if it is
            // not null; a refused refund returns false without marking it.
            String refundResult = PosApi.jfReturn(points, machineOrderCode, saleDate, token);
            JSONObject jsonObject= new JSONObject(refundResult);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            boolean isSuccess2 = "SUCCESS".equals(jsonObject.getString("result"));
            return isSuccess && isSuccess2;
        }
        catch (Exception e){
            if(status != null){
                status.setNetError(true);
            }
            LogUtil.w("mem refund exception", e);
        }

        return false;
    }

    /**
     * 取消积分交易
     */
    public static boolean jfCancel(String billCode){
        try{
            // Both isSuccess true and result SUCCESS are needed; any exception is logged and
            // returns false.
            String result = PosApi.jfCancel(billCode);
            JSONObject jsonObject= new JSONObject(result);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            boolean isSuccess2 = "SUCCESS".equals(jsonObject.getString("result"));
            return isSuccess && isSuccess2;
        }
        catch (Exception e){
            LogUtil.w("mem refund exception", e);
        }

        return false;
    }

    /**
     * 构造储值支付请求参数
     * amount：支付金额，字符串类型
     * paymentCode： 支付方式码
     * posPaymentId：支付方式id
     * cashier:收银员工id
     * saleCode	:订单号
     * guideId:默认传-1
     */
    private static String construcParamJson(String mainVipId, double needPay, Payment payment, String vipId, String saleCode, String machineOrderCode) throws  JSONException{
        // The payload is a JSON array holding a single order object, sent in its string form.
        JSONArray array = new JSONArray ();
        JSONObject object = new JSONObject();

        // needPay is sent as Java's text form of the double, e.g. 30.5 becomes "30.5" and 30
        // becomes "30.0".
        object.put("amount", String.valueOf(needPay));
        object.put("memo", "");
        object.put("paymentCode", payment.getPayment_code());
        object.put("saleCode", saleCode);
        // A single timestamp is read and used for both createAt and lastUpdateAt, so the two
        // always match.
        String time = SntpTimeManager.getInstance().getFormatSystemTime();
        object.put("createAt", time);
        object.put("cashier", AppBaseData.getInstance().getEmpId());
        object.put("posPaymentId", String.valueOf(payment.getId()));
        object.put("vipId", vipId);
        object.put("lastUpdateAt", time);
        object.put("createBy", AppBaseData.getInstance().getEmpName());
        // PayType, TransTerminal and guideId are fixed values in every request.
        object.put("PayType", 1);
        object.put("TransTerminal", 1);
        object.put("guideId", -1);
        object.put("mainVipId", mainVipId);

        //HSJ 版本附加单号、卡号、密码和总金额
        if(FlavorUtil.isHSJ()){
            object.put("orderCode", machineOrderCode);
            object.put("cardCode", payment.getCardCode());
            object.put("password", payment.getPwd());
            // totalAmount is put with whatever type getTotalAmount returns, not converted to text
            // as amount is.
            object.put("totalAmount", payment.getTotalAmount());
        }

        array.put(object);
        String result = array.toString();

        return result;
    }

    /**
     * SY 会员支付请求参数
     */
    private static Map construcSYParamJson(String goodsList,Membership member,Payment payment,String type) throws Exception{
        Map map = new HashMap();
        map.put("access_token", member.getAccess_token());
        map.put("goodsList", goodsList);
        // Amounts and the branch id are turned into text by concatenation, so a null branch id is
        // sent as the text null.
        map.put("goods_amount", "" + payment.getTotalAmount());
        map.put("order_amount", "" + payment.getPayAmount());
        map.put("shopId", "" + AppBaseData.getInstance().getBranchId());
        map.put("serialNumber", member.getCardFaceNum());
        map.put("type", type);
        // New payments send couponId and pay_sn empty, while construcSYVip fills them from saved
        // data.
        map.put("couponId", "");
        map.put("pay_sn", "");
        return map;
    }

    /**
     * 根据已保存的支付信息构造 SY 会员请求参数
     */
    public static Map construcSYVip(String json,String type) throws Exception{
        // Every key read here must exist in the saved JSON, or getString throws to the caller.
        JSONObject jsonObject = new JSONObject (json);
        Map map = new HashMap();
        map.put("access_token", jsonObject.getString("access_token"));
        map.put("goodsList", jsonObject.getString("goodsList"));
        map.put("goods_amount", jsonObject.getString("totalAmount"));
        map.put("order_amount", jsonObject.getString("amount"));
        // shopId is put as the branch id itself, not concatenated to text as in
        // construcSYParamJson.
        map.put("shopId", AppBaseData.getInstance().getBranchId());
        map.put("serialNumber", jsonObject.getString("cardCode"));
        map.put("type", type);
        map.put("couponId", jsonObject.getString("couponId"));
        // pay_sn is filled from the saved retSerinalNo.
        map.put("pay_sn", jsonObject.getString("retSerinalNo"));
        return map;
    }


    /**
     * 取消储值支付交易
     * @return 1 成功，0 失败，9 异常
     */
    public static int cancel(String vipId, String saleCode, String token, String cardCode, String orderCode) {
        try{
            String cancelParams;
            // The HSJ flavor cancels by card code and payment order code; other flavors cancel by
            // member id and sale code, with the tenant, branch and token.
            if(FlavorUtil.isHSJ()){
                cancelParams = PosApi.cancelVipPay(cardCode, orderCode);
            }
            else{
                cancelParams = PosApi.HYQBCancel(vipId, saleCode, AppBaseData.getInstance().getTenantId(),AppBaseData.getInstance().getBranchId(), token);
            }
            LogUtil.I("会员储值支付取消交易：" + cancelParams);
            JSONObject cancelResult= new JSONObject(cancelParams);
            boolean isSuccess = cancelResult.getBoolean("isSuccess");
            boolean isSuccess2 = "SUCCESS".equals(cancelResult.getString("result"));
            // 1 needs both isSuccess true and result SUCCESS; any other parsed reply gives 0, and
            // any exception falls through to 9.
            return (isSuccess && isSuccess2) ? 1 : 0;
        }
        catch (Exception e){
            LogUtil.w("member cancel exception", e);
        }

        return 9;
    }



    /**
     * 积分调整
     * @param adjustChoice
     * @param adjust_value
     * @param memberBean
     * @param isRefund
     * @param currentUserInfo
     * @return
     */
    public static boolean cancelJF(int adjustChoice, double adjust_value, Membership memberBean, String isRefund, String currentUserInfo) {
        String tenantId=AppBaseData.getInstance().getTenantId();
        String branchId=AppBaseData.getInstance().getBranchId();
        String cashier=AppBaseData.getInstance().getEmpId();
        String iAm=AppBaseData.getInstance().getEmpName();
        Date d = new Date();
        // The adjustment time is the device clock as a 14-digit yyyyMMddHHmmss string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            String result = PosApi.addIntegral(currentUserInfo,tenantId,branchId,cashier,adjustChoice,
                    String.valueOf(memberBean.getId()),iAm,isRefund,adjust_value,sdf.format(d));
            JSONObject jObj = new JSONObject(result);
            // Only isSuccess is checked here, not result.
            boolean isSuccess = jObj.getBoolean("isSuccess");
            return isSuccess;
        }
        catch (Exception e){
            LogUtil.w("积分调整失败", e);
        }

        return false;
    }

    /**
     * 整单退，积分撤销
     * @param user_json
     * @param thisBillJson
     * @return
     */
    public static boolean refundJiFen(String user_json, String thisBillJson) {
        try {
            LogUtil.D(thisBillJson);
            JSONObject jObj = new JSONObject(thisBillJson);
            // refundOrderCode holds points bill codes separated by semicolons, e.g. "A;B" gives
            // two revocation calls; split drops trailing empty entries, so "A;B;" also gives two.
            String jiBillCodes =  jObj.getString("refundOrderCode");
            String[] ss = jiBillCodes.split(";");
            boolean allSuc = true;
            for (int i = 0; i < ss.length; i++){
                String refundResult = PosApi.revocationJiFen(ss[i], user_json);
                JSONObject jsonObject= new JSONObject(refundResult);
                boolean isSuccess = jsonObject.getBoolean("isSuccess");
                // A failed code does not stop the loop, so later codes are still revoked and the
                // method returns false at the end.
                if(!isSuccess){
                    allSuc = false;
                }
            }

            return allSuc;
        }
        catch (Exception e){
            // An exception stops at the code that threw, leaving later codes untried, and the
            // method returns false.
            LogUtil.w("整单退积分失败", e);
        }
        return false;
    }

}
