package com.obberia.cpos.util;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import com.obberia.bean.CommonBean;
import com.obberia.bean.CouponBean;
import com.obberia.bean.CouponVerificateRet;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.Coupon;
import com.obberia.service.trade.FaceValueCard;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs points, coupon and face value card payments against the current bill held in curCash. UI
 * comes from the activity behind weakReference.
 */
public class FtrAggPayUtil {
    private JFPayDialog jfPayDialog;

    private boolean isQuick;
    private HaveChooseCashingMessage curCash;

    private WeakReference<PosMainActivity> weakReference;

    private String memberToken;

    private String bonousToken;

    private double mAmt;

    /**
     * 积分、优惠券、面值卡支付
     */
    private void payByJF(final double amt, final Payment p, final int type) {
        // This field is shared with the confirm handler, which overwrites it from the dialog.
        this.mAmt = amt;
        LogUtil.I("payByJF：" + type);
        // Points can pay a bill only once. Any existing payment with the same code blocks a second
        // one.
        if (PosPayment.isJF(p.getPayment_code())) {
            List<SalesAndPayment> salesAndPayments = curCash.getSapList();
            for (int i = 0; i < salesAndPayments.size(); i++) {
                if (salesAndPayments.get(i).getPayment_code().equals(p.getPayment_code())) {
                    LogUtil.E("不支持多次积分支付");
                    AppHandler.showUIToast("积分支付只能使用一次");
                    return;
                }
            }
        }
        jfPayDialog = new JFPayDialog(getWeakReference());
        jfPayDialog.setPosMainActivity(getWeakReference());


        jfPayDialog.setChooseCashingMessage(curCash);
        jfPayDialog.setPayType(type);
        if(!FlavorUtil.isHSJ()) {
            jfPayDialog.setLoginedMem(curCash.getMs1());
            jfPayDialog.setmAmt(amt);
        }
        jfPayDialog.show();
        jfPayDialog.updateMember(curCash.getMs());



        // While the IoT link reports success, the face member view is hidden and the
        // hide-member-info message is sent.
        if(IotUtil.getInstance().isSuccess()) {
            jfPayDialog.getTvFaceMember().setVisibility(View.GONE);
            IotUtil.getInstance().sendhideMemberInfo(false);
        }

        jfPayDialog.setOkOnClick(view -> {
            // 积分支付、优惠券、面值卡支付共用此方法
            // 支付回传
            // 0：优惠券回传
            // 1：积分支付回传
            // 2：面值卡支付回传

            LogUtil.I("payByJF：点击确定");
            // The button is disabled before any check so a second tap cannot start a parallel
            // payment. Branches that let the cashier retry enable it again.
            jfPayDialog.setBtnEnble(false);
            if (ButtonUtils.isFastDoubleClick(18263)) {
                LogUtil.I("jf dialog is fast click return");
                jfPayDialog.setBtnEnble(true);
                return;
            }
            // Coupons and face value cards leave here for their own flows. Every other type
            // continues into the points logic below.
            if (type == 0) {
                LogUtil.D("进行优惠券核销");
                consumeCoupon(jfPayDialog,jfPayDialog.getCardCode(), mAmt,p);
                return;
            } else if (type == 2) {
                LogUtil.D("进行面值卡核销");
                queryFaceVaueCard(jfPayDialog,jfPayDialog.getCardCode(), jfPayDialog.getMzkToken(), mAmt,p);
                return;
            }
            p.setCardCode(jfPayDialog.getCardCode());
            p.setPwd(jfPayDialog.getPWD());
            final long vipId = jfPayDialog.getVipId();

            // In the HSJ flavor the points value passed on is the payment's total amount, not a
            // figure computed from the rate.
            final double finalTotalScore = p.getTotalAmount();

            if(FlavorUtil.isHSJ()) {// 该版本需要再重新去查询一下会员信息

                MemberAction.getMemberShipWrapper(jfPayDialog.getCardCode(), null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership data) {
                        if(data == null) {
                            jfPayDialog.setBtnEnble(true);
                            AppHandler.showUIToast("会员信息查询失败!");
                            return;
                        }
                        // The card face number from the fresh lookup replaces whatever code was
                        // typed into the dialog.
                        p.setCardCode(data.getCardFaceNum());
                        jfInner(jfPayDialog, finalTotalScore, mAmt, p, String.valueOf(vipId), data);
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> errorMsg) {
                        AppHandler.showUIToast("会员信息查询失败!");
                        jfPayDialog.setBtnEnble(true);
                    }
                });

                return;
            }

            double score = jfPayDialog.getScore();
            LogUtil.D("jf score : " + score);

            String code = jfPayDialog.getCardCode();
            LogUtil.D("code:" + code);
            Membership baseMem = jfPayDialog.getLoginedMem();

            boolean correctMem = false;// 判定当前会员是校验过
            if (code != null && baseMem != null
                    && (code.equals(baseMem.getPhone()) || code
                    .equals(baseMem.getCardNo()))) {
                correctMem = true;
            }

            // A zero rate, or a code that matches neither the logged-in member's phone nor card
            // number, means the member is not verified. The dialog queries the member again and
            // the button is re-enabled so the cashier can confirm once more.
            if (score == 0 || !correctMem) {
                jfPayDialog.queryMem(jfPayDialog.getCardCode());
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // The amount is re-read from the dialog, so the amount shown there drives the
            // calculation instead of the amt passed in.
            mAmt = jfPayDialog.getmAmt();
            // needScore is the number of points the full amount needs: mAmt times the per-unit
            // rate. For example, 12.5 yuan at 100 points per yuan needs 1250 points.
            double needScore = MathUtils.refinedCaculationMulti(mAmt, score);
            double remainScore = jfPayDialog.getRemainScore();
            if(remainScore <= 0) {
                AppHandler.showUIToast("积分为0，无法抵扣");
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // 积分支付金额限制
            if(baseMem.getMg().getScorePayLimit() > 0 && mAmt > baseMem.getMg().getScorePayLimit()) {
                AppHandler.showUIToast("满" + baseMem.getMg().getScorePayLimit() + "才能使用积分支付");
                return;
            }
            // 需要进行积分支付开关状态判断
            if(baseMem.getMg().getScorePayState() == 2) {
                AppHandler.showUIToast("积分支付已关闭");
                return;
            }

            // 最大最小使用积分限制
            Double pointsMax = baseMem.getMg().getScorePayMax();
            Double pointsMaxPercent = baseMem.getMg().getScorePayMaxPercent();
            Double pointsMin = baseMem.getMg().getScorePayMin();
            Double pointsMinPercent = baseMem.getMg().getScorePayMinPercent();

            double maxScore = Double.MAX_VALUE; // 最大值设为无穷大
            double minScore = Double.MIN_VALUE; // 最小值设为小
            // An absolute limit wins over a percentage limit. The percentage form is realPrice ×
            // percent/100 × scoreUsage, so a real price of 200 at 10 percent with a usage of 100
            // gives a cap of 2000 points. With neither set, maxScore stays at Double.MAX_VALUE.
            if(pointsMax == null && pointsMaxPercent == null) { // 绝对值 & 百分比最大都为空 最大值为无穷大
                maxScore = Double.MAX_VALUE;
            } else if(pointsMax != null) { // 绝对值最大值优先
                maxScore = pointsMax;
            } else { // 百分比最大值如果设置
                double percent = pointsMaxPercent / 100;
                maxScore = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), percent, baseMem.getMg().getScoreUsage());
            }
            // The minimum follows the same rules as the maximum. An absolute minimum wins, and a
            // percentage minimum is scaled by the real price and scoreUsage.
            if(pointsMin == null && pointsMinPercent == null) { // 绝对值 & 百分比最小都为空 最小值不限制
                minScore = Double.MIN_VALUE;
            } else if(pointsMin != null) { // 绝对值最小值优先
                minScore = pointsMin;
            } else { // 百分比最小值如果设置
                double percent = (pointsMinPercent / 100);
                minScore = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), percent, baseMem.getMg().getScoreUsage());
            }

            // Conflicting limits leave no usable points range, so payment stops here.
            if(minScore > maxScore) {
                AppHandler.showUIToast(weakReference.get().getString(R.string.score_err_out));
                jfPayDialog.setBtnEnble(true);
                return;
            }

            if(remainScore < minScore) {// 小于最小使用积分
                AppHandler.showUIToast("使用积分至少为" + BaseUtil.removeUselessZeroAfterDot(minScore));
                jfPayDialog.setBtnEnble(true);
                return;
            }

            // Whichever is lower, the cap or the member's balance, bounds the payment. If
            // needScore exceeds it, quick mode refuses outright. Otherwise the cashier is offered
            // a partial payment for what that bound can cover.
            if(remainScore > maxScore) {// 大于最大积分使用限制
                if(needScore > maxScore) {
                    if(isQuick) {
                        AppHandler.showUIToast("可支付积分不足,请使用其他支付方式");
                        return;
                    }

                    // realM is the money the capped points can pay. For example, a cap of 1000
                    // points at 100 points per unit covers 10.
                    double realM = MathUtils.refinedCaculationDivi(maxScore, score, 2, 1);
                    Membership mem = jfPayDialog.getLoginedMem();
                    showTipDialog(jfPayDialog, mAmt, realM, maxScore, p, vipId, mem);
                    jfPayDialog.setBtnEnble(true);
                    return;
                }
                Membership mem = jfPayDialog.getLoginedMem();
                jfInner(jfPayDialog, needScore, mAmt, p, String.valueOf(vipId), mem);
                return;
            } else {
                if (needScore > remainScore) {
                    if(isQuick) {
                        AppHandler.showUIToast("可支付积分不足,请使用其他支付方式");
                        return;
                    }

                    // 计算出余额可支持的实付金额
                    double realM = MathUtils.refinedCaculationDivi(remainScore, score, 2, 1);
                    Membership mem = jfPayDialog.getLoginedMem();
                    showTipDialog(jfPayDialog, mAmt, realM, remainScore, p, vipId, mem);
                    jfPayDialog.setBtnEnble(true);
                    return;
                }

                Membership mem = jfPayDialog.getLoginedMem();
                jfInner(jfPayDialog, needScore, mAmt, p, String.valueOf(vipId), mem);
            }
        });
        jfPayDialog.setScanOnClick(view -> {
            // Sunmi mini models scan with the built-in scanner, and iMin opens the camera with
            // request code 200. Other devices do nothing.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });

    }


    private void queryFaceVaueCard(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double mAmt,Payment payment) {
        LoadingDialog  mLoadingDialog = new LoadingDialog(getWeakReference(), getWeakReference().getString(R.string.current_paying_waiting));
        mLoadingDialog.show();
        new CtrlTask<>(() -> {
            try {
                // 查询面值卡余额
                double faceVaueBalance= FaceValueCard.query(cardCode);
                LogUtil.D("面值卡余额：" + faceVaueBalance);
                // A negative balance counts as a failed lookup, while zero is a valid result that
                // onSuccess handles.
                if(faceVaueBalance >= 0) {
                    return CtrlResult.createSuccessResult(faceVaueBalance);
                }else {
                    return CtrlResult.createErrorResult("面值卡信息查询失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("面值卡查询异常");
            }
        }, new CtrlTask.ICtrlResp<Double>() {
            @Override
            public void onSuccess(CtrlResult<Double> ret) {
                double faceVaueBalance = ret.getData();
                // A balance covering the full amount pays it in full. A zero balance is refused.
                // Anything in between offers a partial payment.
                if(faceVaueBalance >= mAmt) { // 卡内余额大于支付金额 进行核销
                    faceVaueCardPay(jfPayDialog, cardCode, mzkToken, mAmt, payment, mLoadingDialog);
                }else { // 卡内余额不足
                    if(faceVaueBalance == 0.00) { // 余额为0 不能使用
                        mLoadingDialog.dismiss();
                        DialogShowManager.show("卡内余额为0元,请使用其他支付方式", getWeakReference());
                    }else { // 余额不足
                        mLoadingDialog.dismiss();
                        checkFaceCard(jfPayDialog, cardCode, mzkToken, mAmt, faceVaueBalance,payment);
                    }
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Double> errMsg) {
                mLoadingDialog.dismiss();
                AppHandler.showUIToast(errMsg.getRespMsg());
            }
        }).exec();

    }

    private void checkFaceCard(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double amt, double faceVaueBalance,Payment payment) {
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        String message =  String.format("卡内余额不足,应支付%s元,卡内余额可支付%s元,是否使用可用余额支付部分?",amt,faceVaueBalance);
        tipDialog.setContent(message);
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            LoadingDialog  mLoadingDialog = new LoadingDialog(getWeakReference(), getWeakReference().getString(R.string.current_paying_waiting));
            mLoadingDialog.show();
            // Only the card balance is consumed here, and the rest of the bill is left for another
            // payment method.
            faceVaueCardPay(jfPayDialog, cardCode, mzkToken, faceVaueBalance, payment, mLoadingDialog);

        });

    }

    private void faceVaueCardPay(JFPayDialog jfPayDialog, String cardCode, String mzkToken, double faceVaueBalance,Payment payment,LoadingDialog mLoadingDialog) {

        new CtrlTask<>(() -> {
            try {
                //进行临时账单更新
                CashTempBillUtil.getInstance()
                        .onAddOrUpdate(curCash, payment, faceVaueBalance, cardCode, mzkToken, isQuick);

                // 面值卡消费
                CommonBean commonBean = FaceValueCard.consumeMZK(cardCode,payment.getId(), String.valueOf(faceVaueBalance), curCash.getBillCode(), mzkToken);
                if (commonBean.isSuccess()) { // 面值卡核销成功
                    // 查询面值卡余额
                    double faceVaueBalanceNew= FaceValueCard.query(cardCode);
                    LogUtil.D("面值卡余额：" + faceVaueBalanceNew);
                    curCash.setFaveValueDesipot(faceVaueBalanceNew);
                    // extra carries the card code, while orderCode and otherCode1 both carry the
                    // mzkToken.
                    Map<String,String> extraMap = new HashMap<>();
                    extraMap.put("extra",cardCode);
                    extraMap.put("orderCode", mzkToken);
                    extraMap.put("otherCode1", mzkToken);

                    // 进行本地结账栈更新
                    GeneralController.addPaymentOrCash(
                            curCash, 1, faceVaueBalance,
                            payment, null, extraMap,getWeakReference().getmCommandManager()
                    );


                    return CtrlResult.createSuccessResult();
                }else {
                    return CtrlResult.createErrorResult(commonBean.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtil.w("exception", e);
                return CtrlResult.createErrorResult("面值卡支付异常");
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                if(jfPayDialog != null) {
                    jfPayDialog.dismiss();
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                mLoadingDialog.dismiss();
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                AppHandler.showUIToast(voidCtrlResult.getRespMsg());
            }
        }).exec();




    }

    /**
     * 优惠券核销
     */
    private void consumeCoupon(DialogInterface dialog,String couponCode, double amt, Payment payment) {
        LogUtil.I("券号：" + couponCode);
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(getWeakReference());
        progressBarDialog.show();
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                try {
                    List<SalesAndPayment> sapList = curCash.getSapList();
                    CouponBean couponBean = Coupon.query(couponCode);
                    // Only one cardType 3 coupon may be active per bill. Existing coupon payments
                    // are checked by the cardType in their extraInfo JSON.
                    if(couponBean != null && couponBean.getData().getCardType() == 3) { // 检测当前已生效的支付中是否存在折扣券
                        if(sapList != null && !sapList.isEmpty()) {
                            for(SalesAndPayment sap : sapList) {
                                if(PosPayment.isYHQ(sap.getPayment_code())) {
                                    String extraInfo = sap.getExtraInfo();
                                    try {
                                        JSONObject jsonObject = new JSONObject(extraInfo);
                                        if(jsonObject.has("cardType") && "3".equals(jsonObject.getString("cardType"))) {
                                            return CtrlResult.createErrorResult("检测到当前存在生效折扣券,无法同时生效多张");
                                        }
                                    } catch (JSONException e) {
                                        // Unparseable extraInfo is logged and skipped, not treated
                                        // as a discount coupon.
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                    //进行临时账单更新
                    CashTempBillUtil.getInstance()
                            .onAddOrUpdate(curCash, payment, amt, couponCode, memberToken, bonousToken, isQuick,false);
                    CouponVerificateRet ret = Coupon.validate(couponCode, amt,
                            curCash.getBillCode());
                    if (ret.isSuccess()) {
                        // The amount the server returns as deducted, not amt, is what gets added
                        // to the bill's payments.
                        double finalPayAmount = ret.getFinalPayAmount();//实际抵扣金额
                        LogUtil.D("--优惠金额:" + finalPayAmount);
                        LongSumAmount lsa = ret.getLsa();
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("extra", couponCode);
                        // This cardType is the key the discount-coupon check above reads from
                        // extraInfo.
                        extraMap.put("cardType", String.valueOf(ret.getCardType()));
                        GeneralController.addPaymentOrCash(
                                curCash, 1, finalPayAmount,
                                payment, lsa, extraMap,getWeakReference().getmCommandManager()
                        );
                        return CtrlResult.createSuccessResult();
                    }
                    return CtrlResult.createErrorResult(ret.getErrorMsg());
                } catch (Exception e) {
                    LogUtil.w("coupon pay fail", e);
                    return CtrlResult.createErrorResult("优惠券支付异常");
                }
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> voidCtrlResult) {
                progressBarDialog.dismiss();
                if(dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> voidCtrlResult) {
                progressBarDialog.dismiss();
                // On failure the temporary bill is written again with only the current bill.
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                AppHandler.showUIToast(voidCtrlResult.getRespMsg());
            }
        }).exec();
    }
    /* 现有积分无法支持当前所需抵扣金额,询问是否使用积分支付部分金额
     * */
    private void showTipDialog(JFPayDialog dialog, double amt, double dAmt, double needScore, Payment p, long vipId, Membership ms) {
        TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        // dAmt is the money the available or capped points can cover, and amt is the full amount
        // due.
        tipDialog.setContent("应支付" + amt + "元，积分可支付"+ dAmt+ "元，是否使用该积分支付该账单部分金额？");
        tipDialog.setOKText("是");
        tipDialog.setCancelText("否");
        // Declining partial payment also closes the points dialog.
        tipDialog.setOnClickCancel(view -> {
            tipDialog.dismiss();
            dialog.dismiss();
        });
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
            // Accepting pays only the reduced amount dAmt using the limited number of points.
            jfInner(dialog, needScore, dAmt, p, String.valueOf(vipId), ms);
        });
    }

    private void jfInner(JFPayDialog parent, double needScore, double amt, Payment p, String vipId, Membership ms) {
        // HSJ always skips the password. Other flavors skip it only when the member has no trading
        // password.
        if(FlavorUtil.isHSJ()) {// 该版本不进行交易密码验证
            jf(parent, needScore, amt, p, vipId, ms);
            return;
        }
        String password_for_trading = ms.getPassword_for_trading();
        if (!BaseUtil.isNull(password_for_trading)) {

            CustomDialog dialog = new CustomDialog(getWeakReference());
            dialog.show();
            dialog.setOkOnClick(view -> {
                String content;
                try {
                    content = dialog.getContent();
                } catch (NumberFormatException ignored) {
                    return;
                }
                if (content.equals(password_for_trading)) {
                    dialog.dismiss();
                    jf(parent, needScore, amt, p, vipId, ms);
                } else {
                    DialogShowManager.show("密码错误!", getWeakReference());
                }
            });
            dialog.setXText();
            dialog.setTitle(getWeakReference().getString(R.string.input_psd));
            dialog.setEditHint(getWeakReference().getString(R.string.input_six_psd));
        } else {
            jf(parent, needScore, amt, p, vipId, ms);// 直接进行积分支付
        }
    }

}
