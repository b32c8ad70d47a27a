package com.obberia.cpos.dialog;

import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashDialog extends BaseDialog implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, MemberRefreshCallback,
        View.OnFocusChangeListener {

    private FtrAggPayUtil aggPayUtil;

    private HaveChooseCashingMessage curCash;

    private TextView textViewTotal;
    private TextView textViewPayment;
    private LinearLayout ll_change;
    private TextView amtEditText;
    private Button btn_change_change;
    private Button btn_all_to_store;
    private Button okBtn;
    private Payment curSelectedPayment;
    private PosSaleTemp mPosSaleTemp;
    private HashMap<String, Integer> voucherMap = new HashMap<>();

    private String memberToken;
    private String jfToken;
    private double mToStore;
    //HSJ 版本使用的  赠券相关
    private double discount_amount;
    private boolean isRefundMode = false;
    private Map<String, String> mKeyEvent_cash;

    private WeakReference<PosMainActivity> weakReference;

    public interface StoreCallback {
        /**
         * 会员充值成功了，可以进入支付流程了
         */
        void onSuccess();

        /**
         * 会员充值失败了、会员充值取消了
         */
        void onFailOrCancel(String msg);

        void onSuccessNoMember();
    }

    /**
     * HSJ 版本特有逻辑
     *
     * @return first  是否允许支付  second：禁止支付的原因
     */
    private Pair<Boolean, String> hsjMolingCalculate(String paymentCode, HaveChooseCashingMessage
            curCash, boolean isMoling) {
        // Other flavors skip all of this and are always allowed to pay.
        if (FlavorUtil.isHSJ()) {
            //当没有使用支付方式代码，并且选择支付方式列表为空的时候，不允许进行抹零
            boolean paymentCodeIsNull = BaseUtil.isNull(paymentCode);
            boolean payListIsEmpty = curCash.getSapList().isEmpty();
            // Moling needs a payment code to look up its PayInfo. With no code and no chosen
            // payment, it is turned off.
            if (isMoling && paymentCodeIsNull && payListIsEmpty) {
                LogUtil.I("paymentCodeIsNull: " + paymentCodeIsNull + "  payListIsEmpty: " +
                        payListIsEmpty);
                isMoling = false;
            }
            LogUtil.I("重新判断后的 isMoling: " + isMoling);

            if (isMoling) {
                String formatNumber2Dec;
                // A payment already in sapList wins over the code passed in, and only the first
                // entry is used.
                if (!payListIsEmpty) {
                    //优先取选中的支付方式
                    paymentCode = ((SalesAndPayment) curCash.getSapList().get(0)).getPayment_code();
                }

                PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(paymentCode);
                // Moling is applied only when this payment's wipe-zero flag parses as true. A
                // missing PayInfo or any other value leaves curCash as it was.
                if (payInfo != null && Boolean.parseBoolean(payInfo.getIsWipeZero())) {
                    formatNumber2Dec = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));
                    BaseUtil.caculateMoLing(curCash);
                    String formatNumber2Dec2 = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));

                    LogUtil.I("paymentCode: " + paymentCode + " 支付金额: " + formatNumber2Dec + " " +
                            "抹零后为: " + formatNumber2Dec2);
                    // If moling leaves nothing or less to pay, the amounts are recomputed without
                    // it and payment is refused. For example, a 0.50 remainder that becomes 0.00
                    // is refused.
                    if (Double.parseDouble(formatNumber2Dec2) <= 0) {
                        //返回抹零前
                        BaseUtil.caculateReceive(curCash);
                        return new Pair<>(false, "支付金额" + formatNumber2Dec + "抹零后为" +
                                formatNumber2Dec2 + "，不允许支付");
                    }
                }
            } else {
                //若不抹零，则取消抹零
                curCash.setTrunc(0d);
                BaseUtil.caculateReceive(curCash);

            }
        }
        return new Pair<>(true, null);
    }

    /**
     * 禁止数字输入，只都可以金额内使用
     */
    private boolean forbidMoney(String keyCode, String payCode) {
        // keyCode must not be null; a null payCode gives false.
        return keyCode.equals(payCode);
    }

    /**
     * HSJ 版本初始化
     */
    private void hsjInit() {
        // Filled in doWork and read in onSuccess. It is final so both anonymous classes can share
        // it.
        final List<PromotionPresentR> mzPromotionPresentRS = new ArrayList<>();
        new CtrlTask<User>(
                new CtrlTask.ICtrlWork<User>() {
                    @Override
                    public CtrlResult<User> doWork() {
                        String smCode;
                        Membership m = curCash.getMs();
                        if (m != null) {
                            smCode = m.getTypeCode();
                        } else {
                            // "*" stands for no member type when no member is attached.
                            smCode = "*";
                        }
                        User empInfo = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());

                        // Refund mode skips the promotion lookup, so no gift dialog appears.
                        if (!isRefundMode) {
                            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                            List<PromotionPresentR> promotionPresentRS = GoodsAndCashCenter.i()
                                    .getPm().mzPrommotion(smCode, haveChooseItems);
                            if (promotionPresentRS != null) {
                                mzPromotionPresentRS.addAll(promotionPresentRS);
                            }
                        }
                        return CtrlResult.createSuccessResult(empInfo);
                    }
                },
                new CtrlTask.ICtrlResp<User>() {
                    @Override
                    public void onSuccess(CtrlResult<User> ctrlResult) {
                        discount_amount = ctrlResult.getData().getDiscount_amount();
                        if (mzPromotionPresentRS.size() != 0) {
                            PromotionPresentRDialog dialog = new PromotionPresentRDialog(getContext(),
                                    mzPromotionPresentRS);
                            dialog.show();
                            dialog.setSelectOnClickListener(new PromotionPresentRDialog.SelectOnClickListener() {
                                @Override
                                public void onClick(ArrayList<HaveChooseItem> goodsDetail, double addPrice, double
                                        dscTotal) {
                                    // An empty selection leaves curCash untouched and also skips
                                    // initHsjZqInfo.
                                    if (goodsDetail == null || goodsDetail.size() == 0) {
                                        return;
                                    }

                                    LogUtil.E("hsjInit:先取消抹零，后面重新计算");
                                    // Moling is undone before the totals change, then applied
                                    // again on the new amounts further down.
                                    BaseUtil.caculateReceive(curCash);
                                    // Only the first promotion's isScore and promotion code are
                                    // used, even when several were returned.
                                    String isScore = mzPromotionPresentRS.get(0).getIsScore();

                                    // Only "0" is copied to the existing items and the gifts; any
                                    // other value leaves the existing items unchanged.
                                    if ("0".equals(isScore)) {
                                        for (HaveChooseItem item : curCash.getHaveChooseItems()) {
                                            item.getGoods().setIsScore(isScore);
                                        }
                                        for (HaveChooseItem item : goodsDetail) {
                                            item.getGoods().setIsScore(isScore);
                                        }
                                    }
                                    for (HaveChooseItem item : goodsDetail) {
                                        item.setPromotionCode(mzPromotionPresentRS.get(0)
                                                .getPromotionCode());
                                    }

                                    curCash.getHaveChooseItems().addAll(goodsDetail);
                                    curCash.setRealPrice(MathUtils.refinedCaculationAdd(curCash
                                            .getRealPrice(), addPrice));
                                    // The discount is rebuilt as (discount minus trunc) plus
                                    // (dscTotal minus addPrice). For example, 5.00 - 0.30 + (10.00
                                    // - 2.00) = 12.70.
                                    double dp = MathUtils.hsjRefinedCaculationSub
                                            (curCash.getDiscountPrice(), curCash.getTrunc());
                                    curCash.setTotalPrice(MathUtils.hsjRefinedCaculationAdd
                                            (curCash
                                                    .getTotalPrice(), dscTotal));
                                    curCash.setDiscountPrice(MathUtils.refinedCaculationAdd
                                            (dp, MathUtils.hsjRefinedCaculationSub(dscTotal,
                                                    addPrice)));

                                    // In refund mode the total is shown with a leading minus sign.
                                    if (isRefundMode) {
                                        textViewTotal.setText("-" + curCash.getTotalPrice());
                                    } else {
                                        textViewTotal.setText("" + curCash.getTotalPrice());
                                    }
                                    LogUtil.E("hsjInit: 重新计算抹零");
                                    BaseUtil.caculateMoLing(curCash);
                                    setUpData();
                                    initHsjZqInfo();
                                }

                                @Override
                                public void onClickFail() {
                                    initHsjZqInfo();
                                }
                            });
                        } else {
                            initHsjZqInfo();
                        }
                    }

                    // On failure nothing is shown and initHsjZqInfo is not called.
                    @Override
                    public void onFailOrCancel(CtrlResult<User> ctrlResult) {

                    }
                }).exec();
    }

    private void showMsg(String desc) {
        DialogShowManager.show(desc, getWeakReference());
    }


    /**
     * 改变当前选中的支付方式
     */
    private void changePaymentInfo() {
        // With no payment selected, the display is left as it was.
        if (curSelectedPayment == null) {
            return;
        }
        String prefix = null;
        // The shortcut key is appended to the name only when a key map exists and has an entry for
        // this payment.
        if (mKeyEvent_cash != null) {
            String prefixCode = getKeyStrByPaymentCode(curSelectedPayment);
            if (!BaseUtil.isNull(prefixCode)) {
                prefix = " " + prefixCode;
            }
        }
        textViewPayment.setText(curSelectedPayment.getPayment_name() + (BaseUtil.isNull(prefix) ?
                "" : prefix));
        // The change and all-to-store controls apply only to cash.
        if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {
            ll_change.setVisibility(View.VISIBLE);
            btn_all_to_store.setVisibility(View.VISIBLE);
            btn_change_change.setVisibility(View.VISIBLE);
        } else {
            ll_change.setVisibility(View.GONE);
            btn_all_to_store.setVisibility(View.GONE);
            btn_change_change.setVisibility(View.GONE);
        }
    }

    /**
     * 对应哪一个快捷按键
     */
    private String getKeyStrByPaymentCode(Payment currentPayment) {
        // Known payment kinds are looked up by fixed labels, and any other kind by its payment
        // code. Returns null when there is no key map or no entry.
        if (PosPayment.isCash(currentPayment.getPayment_code())) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("现金支付");
            }
        } else if (PosPayment.isZFB(currentPayment.getPayment_code())) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("支付宝");
            }
        } else if (PosPayment.isWX(currentPayment.getPayment_code())) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("微信支付");
            }
        } else if (PosPayment.isHYZF(currentPayment.getPayment_code())) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("储值支付");
            }
        } else if ("0X".equals(currentPayment.getPayment_code()) || currentPayment.getPayment_code
                ().equals("HZF")) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("惠支付");
            }
        } else if (currentPayment.getPayment_code().equals(PosPayment.getPayJf())) {
            if (mKeyEvent_cash != null) {
                return mKeyEvent_cash.get("积分");
            }
        } else {
            if (mKeyEvent_cash != null) {
                String keyStr = mKeyEvent_cash.get(currentPayment.getPayment_code());
                if (!BaseUtil.isNull(keyStr)) {
                    return keyStr;
                }
            }
        }
        return null;
    }

    private void showTipDialog(double v, final double toMolingPrice) {
        String str;
        /**储值要找零到储值上*/
        if (mToStore > 0) {
            double change = MathUtils.refinedCaculationSubt(toMolingPrice,
                    mToStore);
            if (change > 0) {
                str = getContext().getString(R.string.shoukuan) + " :" + v + getContext().getString(R.string.first_first) +
                        " \n" + getContext().getString(R.string.odd_change)
                        + " :" + change
                        + getContext().getString(R.string.first_first) + "，" + getContext().getString(R.string.ling_store) +
                        " :" + mToStore + getContext().getString(R.string.first_first) + " \n" + getContext().getString
                        (R.string.please_confirmation_complete);
            } else {
                str = getContext().getString(R.string.shoukuan) + " :" + v + getContext().getString(R.string.first_first)
                        + " " + getContext().getString(R.string.ling_store)
                        + " :" + mToStore + getContext().getString(R.string.first_first) + " \n" + getContext().getString
                        (R.string.please_confirmation_complete);
            }
        } else {
            str = getContext().getString(R.string.shoukuan) + " :" + v + getContext().getString(R.string.first_first) +
                    " " + getContext().getString(R.string.odd_change)
                    + " :" + toMolingPrice + getContext().getString(R.string.first_first) + " \n" + getContext().getString
                    (R.string.please_confirmation_complete);
        }
        final TipDialog tipDialog2 = new TipDialog(getContext());
        tipDialog2.show();
        tipDialog2.setTitle(getContext().getString(R.string.kindly_reminder));
        tipDialog2.setFontSize(24f);
        tipDialog2.setContent(str);
        // okBtn is re-enabled on every way out of this dialog.
        tipDialog2.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog2.dismiss();
                okBtn.setEnabled(true);
            }
        });

        tipDialog2.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog2.dismiss();
                // Payment starts only from the storeNow callbacks, so the recharge always finishes
                // before startPay runs.
                if (mToStore > 0) {
                    final TipDialog loadDialog = showMemerStoredValueDialog();
                    storeNow(mToStore, new StoreCallback() {
                        @Override
                        public void onSuccess() {
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(curCash);
                            aggPayUtil.setMemberToken(memberToken);
                            aggPayUtil.setBonousToken(jfToken);
                            aggPayUtil.setVoucherMap(voucherMap);
                            // The payment total is set to the real price right before paying.
                            curSelectedPayment.setTotalAmount(curCash.getRealPrice());

                            // After a successful recharge, the amount paid leaves out what was
                            // stored. For example, 100.00 entered with mToStore 10.00 passes
                            // 90.00. The no-member path below passes the full entered amount.
                            aggPayUtil.startPay(curSelectedPayment, MathUtils
                                    .refinedCaculationSubt((Double.parseDouble(amtEditText
                                            .getText().toString())), mToStore), mPosSaleTemp);
                            okBtn.setEnabled(true);
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(String desc) {
                            showMsg(desc);
                            okBtn.setEnabled(true);
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onSuccessNoMember() {
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(curCash);
                            aggPayUtil.setMemberToken(memberToken);
                            aggPayUtil.setBonousToken(jfToken);
                            aggPayUtil.setVoucherMap(voucherMap);
                            curSelectedPayment.setTotalAmount(curCash.getRealPrice());

                            aggPayUtil.startPay(curSelectedPayment, (Double.parseDouble
                                    (amtEditText.getText().toString())), mPosSaleTemp);
                            okBtn.setEnabled(true);
                            loadDialog.dismiss();
                        }
                    });
                    // Returning here keeps payment from also starting on the direct path below.
                    return;
                }

                // FtrAggPayUtil is a shared instance, so every field it pays with is set again
                // here before startPay.
                aggPayUtil = FtrAggPayUtil.getInstance();
                aggPayUtil.setWeakReference(weakReference);
                aggPayUtil.setM(curCash);
                aggPayUtil.setMemberToken(memberToken);
                aggPayUtil.setBonousToken(jfToken);
                aggPayUtil.setVoucherMap(voucherMap);
                curSelectedPayment.setTotalAmount(curCash.getRealPrice());

                aggPayUtil.startPay(curSelectedPayment, (Double.parseDouble
                        (amtEditText.getText().toString())), mPosSaleTemp);
                okBtn.setEnabled(true);
            }
        });
    }

    private TipDialog showMemerStoredValueDialog() {
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        // Neither back nor the keyboard can close this dialog; only the recharge callbacks dismiss
        // it.
        loadDialog.setCancelable(false);
        loadDialog.setCouldCancelByKeyboard(false);
        loadDialog.setContent("正在充值中，请稍等。。。");
        return loadDialog;
    }

}
