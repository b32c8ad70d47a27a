package com.obberia.cpos.widget;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.ZqBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.PromotionPresentRDialog;
import com.obberia.cpos.dialog.QuickPaymentDialog;
import com.obberia.cpos.dialog.WeightUnitDialog;
import com.obberia.cpos.dialog.WholeOrderDiscountDialog;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.FtrAggRetPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.User;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.calculate.CalculateUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationViewGroup extends RelativeLayout {

    private CashDeskViewGroup cashDesk;
    private GoodsViewGroup goodsViewGroup;
    private CashDialog cashDialog;

    private WeakReference<PosMainActivity> weakReference;

    public void popDiscount() {
        // The whole-order discount flow runs only after the logged-in employee passes the
        // permission check.
        AuthUtil.checkLoginEmpPermission(
                404,
                getContext(),
                this::mainDscOpt
        );
    }

    private void mainDscOpt() {
        HaveChooseCashingMessage curCash = MyResManager.getInstance().theCashingMessage;
        ContentValues cv = new ContentValues();
        cv.put("empMaxDsc", AppBaseData.getInstance().getEmpDscMax());
        cv.put("empMaxFavor", AppBaseData.getInstance().getEmpFavorMax());
        cv.put("isDsc", false);
        cv.put("isPop", true);

        // With isPop true this call only checks whether the dialog may open. Code 6 opens it; any
        // other code shows the description.
        ErrReporter er = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
        if (er.getErr() == 6) {
            Bundle bd = er.getBundle();
            // A missing bundle gives a max favor of 0.
            popFavorDialog(bd == null ? 0D : bd.getDouble("maxFavor"), curCash);
        } else {
            DialogShowManager.show(
                    er.getDescription(),
                    getContext()
            );
        }
    }

    private void popFavorDialog(double maxFavor, HaveChooseCashingMessage curCash) {
        // Base price is real price plus the current whole-order discount, so a new discount
        // replaces the old one rather than stacking. For example, 90 + 10 gives 100.
        double curPrice = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getMainYouhui());
        double zbzeOfLsAndHyzf = GoodsAndCashCenter.i().filterNotAllowDscGoods(curCash);
        WholeOrderDiscountDialog wodd = new WholeOrderDiscountDialog(getContext(), maxFavor, curPrice, zbzeOfLsAndHyzf);
        wodd.show();
        wodd.setTitle("整单优惠");
        wodd.setOkOnClick(
                v -> {
                    ContentValues cv = new ContentValues();
                    cv.put("num", wodd.getNumber());
                    cv.put("empMaxDsc", AppBaseData.getInstance().getEmpDscMax());
                    cv.put("empMaxFavor", AppBaseData.getInstance().getEmpFavorMax());
                    // Dialog position 0 means a discount rate. Positions 1 and 2 mean an amount,
                    // and position 2 also sends pos = 1.
                    cv.put("isDsc", wodd.getPosition() == 0);
                    cv.put("isPop", false);
                    cv.put("pos", wodd.getPosition() == 2 ? 1 : 0);
                    ErrReporter er = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
                    // Code 0 refreshes the desk and closes the dialog. Code 87 passes the same
                    // values to authorization. Any other code shows a message and leaves the
                    // dialog open.
                    if (er.getErr() == 0) {
                        double[] arr = er.getBundle().getDoubleArray("arr");
                        cashDesk.refreshAfterGoodsAdd(-1, arr, curCash,null);
                        wodd.dismiss();
                    } else if (er.getErr() == 87) {
                        go2Auth(wodd, er, wodd.getNumber(), wodd.getPosition() == 0, wodd.getPosition() == 2 ? 1 : 0, curCash);
                    }
                    else {
                        DialogShowManager.show(er.getDescription(), getContext());
                    }
                }
        );
    }

    public void hzfInner(String code, HaveChooseCashingMessage curCash, Payment payment) {
        GoodsAndCashCenter.i().checkPreJhtgPayAndNeedFinishCash(curCash,
                new CtrlTask.ICtrlResp<Boolean>() {
                    @Override
                    public void onSuccess(CtrlResult<Boolean> result) {
                        boolean isPreJhtgPayAndNeedFinishCash = result.getData();
                        showByParams(
                                isPreJhtgPayAndNeedFinishCash,
                                true,
                                code,
                                false,
                                false,
                                payment,
                                curCash
                        );
                    }

                    // On failure the check is only logged and showByParams is not called, so
                    // nothing is shown for this code.
                    @Override
                    public void onFailOrCancel(CtrlResult<Boolean> result) {
                        LogUtil.E("检测是否直接对前置团购券结账失败，跳过此步骤，报错信息: " + result.getRespMsg());
                    }
                });
    }

    private void startQuickPay(Payment payment, HaveChooseCashingMessage curCash, PosSaleTemp posSaleTemp) {
        HaveChooseCashingMessage cur = curCash;
        boolean restorePayRec = (posSaleTemp != null);
        boolean needCashNum = GoodsAndCashCenter.i().cashHasPreCheckoutItems(curCash);
        // A restored payment keeps its bill code so the member and points tokens read back from
        // posSaleTemp still match it. A new code is generated only when the cash has no
        // pre-checkout items or has no bill code yet.
        if (!restorePayRec && (!needCashNum || (BaseUtil.isNull(curCash.getBillCode())))) {
            String mTradeBillCode = BaseUtil.genarateTradeBillCode();
            LogUtil.I("流水号+1：" + mTradeBillCode);
            cur.setBillCode(mTradeBillCode);
        }
        LedShow(payment, cur);
        if (FlavorUtil.isHSJ()) {
            payment.setPayAmount(String.valueOf(cur.getRealPrice()));
            payment.setTotalAmount(cur.getRealPrice());
        }
        PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("DisCoupon", "hsj");
        if (posOpt != null) {
            String send = posOpt.getValue();
            // Coupons are flagged for sending only when DisCoupon is "YES" and the cash is not a
            // refund (retreat mode 0).
            if (!BaseUtil.isNull(send) && "YES".equals(send) && cur.getRetreatMode() == 0) {
                cur.setSendZQ(true);
            }
        }
        if (FlavorUtil.isHSJ()) {
            PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment.getPayment_code());
            if (payInfo != null) {
                String isWipeZero = payInfo.getIsWipeZero();
                // Wipe-zero is recalculated only when this payment's PayInfo enables it and the
                // refund rule below allows it. Receive is computed before the wipe-zero amount.
                if (Boolean.parseBoolean(isWipeZero)) { // 此支付抹零
                    if (isNotRefundOrIsRefundAndMoling(cur)) {
                        BaseUtil.caculateReceive(cur);
                        BaseUtil.caculateMoLing(cur);
                    }
                }
            }

            hsjInit(cur, payment);
        } else if (SharedPreferencesUtil.getInt(getContext(), "mr") == 2) {
            if (cur.getSapList().isEmpty()) {
                if (payment.isAllowML()) {
                    BaseUtil.caculateReceive(cur);
                    BaseUtil.caculateMoLing(cur);
                }
                startPay(payment, cur, posSaleTemp);
            } else {
                startPay(payment, cur, posSaleTemp);
            }
        } else {
            startPay(payment, cur, posSaleTemp);
        }
    }

    /**
     * Returns false for null. For a refund (mode 1) it returns true only when the RCut option is
     * "YES". Every other mode returns true.
     */
    private boolean isNotRefundOrIsRefundAndMoling(HaveChooseCashingMessage cur) {
        if (cur == null)
            return false;
        if (cur.getRetreatMode() == 1) { // 是退货
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("RCut", "hsj");
            if (posOpt != null) {
                String encunter = posOpt.getValue();
                if (!BaseUtil.isNull(encunter) && "YES".equals(encunter)) {
                    return true;// 退货才抹零
                }
            }
            return false; // 退货不抹零
        }
        return true;
    }

    private void hsjInit(HaveChooseCashingMessage curCash, Payment payment) {
        List<PromotionPresentR> mzPromotionPresentRS = new ArrayList<>();
        // The promotion list is filled in doWork and read in onSuccess. onSuccess sees it only
        // after doWork has returned.
        new CtrlTask<User>(new CtrlTask.ICtrlWork<User>() {
            @Override
            public CtrlResult<User> doWork() {
                Membership ms = curCash.getMs();
                // "*" is the card type passed when the cash has no membership.
                String cardNo = "*";
                if (ms != null) {
                    cardNo = ms.getTypeCode();
                }
                User mUser = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());
                // Refund mode skips the gift promotions query, so onSuccess goes straight to
                // startPay.
                if (!cashDesk.getSelectGoodsAdapter().isRefundMode()) {
                    List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                    List<PromotionPresentR> list = GoodsAndCashCenter.i().getPm().mzPrommotion(cardNo, haveChooseItems);
                    if (list != null) {
                        mzPromotionPresentRS.addAll(list);
                    }
                }
                return CtrlResult.createSuccessResult(mUser);
            }
        }, new CtrlTask.ICtrlResp<User>() {
            @Override
            public void onSuccess(CtrlResult<User> result) {
                if (mzPromotionPresentRS.size() != 0) {
                    PromotionPresentRDialog promotionPresentRDialog = new PromotionPresentRDialog(getContext(), mzPromotionPresentRS);
                    promotionPresentRDialog.show();
                    promotionPresentRDialog.setSelectOnClickListener(new PromotionPresentRDialog.SelectOnClickListener() {
                        @Override
                        public void onClick(ArrayList<HaveChooseItem> goodsDetail, double addPrice, double dscTotal) {
                            // startPay runs here only when the dialog returns at least one gifted
                            // item.
                            if (goodsDetail != null && goodsDetail.size() != 0) {
                                // The score flag and promotion code always come from the first
                                // promotion in the list. A "0" flag is copied onto both the
                                // existing items and the gifted ones.
                                String isScore = mzPromotionPresentRS.get(0).getIsScore();
                                if ("0".equals(isScore)) {
                                    List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                                    for (HaveChooseItem item : haveChooseItems) {
                                        item.getGoods().setIsScore(isScore);
                                    }
                                    for (HaveChooseItem item : goodsDetail) {
                                        item.getGoods().setIsScore(isScore);
                                    }
                                }
                                for (HaveChooseItem item : goodsDetail) {
                                    item.setPromotionCode(mzPromotionPresentRS.get(0).getPromotionCode());
                                }
                                curCash.getHaveChooseItems().addAll(goodsDetail);
                                curCash.setRealPrice(MathUtils.refinedCaculationAdd(curCash.getRealPrice(), addPrice));
                                // Discount becomes (discount − trunc) + (dscTotal − addPrice). For
                                // example, discount 5, trunc 0.3, dscTotal 10 and addPrice 2 give
                                // 4.7 + 8 = 12.7. Meanwhile total grows by 10 and real price by 2.
                                double discountPrice = MathUtils.hsjRefinedCaculationSub(curCash.getDiscountPrice(), curCash.getTrunc());
                                curCash.setTotalPrice(MathUtils.hsjRefinedCaculationAdd(curCash.getTotalPrice(), dscTotal));
                                discountPrice = MathUtils.refinedCaculationAdd(discountPrice, MathUtils.hsjRefinedCaculationSub(dscTotal, addPrice));
                                curCash.setDiscountPrice(discountPrice);
                                startPay(payment, curCash, null);
                            }
                        }

                        @Override
                        public void onClickFail() {
                            startPay(payment, curCash, null);
                        }
                    });
                } else {
                    startPay(payment, curCash, null);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<User> result) {
                startPay(payment, curCash, null);
            }
        }).exec();
    }

    private FtrAggRetPayUtil aggRetPayUtil;


    private void startPay(Payment payment, HaveChooseCashingMessage cloneCashF, PosSaleTemp posSaleTemp) {
        // HSJ refunds pay through FtrAggRetPayUtil. Every other cash goes through the group-buy
        // event step and then FtrAggPayUtil.
        if (FlavorUtil.isHSJ() && cloneCashF.getRetreatMode() == 1) {
            aggRetPayUtil = new FtrAggRetPayUtil();
            aggRetPayUtil.setContext(weakReference.get());
            aggRetPayUtil.setM(cloneCashF);
            // Refund token is tenant id + bill code + a random 0–9999. For example, tenant "T1",
            // bill "B7" and a draw of 42 give "T1B742". It is built fresh on every call.
            aggRetPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
            aggRetPayUtil.setVoucherMap(voucherMap);
            payment.setTotalAmount(cloneCashF.getRealPrice());
            aggRetPayUtil.startPay(payment, cloneCashF.getRealPrice());
        } else {
            // Both callbacks start the same payment, so a failed group-buy event step still
            // proceeds to pay.
            JHTGPayUtils.addPaymentByJhtgEventBean(cloneCashF
                    , new CtrlTask.ICtrlResp<Boolean>() {
                        @Override
                        public void onSuccess(CtrlResult<Boolean> result) {
                            // 开始支付
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setQuick(true);
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.setVoucherMap(voucherMap);
                            boolean restorePayRec = posSaleTemp != null;
                            // Restoring reuses the stored member token instead of drawing a new
                            // random suffix, so a retried payment carries the same token as the
                            // first attempt.
                            if (restorePayRec) {
                                aggPayUtil.setMemberToken(posSaleTemp.getMemberToken());
                            } else {
                                aggPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
                            }
                            if (PosPayment.isJF(payment.getPayment_code())) { // 是积分支付
                                if (restorePayRec) {
                                    String bousonToken = posSaleTemp.getJfToken();
                                    aggPayUtil.setBonousToken(bousonToken);
                                    LogUtil.I("恢复支付：积分支付防重标志：" + bousonToken);
                                } else {
                                    // The points token uses the branch code, not the tenant id.
                                    // Otherwise it is built the same way as the member token.
                                    String bousonToken = AppBaseData.getInstance().getBranchCode() + cloneCashF.getBillCode() + (int) (Math.random() * 10000);
                                    LogUtil.I("积分支付防重标志：" + bousonToken);
                                    aggPayUtil.setBonousToken(bousonToken);
                                }
                            }
                            // Only the unpaid remainder is charged here, not the full real price.
                            // Refunds above pass the full real price instead.
                            double currentAmount = CalculateUtils.calculateUnpayAmount(cloneCashF);
                            aggPayUtil.startPay(payment, currentAmount, posSaleTemp, restorePayRec);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Boolean> result) {
                            // 开始支付
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setQuick(true);
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(cloneCashF);
                            aggPayUtil.setVoucherMap(voucherMap);
                            boolean restorePayRec = posSaleTemp != null;
                            if (restorePayRec) {
                                aggPayUtil.setMemberToken(posSaleTemp.getMemberToken());
                            } else {
                                aggPayUtil.setMemberToken(AppBaseData.getInstance().getTenantId() + cloneCashF.getBillCode() + (int) (Math.random() * 10000));
                            }
                            if (PosPayment.isJF(payment.getPayment_code())) { // 是积分支付
                                if (restorePayRec) {
                                    String bousonToken = posSaleTemp.getJfToken();
                                    aggPayUtil.setBonousToken(bousonToken);
                                    LogUtil.I("恢复支付：积分支付防重标志：" + bousonToken);
                                } else {
                                    String bousonToken = AppBaseData.getInstance().getBranchCode() + cloneCashF.getBillCode() + (int) (Math.random() * 10000);
                                    LogUtil.I("积分支付防重标志：" + bousonToken);
                                    aggPayUtil.setBonousToken(bousonToken);
                                }
                            }
                            double currentAmount = CalculateUtils.calculateUnpayAmount(cloneCashF);
                            aggPayUtil.startPay(payment, currentAmount, posSaleTemp, restorePayRec);
                        }
                    });

        }
    }

    private void startPrePay(Payment payment, HaveChooseCashingMessage curCash) {
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setQuick(true);
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setVoucherMap(voucherMap);
        aggPayUtil.startPrePay(payment);
    }

    /**
     * Returns null when the query throws, fails, or returns a null scheme. Sale time is millis
     * formatted as yyyy-MM-dd HH:mm:ss. The member code stays empty when there is no membership.
     */
    private static ZqBean getConsumeScheme(HaveChooseCashingMessage cur, Payment p, long saleTime) {
        ZqBean bean = null;
        try {
            String saleTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(saleTime);
            String hyCode = "";
            if (cur.getMs() != null)
                hyCode = cur.getMs().getCardNo();
            JSONArray goodsDetails = BaseUtil.generateHsjGoodsDetails(cur, saleTimeStr);
            JSONArray payDetails = BaseUtil.generateHsjPayDetails(cur, saleTimeStr, p);
            String result = PosApi.getTradGiftQuery(cur.getBillCode(), saleTimeStr, hyCode, goodsDetails, payDetails);
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            JSONObject data = jsonObject.getJSONObject("data");
            LogUtil.D("消费有礼方案：" + result);
            if (isSuccess && (!data.isNull("scheme")) && (!data.isNull("scheme"))
            ) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, ZqBean.class);
            }
        } catch (Exception e) {
            LogUtil.E("获取消费有礼方案失败：" + e.getMessage());
        }
        return bean;
    }

    private void LedShow(Payment payment, HaveChooseCashingMessage cur) {
        String code = payment.getPayment_code();
        // The LED shows the items and real price only for these payment kinds.
        if (PosPayment.isHZF(code) || PosPayment.isZFB(code) || PosPayment.isWX(code)
                || PosPayment.isHYZF(code) || PosPayment.isJF((code))) {
            LedManagerUtil.updateLED(cur.getHaveChooseItems(), cur.getRealPrice(), 2, 1);
        }
    }

    /**
     * A scan is forwarded to both the open cash dialog and the payment util. Returns true if
     * either one received it.
     */
    public boolean setSunmiScan(String s) {
        boolean dispatched = false;
        if (cashDialog != null && cashDialog.isShowing()) {
            cashDialog.setSunmiScan(s);
            dispatched = true;
        }
        if (aggPayUtil != null) {
            aggPayUtil.setSunmiScan(s);
            dispatched = true;
        }
        return dispatched;
    }

    /**
     * Kept after payment starts so setSunmiScan can forward scanned codes to it.
     */
    private FtrAggPayUtil aggPayUtil;
    /**
     * One shared map is passed to every payment util started from this view.
     */
    private HashMap<String, Integer> voucherMap = new HashMap<>(); // 使用的券

    @OnClick(R.id.check_all)
    public void onChooseClick() {
        // 扫码模式下不允许全选
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "scanmode") == 1) {
            AppHandler.showUIToast("扫码模式不支持全选");
            LogUtil.I("扫码模式不支持全选");
            return;
        }
        goodsViewGroup.allChooseGoods();
    }

    @OnClick(R.id.weight_unit)
    void onWeightUnitOnClick() {
        // Repeated fast taps are ignored so only one unit dialog opens.
        if (ButtonUtils.isFastDoubleClick(R.id.weight_unit)) {
            return;
        }

        WeightUnitDialog weightUnitDialog = new WeightUnitDialog(getContext());
        weightUnitDialog.show();
        weightUnitDialog.setOnClickOk(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is saved only when OK is pressed. Dismissing the dialog any other way
                // keeps the old value.
                SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "weight_unit", weightUnitDialog.getUnit());
                weightUnitDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.del)
    public void delOnLable() {
        onDelClick();
    }

    @OnClick(R.id.clear)
    public void clearOnLable() {
        onClearClick();
    }

    private void setQuickPayment() {
        new QuickPaymentDialog(getContext()).show();
    }
}
