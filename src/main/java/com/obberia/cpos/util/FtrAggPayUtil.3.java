package com.obberia.cpos.util;

import android.content.ContentValues;
import android.os.CountDownTimer;
import android.view.View;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.PayCallBack;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxPayUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import java.util.HashMap;

/**
 * 合作方聚合支付的专用功能
 */
public class FtrAggPayUtil {
    private String curOrderNum;//订单号
    private Payment curPayment;

    //倒计时
    protected CountDownTimer countDownTimer;
    //倒计时回调
    protected OnTimeOutCallBack onTimeOutCallBack;
    /**
     * Keyed by payment code; the value is the number of times that voucher was recorded on this
     * bill.
     */
    private HashMap<String,Integer> voucherMap;//代金券支付方式使用次数记录
    private TipDialog tipDialog;//显示当前支付状态
    private HzfWayChooseDialog hzfWayChooseDialog;
    private HaveChooseCashingMessage curCash;
    private SelfPayCallback selfPayCallback;
    /**
     * In the code shown, this only changes how a voucher that falls short is handled.
     */
    private boolean isQuick;//快捷收银还是聚合收银

    public interface OnTimeOutCallBack {
        /**
         * 支付倒计时结束后调用
         */
        void timeOutOnPay();
    }


    private void IotPay(final double amt, final TipDialog tipDialog,String ftoken,final Payment payment) {
        curPayment=payment;
        // The order number is tenant id, POS code and SNTP time joined as strings. For example,
        // "T1" + "02" + 123456 gives "T102123456". Both pay and the timeout cancel use this same
        // value.
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        curOrderNum = orderNum;//订单号
        String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
        String goodsCancelJson=BaseUtil.generateGoodsInfo(curCash);
        // The total is the bill's real price, while "fee" carries amt. The two can differ.
        payment.setTotalAmount(curCash.getRealPrice());
        final ContentValues cv = new ContentValues();
        cv.put("saleCode",curCash.getBillCode());
        cv.put("pCode",payment.getPayment_code());
        cv.put("authCode",ftoken);
        cv.put("fee",amt);
        cv.put("orderNum",orderNum);
        cv.put("goodsJson",goodsJson);
        cv.put("payType","");
        cv.put("faceType","");
        pay(cv,payment);
        // The timer and its dialog callbacks are set up on the UI thread after pay has been
        // called.
        AppHandler.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                tipDialog.setOnTimeOutCallBack(() -> {
                    LogUtil.I("支付时间到时");
                    tipDialog.stopTimer();
                    tipDialog.dismiss();
                    if (hzfWayChooseDialog!=null&&hzfWayChooseDialog.isShowing()){
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog!=null&&tipDialog.isShowing()){
                        tipDialog.dismiss();
                    }
                    ThirdPayUtil.cancelPay();
                    // The cancel uses the same order number and payment code that were sent to
                    // pay.
                    startCancel(payment.getPayment_code(),amt,orderNum,goodsCancelJson);
                });
                //显示倒计时
                tipDialog.startTimer();
            }
        });
    }

    /**
     * 处理自定义支付方式为代金券的情况
     * @param p 自定义支付方式对象
     */
    private void selfVoucherPay(Payment p) {
        //检查使用条件
        if (p.getVoucherUsageLimit()==1&&p.getVoucherUsageLimitAmount()>curCash.getRealPrice()){
            // Blocked only when the limit flag is 1 and the real price is below the threshold. For
            // example, a threshold of 50 with a price of 40 is refused.
            DialogShowManager.show("消费未满"+p.getVoucherUsageLimitAmount()+"元，无法支付！",getWeakReference());
            return;
        }
        //面值
        final double voucherCount = p.getVoucherCount();
        //判断是否超过总价
        if ((curCash.getHaveReceiveAmount() + voucherCount) > curCash.getRealPrice()) {//此代金券过多需要有零钱
            // The voucher plus what was already received goes over the real price. For example, 10
            // + 25 = 35 > 30, so the cashier must confirm that no change will be given.
            TipDialog dialog = new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("当前支付方式不支持找零，是否继续支付？");
            dialog.setCancelText("否");
            dialog.setOKText("是");

            dialog.setOnClickOk(view -> {
                dialog.dismiss();
                LongSumAmount amount = new LongSumAmount();
                amount.setIsLong(1);//收款有零钱
                //设置零钱
                amount.setLongCash(MathUtils.refinedCaculationSubt(voucherCount + curCash.getHaveReceiveAmount(), curCash.getRealPrice()));

                // Only the amount still due is recorded, not the face value. With a real price of
                // 30, 10 already received and a voucher of 25, it records 20 and sets change to 5.
                checkVoucherUsed(p
                        , MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount())
                        , amount);
            });
        }else if (isQuick&&(curCash.getHaveReceiveAmount() + voucherCount)<curCash.getRealPrice()) {
            // Only in quick mode is a voucher that falls short refused. In aggregate mode it is
            // recorded as a partial payment by the last branch.
            DialogShowManager.show(String.format("自定义支付方式(%s)为代金券类型,面值余额不足,请使用其他支付方式", p.getPayment_name()), getWeakReference());
        }else {
            // Reached when the voucher exactly covers the balance, or when it falls short outside
            // quick mode. Its full face value is recorded with no change.
            checkVoucherUsed(p, voucherCount, null);
        }
    }


    /**
     * 检查代金券使用次数
     */
    private void checkVoucherUsed(Payment p,double voucherValue,LongSumAmount lsa) {
        int voucherNum = p.getVoucherNum();
        LogUtil.I("单笔最大使用次数："+voucherNum);
        int useNum=0;//已使用次数
        // A limit of 0 means unlimited. It skips the count map entirely, so such uses are never
        // counted.
        if (voucherNum == 0) {//无限制
            saveVoucher(voucherValue,p,lsa);
            return;
        }
        // A payment code not yet in the map counts as zero uses.
        if (voucherMap!=null&&voucherMap.get(p.getPayment_code())!=null){
            useNum=voucherMap.get(p.getPayment_code());
        }
        LogUtil.I("当前使用次数："+useNum);
        // Uses are counted per payment code, and the count goes up only after saveVoucher is
        // started. With a limit of 2, the first and second uses pass and the third is refused.
        if (useNum<voucherNum){
            saveVoucher(voucherValue,p,lsa);
            useNum++;
            voucherMap.put(p.getPayment_code(),useNum);
        }else {
            TipDialog dialog=new TipDialog(getWeakReference());
            dialog.show();
            dialog.setContent("抱歉使用次数已达上限，无法继续使用");
            dialog.setOnClickOk(view -> dialog.dismiss());
        }
    }

    //使用代金券支付方式-提交到订单列表
    private void saveVoucher(final double amt,final Payment payment,LongSumAmount lsa){
        CtrlTask task = new CtrlTask<>(null, () -> {
            GeneralController.addPaymentOrCash(curCash, 1, amt, payment, lsa,null, getWeakReference().getmCommandManager());
            return null;
        });
        task.exec();
    }

    /**
     * 刷脸支付
     */
    private void wxFace(boolean isNewApi, double amt, final Payment prePosTempPayment) {
        final TipDialog dialog = new TipDialog(getWeakReference());
        dialog.show();
        dialog.setCancelStyle();
        dialog.setContent("交易金额" + amt + "元，请刷脸付款");
        dialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For HSJ, cancelling recomputes the bill's receivable amounts before the dialogs
                // close.
                if (FlavorUtil.isHSJ()) {
                    LogUtil.D("支付取消 还原抹零");
                    BaseUtil.caculateReceive(curCash);
                }
                dialog.dismiss();
                if (hzfWayChooseDialog!=null&&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if (tipDialog!=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
            }
        });
        // Built once before the branch, so pay, success bookkeeping and timeout cancel all refer
        // to the same order number.
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        // When isWxSusses is false, WxPayUtil.wxFace is used; otherwise getRawData is used. The
        // two callback sets behave the same.
        if (!MyResManager.getInstance().isWxSusses) {
            WxPayUtil.wxFace(isNewApi, amt, orderNum, new PayCallBack() {
                @Override
                public void paySuccess(String msg) {
                    // The bill is saved before the dialogs close.
                    cashAndSaveBill(false, null, amt, prePosTempPayment, orderNum, false,true);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payError(String msg) {

                }

                @Override
                public void payFail(String msg) {
                    AppHandler.showUIToast(msg);
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(msg, dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payStart() {

                }

                @Override
                public void getPayCode(String s) {
                    // The timeout callback and the timer are set on the UI thread. On timeout, the
                    // third-party pay is always cancelled. A cancel request for the order is sent
                    // only for non-HSJ flavors.
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setOnTimeOutCallBack(new OnTimeOutCallBack() {
                                @Override
                                public void timeOutOnPay() {
                                    stopTimer();
                                    ThirdPayUtil.cancelPay();
                                    if (!FlavorUtil.isHSJ()) {
                                        String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                                        // The payment code is read when the timer finishes, 40
                                        // seconds after it starts. By then the code set just below
                                        // has replaced it, so the cancel uses the rewritten code.
                                        startCancel(prePosTempPayment.getPayment_code(), amt, orderNum, goodsInfo);
                                    }
                                }
                            });
                            //启动倒计时
                            startTimer();
                        }
                    });
                    // HSJ in self mode and every non-HSJ flavor get the code from
                    // PosPayment.getPayHzf(). Only HSJ outside self mode gets "0X". The code is
                    // set before the ContentValues are built because "pCode" is read from it.
                    if (MyResManager.getInstance().isSelf()&&FlavorUtil.isHSJ()){
                        prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                    }else {
                        if (FlavorUtil.isHSJ()){
                            prePosTempPayment.setPayment_code("0X");
                        }else {
                            prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                        }
                    }
                    prePosTempPayment.setPayment_name("惠支付");
                    //生成订单信息
                    String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
                    final ContentValues cv = new ContentValues();
                    cv.put("saleCode",curCash.getBillCode());
                    cv.put("pCode",prePosTempPayment.getPayment_code());
                    cv.put("authCode",s);
                    cv.put("fee",amt);
                    cv.put("orderNum",orderNum);
                    cv.put("goodsJson",goodsJson);
                    // Face payment sends "2" for both payType and faceType, whereas IotPay sends
                    // empty strings.
                    cv.put("payType",2 + "");
                    cv.put("faceType",2+"");
                    pay(cv,prePosTempPayment);

                }

                @Override
                public void payloading() {
                }
            });
        } else {
            WxPayUtil.getRawData(isNewApi, amt, orderNum, new PayCallBack() {
                @Override
                public void paySuccess(String s) {
                    cashAndSaveBill(false, null, amt, prePosTempPayment, orderNum, false,true);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payError(String s) {

                }

                @Override
                public void payFail(String msg) {
                    AppHandler.showUIToast(msg);
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(msg, dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
                        hzfWayChooseDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }

                @Override
                public void payStart() {

                }

                @Override
                public void getPayCode(String s) {
                    AppHandler.getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setOnTimeOutCallBack(new OnTimeOutCallBack() {
                                @Override
                                public void timeOutOnPay() {
                                    stopTimer();
                                    ThirdPayUtil.cancelPay();
                                    if (!FlavorUtil.isHSJ()) {
                                        String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                                        startCancel(prePosTempPayment.getPayment_code(), amt, orderNum, goodsInfo);
                                    }
                                }
                            });
                            //启动倒计时
                            startTimer();
                        }
                    });
                    if (MyResManager.getInstance().isSelf()&&FlavorUtil.isHSJ()){
                        prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                    }else {
                        if (FlavorUtil.isHSJ()){
                            prePosTempPayment.setPayment_code("0X");
                        }else {
                            prePosTempPayment.setPayment_code(PosPayment.getPayHzf());
                        }
                    }
                    prePosTempPayment.setPayment_name("惠支付");
                    //生成订单信息
                    String goodsJson= BaseUtil.generateHzfGoodsJson(curCash);
                    final ContentValues cv = new ContentValues();
                    cv.put("saleCode",curCash.getBillCode());
                    cv.put("pCode",prePosTempPayment.getPayment_code());
                    cv.put("authCode",s);
                    cv.put("fee",amt);
                    cv.put("orderNum",orderNum);
                    cv.put("goodsJson",goodsJson);
                    cv.put("payType",2 + "");
                    cv.put("faceType",2+"");
                    pay(cv,prePosTempPayment);
                }

                @Override
                public void payloading() {

                }
            });
        }
    }


    /**
     * 设置支付超时回调
     *
     * @param onTimeOutCallBack 超时回调
     */
    public void setOnTimeOutCallBack(OnTimeOutCallBack onTimeOutCallBack) {
        // The callback is read when the timer finishes, so replacing it affects a timer that is
        // already running.
        this.onTimeOutCallBack = onTimeOutCallBack;
    }

    /**
     * 启动支付超时计时器
     */
    public void startTimer() {
        // Runs for 40000 ms with 1000 ms ticks, about 40 updates. The seconds shown are truncated,
        // so 39500 ms shows 39.
        countDownTimer = new CountDownTimer(40000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (hzfWayChooseDialog!=null) {
                    hzfWayChooseDialog.setContent("正在支付中，请稍等...." + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // With no callback set, the timer simply ends.
                if (onTimeOutCallBack != null) {
                    onTimeOutCallBack.timeOutOnPay();
                }
            }
        }.start();
    }


    /**
     * 取消支付超时计时器
     */
    public void stopTimer() {
        // Does nothing if startTimer was never called.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
