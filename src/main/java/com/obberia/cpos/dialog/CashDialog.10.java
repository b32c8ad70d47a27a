package com.obberia.cpos.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.util.FloatingWindowManager;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.ContextUtil;
import com.obberia.util.ScannerUtilV2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 支付弹出框
 */

public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MemberRefreshCallback, View.OnFocusChangeListener {


    GridView gridView;

    //实收
    private TextView amtEditText;

    // 未付
    private TextView unpaidView;

    private List<Payment> payments;
    // 支付方式列表适配器
    private CashAdapter cashAdapter;
    //配置
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    // 系统配置
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    // 优惠券
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    // 收银汇总
    private HaveChooseCashingMessage curCash;
    // 聚合支付
    private FtrAggPayUtil aggPayUtil;
    // 当前的支付方式
    private Payment curSelectedPayment;
    //会员token
    private String memberToken;
    // 积分token
    private String jfToken;
    //是否退款模式
    private boolean isRefundMode = false;
    //暂存单子消息
    private PosSaleTemp mPosSaleTemp;
    // 需储值的金额
    private double mToStore;

    private RelativeLayout rl_settings;
    // 快捷键
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());

    private Button okBtn;

    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();

    /**
     * Keys are routed in this order. A bare Escape closes the settings panel if it is open,
     * otherwise it closes and voids the dialog. A code longer than 10 characters that ends with
     * Enter is a payment code. A bare Enter presses OK. Other multi-character text is ignored.
     * Anything else is a shortcut key.
     */
    private void scannerOption() {
        scannerUtil.setOnEventFinishCallback((scanCode, keyEvent, keyCodeList) -> {
            LogUtil.D("scanner code : " + scanCode);

            boolean haveEnter = false;
            if (keyCodeList != null && !keyCodeList.isEmpty() && (
                    keyCodeList.contains(KeyEvent.KEYCODE_ENTER) ||
                            keyCodeList.contains(KeyEvent.KEYCODE_DPAD_CENTER) ||
                            keyCodeList.contains(KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                haveEnter = true;
            }

            if (scanCode.isEmpty() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                if (rl_settings.getVisibility() == View.VISIBLE) {
                    LogUtil.I("设置弹出先关设置");
                    closeSettings(rl_settings);
                } else {
                    closeAndVoid();
                }
            } else if (scanCode.length() > 10 && haveEnter) {

                scanResponse(scanCode);

            } else if (scanCode.isEmpty() && haveEnter) {

                if (rl_settings.getVisibility() == View.VISIBLE) {
                    LogUtil.I("设置弹出不执行回车");
                    return;
                }

                okBtn.performClick();

            } else if (!scanCode.isEmpty() && scanCode.length() > 1 && !scanCode.equals("'Space'")) {

            } else {
                if (rl_settings.getVisibility() == View.VISIBLE) {
                    LogUtil.I("设置弹出不执行快捷键");
                    return;
                }
                LogUtil.D("执行快捷键");
                keyEventUtil.keyEventCash(keyEvent);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CashDialog : " + event.toString());

        // Tab is consumed while settings are open, so it neither moves focus nor reaches the
        // scanner.
        if (rl_settings.getVisibility() == View.VISIBLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
                LogUtil.I("设置弹出不执行tab键");
                return true;
            }
        }

        // Every other key is fed to the scanner before normal dispatch.
        scannerUtil.judgeEvent(event);

        return super.dispatchKeyEvent(event);
    }

    private void scanResponse(String code) {

        if (this.payments == null || this.payments.isEmpty()) {
            LogUtil.E("payments is invalid");
            return;
        }

        boolean isWxPay = false;
        // A code of at least 19 characters starting with "wx" goes to the member payment (hyzf).
        // Any other code goes to hzf.
        if (code.length() >= 19 && code.substring(0, 2).equals("wx")) {
            isWxPay = true;
        }

        Payment hyzf = null;
        Payment hzf = null;

        for (Payment pr : this.payments) {
            String payment_code = pr.getPayment_code();
            if (PosPayment.isHYZF(payment_code)) {
                hyzf = pr;
            }
            if (PosPayment.isHZF(payment_code)) {
                hzf = pr;
            }
        }
        if (hyzf != null || hzf != null) {
            curSelectedPayment = isWxPay ? hyzf : hzf;
        } else {
            LogUtil.E("not find hzf payment");
            return;
        }

        //金额输入框
        String amtStr = amtEditText.getText().toString();

        // With no amount entered, the adapter's current choice is restored and nothing is paid.
        if (BaseUtil.isNull(amtStr)) {
            LogUtil.E("amtEditText is empty");
            curSelectedPayment = cashAdapter.getChoosePayment();
            return;
        }

        double amt = Double.parseDouble(amtStr);

        if (isWxPay) {
            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);
            aggPayUtil.setM(curCash);
            aggPayUtil.setQuick(false);
            //微信付款码去除前缀
            String mem_code = code.substring(8);
            aggPayUtil.payByMember(amt, curSelectedPayment, memberToken, mem_code);
            return;
        }

        // A code that fails the auth-code check restores the adapter's choice.
        if (!ContextUtil.checkAuthCode(code)) {
            LogUtil.E("非支付码");
            curSelectedPayment = cashAdapter.getChoosePayment();
            return;
        }

        cashAdapter.setPayment(curSelectedPayment);
        gridView.smoothScrollToPosition(cashAdapter.getChoose());

        // A member lookup runs only when scanMem is nonzero and no member is attached yet. Value 1
        // applies the member automatically. Other nonzero values ask the cashier first.
        int param = configBean.getScanMem();
        if (param != 0 && curCash.getMs() == null) {
            final ProgressBarDialog dialog2 = new ProgressBarDialog(getContext());
            dialog2.show();
            final Payment memberPayment = hyzf;

            MemberAction.qryVipByAuthCode(code, new CtrlTask.ICtrlResp<Membership>() {
                @Override
                public void onSuccess(CtrlResult<Membership> result) {
                    dialog2.dismiss();
                    double oldRealPrice = curCash.getRealPrice();
                    Membership newMs = result.getData();
                    Membership oldMs = curCash.getMs();

                    // Prices are recalculated for the member only while nothing has been received
                    // yet.
                    if (curCash.getHaveReceiveAmount() == 0) {
                        GoodsAndCashCenter.i().reCaculate(curCash, newMs);
                    }
                    double newRealPrice = curCash.getRealPrice();

                    if (param == 1) {
                        if (oldMs == null) {
                            curCash.setMs1(newMs);
                        }
                        double ye = MathUtils.refinedCaculationSubt(newMs.getWallet_balance(), newMs.getDeposit());

                        // Member-balance payment takes priority only when the balance minus the
                        // deposit covers the real price. For example, a wallet of 100 with a
                        // deposit of 20 gives 80 available, which is enough for a price of 80.
                        if (AppBaseData.getInstance().isPriorityMemPay() && ye >= curCash.getRealPrice()) {
                            HaveChooseCashingMessage m = null;
                            try {
                                // The clone gets a new bill code, so curCash keeps its own. If
                                // cloning fails, the payment is abandoned without a message.
                                m = curCash.clone();
                            } catch (CloneNotSupportedException e) {
                                LogUtil.w("clone fail", e);
                            }
                            if (m == null) {
                                return;
                            }
                            String billCode = BaseUtil.genarateTradeBillCode();
                            LogUtil.I("流水号+1：" + billCode);
                            m.setBillCode(billCode);
                            //商户号+流水号+随机数
                            final String orderNo = AppBaseData.getInstance().getTenantId() + m.getBillCode() + (int) (Math.random() * 10000);
                            FtrAggPayUtil aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setM(m);
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.memberPay(newRealPrice, newMs, memberPayment, billCode, orderNo);
                        } else {
                            hzfInner2(code, newMs.getPayUserId(), newRealPrice);
                        }

                    } else {
                        final TipDialog tipDialog = new TipDialog(getContext());
                        tipDialog.show();

                        tipDialog.setContent("原支付金额为：" + oldRealPrice + "，录入会员后支付金额为：" + newRealPrice);
                        tipDialog.setCancelText("不用会员");
                        tipDialog.setOKText("使用会员");
                        tipDialog.setOnClickOk(view -> {

                            tipDialog.dismiss();

                            if (oldMs == null) {
                                curCash.setMs1(newMs);
                            }

                            double ye = MathUtils.refinedCaculationSubt(newMs.getWallet_balance(), newMs.getDeposit());
                            if (AppBaseData.getInstance().isPriorityMemPay() && ye >= curCash.getRealPrice()) {
                                HaveChooseCashingMessage m = null;
                                try {
                                    m = curCash.clone();
                                } catch (CloneNotSupportedException e) {
                                    LogUtil.w("clone fail", e);
                                }
                                if (m == null) {
                                    return;
                                }
                                String billCode = BaseUtil.genarateTradeBillCode();
                                LogUtil.I("流水号+1：" + billCode);
                                m.setBillCode(billCode);
                                //商户号+流水号+随机数
                                final String orderNo = AppBaseData.getInstance().getTenantId() + m.getBillCode() + (int) (Math.random() * 10000);
                                FtrAggPayUtil aggPayUtil = FtrAggPayUtil.getInstance();
                                aggPayUtil.setM(m);
                                aggPayUtil.setWeakReference(weakReference);
                                aggPayUtil.memberPay(newRealPrice, newMs, memberPayment, billCode, orderNo);
                            } else {
                                hzfInner2(code, newMs.getPayUserId(), newRealPrice);
                            }
                        });

                        tipDialog.setOnClickCancel(view -> {
                            tipDialog.dismiss();
                            // Declining the member restores the pricing of the previous member,
                            // which may be null.
                            GoodsAndCashCenter.i().reCaculate(curCash, oldMs); // 还原
                            // Pays the amount read before the lookup, not the member price.
                            hzfInner2(code, null, amt);
                        });
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Membership> result) {
                    dialog2.dismiss();
                    // A failed or cancelled lookup still pays, with no member and the original
                    // amount.
                    hzfInner2(code, null, amt);
                }
            });
        } else {
            // 未开启扫码识别会员或已有会员，直接支付
            hzfInner2(code, null, amt);
        }
    }

    /**
     * Replaces the single callback held by PYPUtil, so only the most recent caller receives codes.
     */
    public synchronized void startTimer() {
        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String s) {
                // 判断最上层的浮窗是否属于当前弹窗，否则丢弃条码
                boolean isSafe = false;
                // Only the topmost floating window is checked. If it does not belong to this
                // dialog, or there is none, the code is dropped.
                List<View> views = FloatingWindowManager.getFloatWindowViewByToken(ApplicationUtil.getCurrentActivity());
                if (!views.isEmpty()) {
                    if (BaseUtil.isViewInDialogByWindowToken(views.get(views.size() - 1), CashDialog.this)) {
                        isSafe = true;
                    }
                }

                if (!isSafe) {
                    LogUtil.I("条码：" + s + "丢掉 不是惠支付弹窗");
                    return;
                }

                LogUtil.D("收到支付码：" + s);
                if (!BaseUtil.isNull(s)) {

                    if (aggPayUtil != null && aggPayUtil.getHzfWayChooseDialog() != null)
                        aggPayUtil.getHzfWayChooseDialog().dismiss();

                    scanResponse(s);
                }
            }
        });
    }


    private synchronized void stopTimer() {
        // Clearing the callback stops codes from reaching this dialog.
        PYPUtil.getInstance().setPypCallback(null);
    }

    private void hzfInner2(String code, String payUserId, double amt) {
        // checkMoney returning true stops the payment.
        if (checkMoney()) {// 检测一遍
            return;
        }
        // Repeated scans inside the debounce window are dropped.
        if (ButtonUtils.isFastDoubleClick(-1)) {
            LogUtil.I("连续扫码拦截");
            return;
        }

        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.hzfPay(payUserId, code, amt, curSelectedPayment);
    }

    // 输入的金额
    private StringBuilder numVector = new StringBuilder();

    public void payKey(Payment payment) {

        if (!cashAdapter.checkPaymentExists(payment)) {
            LogUtil.E("所选支付方式不在支付方式列表里");
            return;
        }
        // Only in this mode does the payment key need a network connection before it proceeds.
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && AppBaseData.getInstance().isStartScanMoreHou()) {
            if (!NetworkUtils.isConnected()) {
                DialogShowManager.show("网络连接异常,请检查网络", getContext());
                return;
            }
        }

        curSelectedPayment = payment;
        //修改当前支付方式 修改所选的position值
        cashAdapter.setPayment(curSelectedPayment);

        gridView.smoothScrollToPosition(cashAdapter.getChoose());
        double collect;// 面值

        // An empty or unparsable typed value counts as 0, meaning no face value was entered.
        try {
            collect = Double.parseDouble(this.numVector.toString());
        } catch (Exception e) {
            LogUtil.w("无效数据", e);
            collect = 0;
        }

        // 按支付方式抹零
        molingByPayment();

        changePaymentInfo();

        // 可找零的现金
        if (PosPayment.isCash(payment.getPayment_code()) && payment.getTo_change() == 1) {
            if (collect != 0) {
                inputAmt(collect + "");
            }
        } else {
            double amount = Double.parseDouble(amtEditText.getText().toString());
            // For other payments, a typed value only lowers the amount. For example, with 50 due
            // and 30 typed, both views show 30.0 and NFC is told 30.0. A value of 50 or more is
            // ignored.
            if (collect != 0 && collect < amount) {
                unpaidView.setText(collect + "");
                amtEditText.setText(collect + "");
                PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
            }
        }

        // 现金
        if (PosPayment.isCash(payment.getPayment_code())) {
            double received_amt = Double.parseDouble(amtEditText.getText().toString());
            double unpaid_amt = Double.parseDouble(unpaidView.getText().toString());

            // Change is computed only outside retreat mode. For example, 150 received against 120
            // unpaid gives 30 change.
            if (curCash.getRetreatMode() == 0 && received_amt > unpaid_amt) {
                double changeAmt = received_amt - unpaid_amt;
                // The change must be under 100 for moneyType 0 and under 100000 for moneyType 1.
                // Other money types have no limit.
                if (systemConfigBean.getMoneyType() == 0) {
                    if (changeAmt >= 100) {
                        DialogShowManager.show("人民币找零限制在100元以内，已超出范围", getContext());
                        return;
                    }
                } else if (systemConfigBean.getMoneyType() == 1) {
                    if (changeAmt >= 100000) {
                        DialogShowManager.show("其他货币找零限制在100000以内，已超出范围", getContext());
                        return;
                    }
                }
                // Outside refund mode, changeZero 0 shows the change tip dialog instead of paying
                // here.
                if (!isRefundMode) {
                    if (configBean.getChangeZero() == 0) {
                        showTipDialog(received_amt, changeAmt);
                        return;
                    }
                }

                // A pending stored-value amount is stored before paying. On success with a member,
                // only the rest is paid. For example, 200 received with 50 stored pays 150.
                if (mToStore > 0) {
                    TipDialog loadDialog = showMemerStoredValueDialog();
                    storeNow(mToStore, new StoreCallback() {
                        @Override
                        public void onSuccess() {
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(curCash);
                            aggPayUtil.setMemberToken(memberToken);
                            aggPayUtil.setBonousToken(jfToken);  //适用积分
                            aggPayUtil.setVoucherMap(voucherMap);
                            payment.setTotalAmount(curCash.getRealPrice());
                            aggPayUtil.startPay(payment,
                                    MathUtils.refinedCaculationSubt(Double.parseDouble(amtEditText.getText().toString()), mToStore),
                                    mPosSaleTemp);
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onFailOrCancel(String msg) {
                            showMsg(msg);
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onSuccessNoMember() {
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(curCash);
                            aggPayUtil.setMemberToken(memberToken);
                            aggPayUtil.setBonousToken(jfToken);  //适用积分
                            aggPayUtil.setVoucherMap(voucherMap);
                            payment.setTotalAmount(curCash.getRealPrice());
                            aggPayUtil.startPay(payment,
                                    Double.parseDouble(amtEditText.getText().toString()),
                                    mPosSaleTemp);
                            loadDialog.dismiss();
                        }
                    });
                    return;
                }
            }

            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);
            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);  //适用积分
            aggPayUtil.setVoucherMap(voucherMap);
            payment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(payment,
                    Double.parseDouble(amtEditText.getText().toString()),
                    mPosSaleTemp);
        } else {
            // Non-cash payments recheck the money before paying.
            if (checkMoney()) {
                return;
            }
            if (systemConfigBean.getCustomPayMoney() == 0) {
                // When customPayMoney is 0, custom payments whose code contains "ZDY" open their
                // own dialog instead of paying directly.
                if (payment.getPayment_code().contains("ZDY")) {
                    showCustomDialog(payment.getPayment_name());
                    return;
                }
            }
            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);
            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);  //适用积分
            aggPayUtil.setVoucherMap(voucherMap);
            payment.setTotalAmount(curCash.getRealPrice());
            // Only non-cash payments record the entered amount on the Payment.
            payment.setPayAmount(amtEditText.getText().toString());
            aggPayUtil.startPay(payment,
                    Double.parseDouble(amtEditText.getText().toString()),
                    mPosSaleTemp);
        }
    }

    private Button mOpenCashboxView;

    public void openBox() {
        // Does nothing until the cash-box button has been set.
        if (mOpenCashboxView != null) mOpenCashboxView.performClick();
    }

    public interface StoreCallback {
        void onSuccess();

        void onFailOrCancel(String msg);

        void onSuccessNoMember();
    }

    private WeakReference<PosMainActivity> weakReference;

    public void resumePay(Payment payment) {
        // Resuming needs a held order. It pays that order's stored amount, not the amount in the
        // input field.
        if (mPosSaleTemp == null) return;
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setMemberToken(memberToken);
        aggPayUtil.setBonousToken(jfToken);  //适用积分
        aggPayUtil.setVoucherMap(voucherMap);
        aggPayUtil.startPay(payment, mPosSaleTemp.getAmt(), mPosSaleTemp, true);
    }
}
