package com.obberia.cpos.dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.api.PosApi;
import com.obberia.bean.ZQWackWriteData;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.SingleProm;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener {

    ///计数的数字容器。
    private StringBuilder numVector = new StringBuilder();


    private PosSaleTemp mPosSaleTemp = null;
    private HashMap<String, Integer> voucherMap = new HashMap<>();

    /**
     * Indicate the cash dialog's mode, refund or payment.
     */
    private boolean isRefundMode = false;

    private double mChangeInput;
    private double mToStore;

    private int mPositionChangeToStore;
    private boolean isManualZero;


    //金额
    private double orgReal;
    private double orgDsc;
    private double orgTrunc;

    //会员token
    private String memberToken;
    private String jfToken;
    private FtrAggPayUtil aggPayUtil;

    ///按钮布局。
    GridView gridView;
    private CashAdapter cashAdapter;


    //数据。
    private HaveChooseCashingMessage curCash;
    private Payment curSelectedPayment;

    private TextView cashNumber;
    private TextView textViewDate;
    private TextView textViewTotal;
    private TextView discountView;
    private TextView molingView;
    private TextView receiveView;
    private TextView tv_input_to_store;
    private TextView unpaidView;
    private TextView lingQianView;

    private CheckBox textViewMLBtn;
    private TextView amtEditText;
    private List<Payment> payments;

    private CashierPayListAdapter payAdapter;

    private WeakReference<PosMainActivity> weakReference;

    private void thenHsjLineZQHX(List<ZQWackWriteData> secondLineExchangeZQList) {
        // A null or empty list starts no task.
        if (secondLineExchangeZQList != null && !secondLineExchangeZQList.isEmpty()) {
            // Vouchers are processed on a background task, and any failure is only logged. One try
            // wraps the whole loop, so the first failing voucher stops the remaining ones.
            CtrlTask<Void> executeHsjLineZQHXTask = new CtrlTask<>(() -> {
                try {
                    for (ZQWackWriteData w : secondLineExchangeZQList) {
                        PosApi.hsjLineZQHX(w.getOrderNum(), w.getLinecode(), w.getVouchernumber(), w.getCardCode(), w.getOpenId());
                    }
                } catch (Exception e) {
                    LogUtil.w("线上券hsjLineZQHX处理失败，这个不用处理：", e);
                }
                return null;
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    //do nothing
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    //do nothing
                }
            });
            executeHsjLineZQHXTask.exec();
        }
    }

    private void showNonsupportDialog() {
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.tips));
        tipDialog.setContent(getContext().getString(R.string.payment_not_change_receive_try_again));
        tipDialog.setConfirmStyle();

        tipDialog.setOnClickOk(view12 -> {
            tipDialog.dismiss();
        });
    }

    private void showCustomDialog(String paymentName) {
        TipDialog tipDialog1 = new TipDialog(getContext());
        tipDialog1.show();
        tipDialog1.setTitle(getContext().getString(R.string.tips));
        tipDialog1.setContent(String.format(getContext().getString(R.string.please_sure_custom_pay), paymentName));

        tipDialog1.setOnClickOk(view12 -> {
            tipDialog1.dismiss();

            // The pay helper is a shared instance, so it is given this dialog's order, tokens and
            // vouchers right before each payment starts.
            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);

            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);
            aggPayUtil.setVoucherMap(voucherMap);
            // The payment's total is set to the order's real price, while the amount charged is
            // whatever is in the tender field.
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
        });
    }


    private void inputAmt(String num) {
        //如果没有商品，不能输入
        if (cashAdapter != null && cashAdapter.getCount() <= 0)
            return;
        if (PosPayment.isCIT(curSelectedPayment.getPayment_code()))
            return;

        if (isRefundMode)
            return;
        if (".".equals(num) && numVector.toString().contains(".")) {
            DialogShowManager.show(getContext().getString(R.string.enter_number_error_only_one_point), getContext());
            return;
        }

        //金钱键盘
        if (num.length() > 1) {
            numVector.setLength(0);
        }
        numVector.append(num);
        String amt = numVector.toString();
        // This is only reached when an empty key arrives on an empty buffer; the amount field is
        // cleared and 0.0 is sent out.
        if (amt.isEmpty()) {
            PYPUtil.getInstance().nfcTransfer(0.0);
            amtEditText.setText(amt);
            return;
        }

        if (amt.charAt(0) == '.') {
            // Roll back only the characters just appended, so the buffer returns to its last valid
            // value; for example, "12.34" plus "5" becomes "12.345", which has three decimals, so
            // it is cut back to "12.34".
            numVector.setLength(amt.length() - num.length());
            DialogShowManager.show(getContext().getString(R.string.enter_number_error_start_not_allow_point), getContext());
            return;
        }

        if (Double.valueOf(amt) > 10000000) {
            numVector.setLength(amt.length() - num.length());
            DialogShowManager.show(getContext().getString(R.string.input_price_max_please_input), getContext());
            return;
        }

        if (amt.contains(".")) {
            String[] arrs = amt.split("\\.");
            if (arrs.length == 2 && arrs[1].length() > 2) {
                numVector.setLength(amt.length() - num.length());
                DialogShowManager.show(getContext().getString(R.string.sorry_number_amount_allow_fen), getContext());
                return;
            }
        }
        amtEditText.setText(amt);

        try {
            double payTime = Double.parseDouble(amt);
            // The unpaid amount here is realPrice minus the amount already received, computed from
            // curCash rather than read from the unpaid view.
            double unPay = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());

            if (payTime > unPay) {//付时
                double changeMoney = MathUtils.refinedCaculationSubt(payTime, unPay); //找零
                // Mode 1 with a member gives the whole units as cash change and the fraction to
                // stored balance; for example, change 7.65 gives 7 in change and 0.65 stored.
                if (mPositionChangeToStore == 1 && curCash.getMs() != null) {//会员管理-行权管理 -销售界面自动进余额
                    double maxStore = (int) changeMoney;
                    mToStore = MathUtils.refinedCaculationSubt(changeMoney, maxStore);
                    mChangeInput = maxStore;

                } else if (mPositionChangeToStore == 2 && curCash.getMs() != null) {//会员管理-行权管理 -销售界面自动存为余额
                    mChangeInput = 0.0;
                    mToStore = changeMoney;

                } else {
                    mToStore = 0.0;
                    mChangeInput = changeMoney;
                }
            } else {
                mToStore = 0.0;
                mChangeInput = 0.0;
            }
            refreshChangeAndStore();

            PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
        } catch (NumberFormatException ne) {
            LogUtil.w("invalid num ", ne);
        }

    }

    /**
     * 全归集。
     */
    public void allChangeToStore() {
        if (curSelectedPayment != null && PosPayment.isCash(curSelectedPayment.getPayment_code())) {
            // A fixed change of "0" sends the whole overpayment to stored balance. This only
            // applies to cash payments.
            changeInputChange("0");
        }
    }

    /**
     * 定额找零。
     */
    private void changeInputChange(String num) {
        try {
            double receiveMoney = Double.parseDouble(amtEditText.getText().toString());
            double unpayMoney = Double.parseDouble(unpaidView.getText().toString());
            // The split only applies when retreat mode is 0 and the tender exceeds the unpaid
            // amount shown; otherwise both values are zeroed.
            if (curCash.getRetreatMode() == 0 && receiveMoney > unpayMoney) {
                //receiveMoney - unpayMoney
                double changeMoney = MathUtils.refinedCaculationSubt(receiveMoney, unpayMoney);
                // num is the fixed cash change, and the rest of the overpayment goes to stored
                // balance; for example, received 100, unpaid 82.5 and num "10" give change 10 and
                // stored 7.5.
                double iChange = Double.parseDouble(num); //找零
                mToStore = MathUtils.refinedCaculationSubt(changeMoney, iChange);
                mChangeInput = iChange;
            } else {
                mToStore = 0.0;
                mChangeInput = 0.0;
            }
            isManualZero = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E(e.getMessage());
            mToStore = 0.0;
            mChangeInput = 0.0;
        }
        refreshChangeAndStore();
    }


    private void changeAndStoreDefault() {
        try {
            double receiveMoney = Double.parseDouble(amtEditText.getText().toString());
            double unpayMoney = Double.parseDouble(unpaidView.getText().toString());
            // This uses the same split rules as inputAmt, but reads received and unpaid amounts
            // from the on-screen text.
            if (curCash.getRetreatMode() == 0 && receiveMoney > unpayMoney) {//付金额>未付
                double changeMoney = MathUtils.refinedCaculationSubt(receiveMoney, unpayMoney); //实际找零+归集
                if (mPositionChangeToStore == 1 && curCash.getMs() != null) {//会员管理-行权管理 -销售界面自动进余额
                    double maxStore = (int) changeMoney;
                    mToStore = MathUtils.refinedCaculationSubt(changeMoney, maxStore);
                    mChangeInput = maxStore;

                } else if (mPositionChangeToStore == 2 && curCash.getMs() != null) {//会员管理-行权管理 -销售界面自动存为余额
                    mChangeInput = 0.0;
                    mToStore = changeMoney;

                } else {
                    mToStore = 0.0;
                    mChangeInput = changeMoney;
                }
            } else {
                mToStore = 0.0;
                mChangeInput = 0.0;
            }
            isManualZero = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E(e.getMessage());
            mToStore = 0.0;
            mChangeInput = 0.0;
        }
        refreshChangeAndStore();
    }

    private void refreshChangeAndStore() {
        // The raw double values are shown without two-decimal formatting.
        tv_input_to_store.setText(String.valueOf(mToStore));
        lingQianView.setText(String.valueOf(mChangeInput));
    }


    private void setUpFixData() {
        orgReal = curCash.getRealPrice();
        orgDsc = curCash.getDiscountPrice();
        orgTrunc = curCash.getTrunc();

        //流水号
        String nowNum = curCash.getBillCode();
        // A bill code shorter than 4 characters, or a null one, leaves the previous number on
        // screen.
        if (!BaseUtil.isNull(nowNum) && nowNum.length() >= 4) {
            cashNumber.setText(nowNum);

        }

        //时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // The time comes from the SNTP-corrected clock, not the device clock.
        textViewDate.setText(formatter.format(SntpTimeManager.getInstance().getSystemTime()));
        //应付金额
        String total2Dec1 = MathUtils.getFormatNumber2Dec(curCash.getTotalPrice());
        if (isRefundMode) {
            total2Dec1 = "-" + total2Dec1;
        }
        textViewTotal.setText(total2Dec1);
    }

    public void setUpData() {
        //初始化
        numVector.setLength(0);

        if (isRefundMode) {
            // In refund mode the shown discount leaves out the Jhtg discount amount; in sale mode
            // it is added.
            discountView.setText("-" + MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice())));
        } else {
            discountView.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice()), curCash.getJhtgDiscountAmount())));
        }
        //舍零
        molingView.setText(String.valueOf(curCash.getTrunc()));
        //应收=销售额-会员活动券优惠
        double receiveNum = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getJhtgDiscountAmount());
        if (isRefundMode) {
            receiveView.setText("-" + MathUtils.getFormatNumber2Dec(receiveNum));
        } else {
            receiveView.setText(MathUtils.getFormatNumber2Dec(receiveNum));
        }

        //未付=销售额-已付款项
        String unpaidNum = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount())));
        if (isRefundMode) {
            unpaidView.setText(String.format("-%s", unpaidNum));
            amtEditText.setText(String.format("-%s", unpaidNum));
        } else {
            unpaidView.setText(unpaidNum);
            amtEditText.setText(unpaidNum);
        }

        // Manual rounding is hidden once any amount has been received.
        if (curCash.getHaveReceiveAmount() != 0.0) {
            textViewMLBtn.setVisibility(View.GONE);
        } else {
            textViewMLBtn.setVisibility(View.VISIBLE);
        }


        // This parses the preset tender, which is negative in refund mode because of the "-"
        // prefix.
        PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));

        double orgTotalDecimal = 0;
        // The original total is the sum of each item's orgPayAmt and is written back to curCash.
        for (HaveChooseItem item : curCash.getHaveChooseItems()) {
            orgTotalDecimal = MathUtils.hsjRefinedCaculationAdd(item.getOrgPayAmt(), orgTotalDecimal);
        }
        curCash.setTotal(orgTotalDecimal);

        // Change starts from the order's stored change price, and stored balance starts at zero.
        mChangeInput = curCash.getChangePrice();
        mToStore = 0.0;
        refreshChangeAndStore();

        refreshMemberInfo();

        // With no manual rounding amount, the rounding toggle is reset to unchecked with its
        // default label.
        if (curCash.getAmountInfo().getSdmlAmt() == 0) {
            textViewMLBtn.setText(getContext().getString(R.string.do_change));
            textViewMLBtn.setChecked(false);
        }

        LedManagerUtil.updateLED(curCash.getHaveChooseItems(), curCash.getRealPrice(), 2, 1);
        SunmiPresentation.getInstance().sunmidisplay(curCash.getHaveChooseItems(), orgTotalDecimal + "", MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice())), curCash.getRealPrice() + "");

        //发送小屏数据
        if(IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendGoodsList();
        }
        PresentationWrapper.getInstance().setNowGoods(curCash.getHaveChooseItems(), curCash.getRealPrice(), curCash.getDiscountPrice());
    }

    /**
     * 初始化页面。
     */
    private void onPayStart() {
        // Fixed header data and the paid-item list are filled before the amounts, which depend on
        // curCash.
        setUpFixData();
        payAdapter.change(curCash.getSapList());
        setUpData();
    }


    /**
     * 刷新会员信息
     */
    private void memberLogin(final Membership membership, boolean refreshMs2) {
        LogUtil.I("memberLogin refreshMs2: " + refreshMs2);
        // refreshMs2 chooses whether the member goes into slot 2 or slot 1.
        if (refreshMs2) {
            curCash.setMs2(membership);
        } else {
            curCash.setMs1(membership);
        }

        int range = AppBaseData.getInstance().getSp_moling_range();
        // Receivable rounding is always recalculated in the HSJ flavor; in other flavors it is
        // recalculated only when the rounding range is 2 (all orders).
        if (FlavorUtil.isHSJ()) {
            BaseUtil.caculateReceive(curCash);
        } else {
            if (range == 2) {//1 仅会员使用 2 全部订单使用
                BaseUtil.caculateReceive(curCash);
            }
        }
        // Any manual rounding amount is cleared whenever the member changes.
        curCash.getAmountInfo().setSdmlAmt(0.00);

        // This is captured before recalculation, so the notice reflects the whole-order discount
        // that applied before login.
        boolean isMainYouhui = curCash.getMainYouhui() > 0;

        GoodsAndCashCenter.i().memberLoginOrOut(true, true, false, membership,
                curCash, new CtrlTask.ICtrlResp<double[]>() {
            @Override
            public void onSuccess(CtrlResult<double[]> result) {
                if (isMainYouhui) {
                    showMsg("当前订单优惠发生变化，已自动取消整单优惠");
                }
                refreshMemberInfo();
                // The limit-quantity check runs only after a successful member change, then a
                // background recalculation runs, and only then is the screen refreshed and a
                // payment chosen.
                GoodsAndCashCenter.i().asyncCheckLimitQuantity(curCash, new CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>>() {
                    @Override
                    public void onSuccess(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs(), true);
                                return CtrlResult.createSuccessResult();
                            }
                        }, new CtrlTask.ICtrlResp<Void>() {
                            @Override
                            public void onSuccess(CtrlResult<Void> result) {
                                setUpData();

                                // With a member and payment-select setting 0, the first member
                                // payment whose status is not 1 is chosen; with setting 1, it is
                                // chosen only if the wallet balance is above zero.
                                if (curCash.getMs() != null &&
                                        (AppBaseData.getInstance().getPaymentSelect() == 0
                                                || AppBaseData.getInstance().getPaymentSelect() == 1)) {
                                    boolean hasBalance = false;
                                    List<Payment> payments = cashAdapter.getPayments();
                                    if (CashDialog.this.payments != null && !payments.isEmpty()) {
                                        for (int i = 0; i < payments.size(); i++) {
                                            Payment payment = payments.get(i);
                                            if (PosPayment.isHYZF(payment.getPayment_code()) && payment.getPayment_status() != 1) {
                                                if (AppBaseData.getInstance().getPaymentSelect() == 0) {
                                                    curSelectedPayment = payment;
                                                    cashAdapter.setPayment(curSelectedPayment);
                                                    gridView.smoothScrollToPosition(cashAdapter.getChoose());
                                                    hasBalance = true;
                                                    break;
                                                } else if (AppBaseData.getInstance().getPaymentSelect() == 1 && curCash.getMs().getWallet_balance() > 0) {
                                                    curSelectedPayment = payment;
                                                    cashAdapter.setPayment(curSelectedPayment);
                                                    gridView.smoothScrollToPosition(cashAdapter.getChoose());
                                                    hasBalance = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // If no member payment qualifies, the first payment in the
                                        // adapter is selected.
                                        if (!hasBalance) {
                                            curSelectedPayment = cashAdapter.getPayments().get(0);
                                            cashAdapter.setPayment(curSelectedPayment);
                                            gridView.smoothScrollToPosition(cashAdapter.getChoose());
                                        }
                                    }
                                    changePaymentInfo();
                                    molingByPayment();
                                } else {
                                    curSelectedPayment = cashAdapter.getPayments().get(0);
                                    cashAdapter.setPayment(curSelectedPayment);
                                    gridView.smoothScrollToPosition(cashAdapter.getChoose());
                                    changePaymentInfo();
                                    molingByPayment();
                                }
                                if (membership != null) {
                                    initHsjZqInfo();
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Void> result) {
                            }
                        }).exec();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                        // If the limit check fails, it is only logged and the screen keeps its
                        // earlier amounts.
                        LogUtil.E(result.getRespMsg());
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<double[]> result) {
                // On failure, rounding by payment and voucher info are still applied, but the
                // amounts are not refreshed.
                molingByPayment();
                LogUtil.E("cashDialog memberLoginOrOut fail");
                if (membership != null) {
                    initHsjZqInfo();
                }
            }
        });
    }
}
