package com.obberia.cpos.dialog;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.obberia.api.PosApi;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.CouponNewBean;
import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressWarnings("unchecked")
public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MemberRefreshCallback, View.OnFocusChangeListener {

    private CashAdapter cashAdapter;
    private StringBuilder numVector = new StringBuilder();
    private LoadingDialog loadingDialog = null;

    GridView gridView;
    private Button mDscBtn, mFavBtn;
    private Button mOpenCashboxView;
    private Payment curSelectedPayment;
    private HaveChooseCashingMessage curCash;
    private double orgReal;
    private double empMaxFavor, empMaxDiscount;

    private Button btn_all_to_store;
    private Button btn_change_change;
    private Button okBtn;

    private List<Payment> payments;

    private Map<String, String> mKeyEvent_cash;

    /**
     * Closing follows a fixed order. In the HSJ flavor, a one-time stored-value payment or any
     * payment that checkPay flags blocks closing with a tip. If no payments are recorded, the bill
     * is dropped without a void record. Otherwise the void needs confirmation and employee
     * permission 148.
     */
    public void closeAndVoid() {
        LogUtil.I("close cash dialog");
        List<SalesAndPayment> sapList = curCash.getSapList();
        if (FlavorUtil.isHSJ() && isContainHYZF(sapList)) {
            TipDialog tipDialog = new TipDialog(this.getContext());
            tipDialog.show();
            tipDialog.setCancelStyle();
            String c = this.getContext().getString(R.string.current_not_use_HYZF);
            tipDialog.setContent(c);
            return;
        }

        // Only the HSJ flavor acts on this result; other flavors go straight on to the empty check
        // or the void prompt.
        Pair<Boolean, String> booleanMsgPair = checkPay(sapList);
        if (FlavorUtil.isHSJ() && booleanMsgPair.first) {
            TipDialog tipDialog = new TipDialog(this.getContext());
            tipDialog.show();
            tipDialog.setCancelStyle();
            tipDialog.setContent(booleanMsgPair.second);
            return;
        }

        // With no payments taken there is nothing to void, so this path skips the permission check
        // and the abandoned-order record, and only deletes the temp bill.
        if (sapList.isEmpty()) {
            getWeakReference().setMemberRefreshCallback(null);
            stopTimer();
            dismiss();
            CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
            cashClearStatus();

            // The carrier holds the membership, whether one is attached, and whether the bill is
            // in mode 3.
            EventBusDataCarrier carrier = new EventBusDataCarrier(
                    curCash.getMs(),
                    curCash.getMs() != null,
                    curCash.getMode() == 3
            );

            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.CLOSE_CASH, null));
            return;
        }
        ZuoFeiDialog tipDialog = new ZuoFeiDialog(this.getContext());
        tipDialog.show();
        // extracted runs only after the permission check for 148 passes.
        tipDialog.setOnClickOk(v -> AuthUtil.checkLoginEmpPermission(148, getContext(), () -> extracted(tipDialog)));
    }

    /**
     * saveTheAbandonedOrderAndNotify must run while curCash still describes the bill, so it comes
     * before the temp bill is deleted and the status is cleared.
     */
    private void extracted(ZuoFeiDialog tipDialog) {
        getWeakReference().setMemberRefreshCallback(null);
        saveTheAbandonedOrderAndNotify();
        tipDialog.dismiss();
        stopTimer();

        dismiss();
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.zuofei,
                Integer.valueOf(curCash.getTableInfo().getTableId())));
        CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
        cashClearStatus();
    }

    /**
     * The notification is sent only when the shared cashing message exists and has no chosen items
     * left.
     */
    private void cashClearStatus() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        if (theCashingMessage != null) {
            if (theCashingMessage.getHaveChooseItems() == null || theCashingMessage.getHaveChooseItems().isEmpty()) {
                AutoUpdateMessageSendUtil.getInstance().notification();
            }
        }
    }

    /**
     * 刷新副屏显示
     */
    private void notifyRefSecScreen() {
        PresentationWrapper.getInstance().setStatus(false);

        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendhideMemberInfo(true);
        }
        // Table bills that are not mode 2 and not in retreat mode clear the goods list on the
        // secondary screen. Every other bill shows its items with orgReal and the discount price.
        if (curCash.getTable_id() > 0 && curCash.getMode() != 2 && curCash.getRetreatMode() != 1) {
            PresentationWrapper.getInstance().setNowGoods(new ArrayList<>(), 0.0);
        } else {
            PresentationWrapper.getInstance().setNowGoods(curCash.getHaveChooseItems(),
                    orgReal, curCash.getDiscountPrice());
        }
    }

    /**
     * 作废订单：分摊优惠，插入整单取消记录并上传异常交易信息
     */
    private void saveTheAbandonedOrderAndNotify() {
        if (curCash == null) {
            return;
        }

        // Whole-bill promotion and manual whole-bill discount are summed and shared in one call,
        // e.g. promPrice 3.0 plus mainYouhui 2.0 shares 5.0.
        if (curCash.getPromPrice() > 0 || curCash.getMainYouhui() > 0) {
            LogUtil.I("整单促销分摊>>>" + curCash.getPromPrice());
            LogUtil.I("手工整单优惠分摊>>>" + curCash.getMainYouhui());
            double favDivision = MathUtils.refinedCaculationAdd(
                    curCash.getMainYouhui(),
                    curCash.getPromPrice());
            TradeBillHelper.sharePromotionFavorType(curCash, favDivision, false);
        }

        // trunc can be negative, hence the absolute value. Sharing is skipped when the "mr"
        // preference is 1.
        if (Math.abs(curCash.getTrunc()) > 0) {
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr") != 1) {
                LogUtil.I("抹零优惠分摊>>>" + curCash.getTrunc());
                TradeBillHelper.sharePromotionFavorType(curCash, curCash.getTrunc(), true);
            }
        }

        // A failure here is only logged, so the abnormal-trade upload below still happens. The
        // unit argument is 1 when the scale is in kg and 2 otherwise.
        try {
            CashierFunc.newInstance().insertDelErrData(7,
                    curCash.getHaveChooseItems(), 2,
                    WeighterManager.getManager().isKG() ? 1 : 2,
                    curCash.getBillCode(), curCash.getMs(),
                    "" + curCash.getTable_id(), curCash.getRetreatMode());
        } catch (Exception e) {
            LogUtil.w("插入整单取消异常", e);
        }

        AbnormalTradeInfo tradeInfo = DataConverterUtils.consAbnormalSaleInfo(curCash, 1);
        Gson gson = new Gson();
        String json = gson.toJson(tradeInfo);
        UploadUtil.asyncUploadAbnormalTradeInfo(json, true);

        notifyRefSecScreen();
    }

    /**
     * A stored-value payment counts only when it is flagged as a one-time HSJ payment.
     */
    private boolean isContainHYZF(List<SalesAndPayment> sapList) {
        for (SalesAndPayment sap : sapList) {
            if (PosPayment.isHYZF(sap.getPayment_code())) {
                if (sap.getIs_hsj_once() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isContainJHTG(List<SalesAndPayment> sapList) {
        for (SalesAndPayment sap : sapList) {
            if (PosPayment.isJHTG(sap.getPayment_code())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every payment is scanned with no early exit, so when several match, msg holds the text for
     * the last one in list order.
     */
    private Pair<Boolean, String> checkPay(List<SalesAndPayment> sapList) {
        boolean isSpecial = false;
        String msg = "";
        for (SalesAndPayment sap : sapList) {
            Payment payByMl = CashierFunc.newInstance()
                    .getPaymentById(sap.getPos_payment_id());
            if (PosPayment.isJHTG(sap.getPayment_code())) {
                isSpecial = true;
                msg = "本单已使用 团购券 支付，无法继续录入商品，请先取消 团购券 支付再试。";
            } else if (PosPayment.isHYZF(sap.getPayment_code())) {
                isSpecial = true;
                msg = "本单已使用 储值卡 支付，无法继续录入商品，请先取消 储值卡 支付再试。";
            } else if (PosPayment.isHZF(payByMl.getPayment_code())) {
                isSpecial = true;
                msg = "本单已使用 惠支付 支付，无法继续录入商品";
            } else if (PosPayment.isZQ(sap.getPayment_code())) {
                isSpecial = true;
                msg = "本单已使用 赠券 支付，无法继续录入商品";
            }
        }
        return new Pair<>(isSpecial, msg);
    }

    /**
     * Uses getMs1, not getMs. Nothing happens without that member, in retreat mode, or when the
     * "mem_coupon_tip" preference is off.
     */
    private void checkMemCouponTip() {
        Membership ms = curCash.getMs1();
        if (ms == null || curCash.getRetreatMode() == 1) {
            return;
        }
        // 不提示优惠券是否使用
        if (!SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "mem_coupon_tip", false)) {
            return;
        }

        new CtrlTask<Boolean>(() -> {
            try {
                String s = PosApi.ticketQuerry(String.valueOf(ms.getId()));
                CouponNewBean couponNewBean = new Gson().fromJson(s, CouponNewBean.class);
                // The result is true when the member has no coupons, so onSuccess prompts only on
                // false.
                return CtrlResult.createSuccessResult(Boolean.valueOf(couponNewBean.getData().isEmpty()));
            } catch (Exception exception) {
                return null;
            }
        }, new CtrlTask.ICtrlResp<Boolean>() {
            @Override
            public void onSuccess(CtrlResult<Boolean> result) {
                if (!result.getData()) {
                    TipDialog tipDialog = new TipDialog(getContext());
                    tipDialog.show();
                    tipDialog.setContent(getContext().getString(R.string.is_use_member_coupon));
                    tipDialog.setOnClickOk(view -> {
                        tipDialog.dismiss();
                        List<Payment> paymentList = cashAdapter.getPayments();
                        // If no coupon payment exists, index 0 is kept and the first payment is
                        // selected.
                        int youhuiPos = 0;
                        for (int i = 0, size = paymentList.size(); i < size; i++) {
                            Payment payment1 = paymentList.get(i);
                            if (PosPayment.isYHQ(payment1.getPayment_code())) {
                                youhuiPos = i;
                                break;
                            }
                        }
                        cashAdapter.setChoose(youhuiPos);
                        numVector.setLength(0);
                        // The index comes from the adapter list but is read from payments. Both
                        // are set from the same list in loadPayment, so they line up.
                        curSelectedPayment = payments.get(youhuiPos);
                        changePaymentInfo();
                        molingByPayment();
                        // Selecting the coupon payment then submits at once through the OK button.
                        okBtn.performClick();
                    });
                } else {
                    LogUtil.D("会员没有优惠券");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Boolean> result) {

            }
        }).exec();
    }

    /**
     * The loading dialog is created only when none is showing. Payment filtering, the employee
     * lookup and key mapping run in the task's worker, and the UI is updated in onSuccess.
     */
    private void loadPayment() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), "支付方式加载中...");
            loadingDialog.show();
        }

        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<List<KeyMapBean>, List<Payment>>>() {

            @Override
            public CtrlResult<Pair<List<KeyMapBean>, List<Payment>>> doWork() {
                try {
                    List<Payment> paymentList = BaseUtil.filterPayment(PosPayment.getPayCkzf());
                    LogUtil.I("支付方式数量：" + paymentList.size());

                    List<Branch> branch = new CashierFunc(ApplicationUtil.getApp()).getBranchInfo();
                    if (!branch.isEmpty()) {
                        if ("6".equals(branch.get(0).getEnvirtorment())) {
                            try {
                                // If the JSON parse fails, the filtered list from above is kept.
                                paymentList = new LandiPayUtil().loadPaymentsFromDataBase(paymentList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String empCode = AppBaseData.getInstance().getEmpCode();
                    LogUtil.I("EmpCode：" + empCode);
                    User user = CashierFunc.newInstance().getUserInfo(empCode);

                    // The employee's discount rate and amount limits are set here, inside the
                    // worker.
                    empMaxDiscount = user.getDiscount_rate();
                    empMaxFavor = user.getDiscount_amount();
                    List<KeyMapBean> keyMapBeans = JsonUtil.jsonToKeyEventCash(CashierFunc.newInstance()
                            .selectKeyParamsById("keyEvent_cash"));

                    return CtrlResult.createSuccessResult(new Pair<>(keyMapBeans, paymentList));
                } catch (Exception e) {
                    LogUtil.w("loadPayment error", e);
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<Pair<List<KeyMapBean>, List<Payment>>>() {

            @Override
            public void onSuccess(CtrlResult<Pair<List<KeyMapBean>, List<Payment>>> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // With no data, the loading dialog closes and no payments are shown.
                if (result.getData() == null) {
                    return;
                }
                List<Payment> paymentsLe = result.getData().second;

                // In retreat mode, HSJ allows only cash. Other flavors exclude every listed
                // payment type and any payment with status 1. An empty result ends loading with a
                // message.
                if (curCash.getRetreatMode() == 1) {
                    List<Payment> canRollPayments = new ArrayList<>();
                    for (int i = 0; i < paymentsLe.size(); i++) {
                        Payment payment = paymentsLe.get(i);
                        String paymentCode = payment.getPayment_code();
                        if (FlavorUtil.isHSJ() && PosPayment.isCash(paymentCode)) {
                            canRollPayments.add(payment);
                        } else if (!FlavorUtil.isHSJ() && !PosPayment.isMZK(paymentCode)
                                && !PosPayment.isHZF(paymentCode) && !PosPayment.isWX(paymentCode)
                                && !PosPayment.isZFB(paymentCode) && !PosPayment.isHYZF(paymentCode)
                                && !PosPayment.isCKZF(paymentCode) && !PosPayment.isJF(paymentCode)
                                && !PosPayment.isMTQ(paymentCode) && !PosPayment.isMYQ(paymentCode)
                                && !PosPayment.isYHQ(paymentCode) && !PosPayment.isFace(paymentCode)
                                && !PosPayment.isDYQ(paymentCode) && !PosPayment.isJHTG(paymentCode)
                                && payment.getPayment_status() != 1) {
                            canRollPayments.add(payment);
                        }
                    }
                    if (canRollPayments.isEmpty()) {
                        String msg = getContext().getString(R.string.no_payment_disenable_go_back);
                        DialogShowManager.show(msg, getContext());
                        return;
                    }

                    initPayment(canRollPayments);
                    cashAdapter.setData(canRollPayments);
                    curSelectedPayment = canRollPayments.get(0);
                    molingByPayment();
                } else {
                    if (paymentsLe == null || paymentsLe.isEmpty()) {
                        String msg = getContext().getString(R.string.no_payment_disenable_go_back);
                        DialogShowManager.show(msg, getContext());
                        return;
                    }

                    initPayment(paymentsLe);
                    cashAdapter.setData(paymentsLe);
                    curSelectedPayment = paymentsLe.get(0);

                    // In training mode with a member, this return also skips molingByPayment, the
                    // shortcut labels and the key map.
                    if (curCash.getMs() != null) {
                        // 训练模式下到此结束
                        if (TrainingModeUtils.getInstance().isTrainingMode()) {
                            return;
                        }
                        // 优先选中会员支付
                        for (int i = 0; i < paymentsLe.size(); i++) {
                            Payment payment = paymentsLe.get(i);
                            if (PosPayment.isHYZF(payment.getPayment_code())) {
                                if (payment.getPayment_status() == 1) {
                                    continue;
                                } else if ((AppBaseData.getInstance().getPaymentSelect() == 1 &&
                                        MathUtils.refinedCaculationSubt(curCash.getMs().getWallet_balance(),
                                                curCash.getMs().getDeposit()) > 0) ||
                                        AppBaseData.getInstance().getPaymentSelect() == 0) {
                                    curSelectedPayment = payment;
                                    cashAdapter.setPayment(payment);
                                    gridView.smoothScrollToPosition(cashAdapter.getChoose());
                                    break;
                                }
                            }
                        }
                        changePaymentInfo();
                    }
                    molingByPayment();

                }

                // Without the shortcut keyboard, mKeyEvent_cash is never loaded and the final
                // changePaymentInfo is not called.
                if (!AppBaseData.getInstance().isSp_keyboard_show()) {
                    return;
                }

                // Labels are matched by the key name text. Auto-printing has no button label.
                for (KeyMapBean bean : result.getData().first) {
                    String resultKeyMapStr = KeyEventHelper.getInstance().getResultKeyMapStr(bean.getMetaStateCheck(), bean.getKeyCodeCheck());

                    switch (bean.getKey_name()) {
                        case "整单折扣":
                            mDscBtn.setText(String.format("整单折扣 %s", resultKeyMapStr));
                            break;
                        case "整单优惠":
                            mFavBtn.setText(String.format("%s %s", getContext().getString(R.string.whole_single_discount), resultKeyMapStr));
                            break;
                        case "修改找零":
                            btn_change_change.setText(String.format("%s %s", getContext().getString(R.string.modify_zero), resultKeyMapStr));
                            break;
                        case "全部零转储":
                            btn_all_to_store.setText(String.format("%s %s", getContext().getString(R.string.all_dump), resultKeyMapStr));
                            break;
                        case "开钱箱":
                            mOpenCashboxView.setText(String.format("%s %s", getContext().getString(R.string.open_box), resultKeyMapStr));
                            break;
                        case "每单自动打印账单":
                            break;
                        default:
                            break;
                    }
                }
                // The key map is read from the database again for the adapter, separately from the
                // beans loaded in the worker.
                mKeyEvent_cash = JsonUtil.jsonToKeyEventCashMap(CashierFunc.newInstance()
                        .selectKeyParamsById("keyEvent_cash"));
                LogUtil.E(mKeyEvent_cash.toString());
                cashAdapter.setKeyMap(mKeyEvent_cash);

                changePaymentInfo();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<KeyMapBean>, List<Payment>>> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                DialogShowManager.show(result.getRespMsg(), getContext());
            }
        }).exec();
    }

    //初始化支付方式列表，并默认选中第一个
    private void initPayment(List<Payment> newPaymentList) {
        // payments is always replaced, but on an empty list curSelectedPayment keeps its previous
        // value.
        payments = newPaymentList;
        LogUtil.I("显示支付方式数量：" + payments.size());
        if (!payments.isEmpty()) {
            curSelectedPayment = payments.get(0);
            changePaymentInfo();
        }
    }

}
