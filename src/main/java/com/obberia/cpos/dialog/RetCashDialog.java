/*
 * Runs the checkout screen for a return bill. The caller passes in a HaveChooseCashingMessage, and
 * the screen collects one or more refund tenders against it. onCreate wires the views, the keypad
 * and the payment grid, then starts loadPayment, which reads payment methods and assigns a new
 * bill code on a background task. onStart snapshots the original amounts and may apply one
 * whole-order promotion, and setUpData draws every amount; in refund mode the amounts are drawn
 * negative. The OK button and payKey check the typed amount and then pass the selected payment to
 * a fresh FtrAggRetPayUtil, whose results come back as EventBus events. Closing cancels any
 * recorded payments through RefundUtilTemp before the bill fields are restored. setCurCash must
 * run before show(), because onCreate and every later step read curCash.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.KeyMapBean;
import com.obberia.bean.RefundStatus;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggRetPayUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PayInfo;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.MainProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ContextUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;
import com.obberia.util.PrinterUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.TrainingModeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Every member below works on one shared bill, curCash, plus a few pieces of screen state: the
 * keypad buffer numVector, the selected payment, and the amount snapshot orgReal/orgDsc. Payment
 * results reach the dialog only through onEventMainThread. The dialog is registered with EventBus
 * in onCreate and unregistered in dismiss.
 */
public class RetCashDialog extends Dialog {
    /**
     * unpaidView and amtEditText are read back as numbers by the OK handler and payKey, so the
     * text these views hold is part of the payment logic. The text is not only for display.
     */
    private TextView textViewDate,receiveView, amtEditText, molingView, discountView, unpaidView, lingQianView, textViewTotal,
            textViewPayment, cashNumber, txtInfoTipsView,tv_guide,textView_cash_expend_total,tv_member_name
            ,tv_member_phone,tv_member_money,tv_member_jifen;
    /**
     * Both buttons are hidden in onCreate. updateKeyParams still rewrites their labels with the
     * bound shortcut key.
     */
    private Button mDscBtn, mFavBtn;
    /**
     * checkbox_cashbox and checkbox_reckon mirror the shared-preference flags "cashBox" and
     * "printReckon". Each toggle writes the new state straight back to preferences.
     */
    private CheckBox checkbox_cashbox, checkbox_reckon, radio_btn_pack, radio_btn_out;
    /**
     * Shows the payments already recorded on the bill. It is refreshed from curCash.getSapList()
     * in onStart and in refreshHavePayListView.
     */
    private TagFlowLayout list_pay;
    //获取所有支持的支付方式
    private List<Payment> payments;
    /**
     * Grid of selectable payment methods. inputAmt treats an empty adapter as "no payment
     * available" and ignores keypad input.
     */
    private CashAdapter cashAdapter;
    private CashierPayListAdapter payAdapter;
    /**
     * Null until loadPayment's result arrives with at least one method, or until the user taps the
     * grid or payKey runs. The OK handler rejects a null selection.
     */
    private Payment curSelectedPayment; // 当前选择的支付方式
    /**
     * The bill being refunded. It is read and mutated by almost every method here, and it is
     * handed to each FtrAggRetPayUtil as the object to pay against.
     */
    private HaveChooseCashingMessage curCash;
    private Button okBtn;
    /**
     * Snapshot of realPrice and discountPrice, taken in setUpFixData before onStart applies a
     * whole-order promotion. resetDataAfterClose writes these values back so that an aborted
     * refund does not keep the promotion's reduction.
     */
    private double orgReal, orgDsc;
    private PromtionManager promtionManager;
    /**
     * Filled on the background task in loadPayment from the current employee's record. popDsc
     * compares the typed discount against this value.
     */
    private double empMaxDiscount;
    /**
     * Employee's maximum whole-order reduction. popFavor caps the typed reduction at the smaller
     * of this value and the bill's realPrice.
     */
    private double empMaxFavor;
    private PosMainActivity posMainActivity;
    /**
     * Replaced with a new instance on every payment attempt. refreshHavePayListView dismisses the
     * progress dialog of whichever instance is current, and clearData drops it.
     */
    private FtrAggRetPayUtil aggPayUtil;

    // 设置是否清空whole
    private boolean isClear;
    /**
     * Keypad buffer behind amtEditText. It is emptied when a payment is chosen and whenever
     * setUpData or setPayData redraws the prefilled amount, so the next key press starts a new
     * number.
     */
    private StringBuilder numVector = new StringBuilder();
    //会员储值-防重 由租户id + 订单号 + 随机数
    private String memberToken;
    /**
     * The same map instance is passed to every FtrAggRetPayUtil created by this dialog, so entries
     * written during one attempt are visible to later attempts.
     */
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    /**
     * Both configuration beans are fetched once when the dialog object is constructed. The change
     * limits, custom-payment confirmation and credit rules below read these fields, not fresh
     * copies.
     */
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    /**
     * Nothing in this class assigns this flag after initialisation. Every isRefundMode branch here
     * therefore takes the refund path: amounts get a leading "-" and the change confirmation
     * dialog is skipped.
     */
    private boolean isRefundMode = true;
    /**
     * Created in a field initializer, which runs after the Dialog constructor, so getContext() is
     * already available. onCreate gives it a back reference to this dialog, and dispatchKeyEvent
     * forwards ordinary keys to it.
     */
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    private View view_line_guider;

    /**
     * Event times, in milliseconds, of the last ENTER key-down and key-up. dispatchKeyEvent
     * compares them to tell a real press from a very short one.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Sets neither posMainActivity nor promtionManager. Those fields are only filled by the other
     * constructors.
     */
    protected RetCashDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * When true, resetDataAfterClose also calls curCash.reset(true) after restoring the snapshot
     * amounts.
     */
    public void setClear(boolean clear) {
        isClear = clear;
    }


    /**
     * Opens full screen and keeps the promotion manager that onStart searches for a running
     * whole-order promotion.
     */
    public RetCashDialog(Context context, PromtionManager pm) {
        this(context, R.style.AppCompatFullScreenStyle);
        promtionManager = pm;
    }

    /**
     * The context is cast to PosMainActivity, so passing any other context throws
     * ClassCastException here. The activity supplies the command manager and is the context given
     * to every payment helper.
     */
    public RetCashDialog(Context context, int style) {
        super(context, style);
        posMainActivity = (PosMainActivity) context;
    }

    /**
     * Optional customer-facing display. After the bill is closed its status is set back to false,
     * and a null value simply skips that step.
     */
    private SelfBuyPresentation selfBuyPresentation;
    public void setSelfBuyPresentation(SelfBuyPresentation selfBuyPresentation) {
        this.selfBuyPresentation = selfBuyPresentation;
    }

    /**
     * Must be called before show(). onCreate reads the bill code and payment list from this object
     * at once.
     */
    public void setCurCash(HaveChooseCashingMessage hccm) {
        this.curCash = hccm;
    }

    /**
     * 向app发送即将找零信号
     *
     * @param unPayAmt  未支付总金额
     */
    private void sendPayloading(String unPayAmt) {
        // Skipped when the activity has no command manager. Otherwise it sends command 100 with
        // {"target":"ix","content":{...}}, where "total" is the unpaid amount as text and "pieces"
        // is the number of chosen items. setUpData calls this on every redraw.
        TinyCommandManager manager = posMainActivity.getmCommandManager();
        if (manager != null) {
            JsonObject content = new JsonObject();
            JsonObject command = new JsonObject();
            content.addProperty("target", "ix");
            command.addProperty("from", "com.smartpos.aojia");
            command.addProperty("method", "start");
            command.addProperty("action", "payloading");
            command.addProperty("total", unPayAmt);
            command.addProperty("pieces", curCash.getHaveChooseItems().size());
            content.add("content", command);
            manager.sendCommand(100, content.toString());
        }
    }

    /**
     * 结束收款，关闭页面
     */
    private void sendPayClose() {
        // Same envelope as sendPayloading, but the action is "payClose" and no amounts are sent.
        // closeRefund sends it once the bill has been cancelled or there was nothing left to
        // cancel.
        TinyCommandManager manager = posMainActivity.getmCommandManager();
        if (manager != null) {
            JsonObject content = new JsonObject();
            JsonObject command = new JsonObject();
            content.addProperty("target", "ix");
            command.addProperty("from", "com.smartpos.aojia");
            command.addProperty("method", "start");
            command.addProperty("action", "payClose");
            content.add("content", command);
            manager.sendCommand(100, content.toString());
        }
    }


    /**
     * The order matters: setContentView must come before any findViewById call. EventBus
     * registration happens here and is undone in dismiss.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cash);
        // Gives the key helper a reference back to this dialog, so keys routed through
        // dispatchKeyEvent can act on it.
        keyEventUtil.setRetCashDialog(this);

        //注册订阅者，广播
        EventBus.getDefault().register(this);
        //新生成一次会员储值支付防重标志
        memberToken = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000);
        LogUtil.I("会员储值支付防重标志：" + memberToken);

        view_line_guider = findViewById(R.id.view_line_guider);
        tv_member_name = findViewById(R.id.tv_member_name);
        tv_member_phone = findViewById(R.id.tv_member_phone);
        tv_member_money = findViewById(R.id.tv_member_money);
        tv_member_jifen = findViewById(R.id.tv_member_jifen);

        textViewDate = findViewById(R.id.textView_cash_date);
        textViewTotal = findViewById(R.id.textView_cash_expend_money);
        discountView = findViewById(R.id.textView_cash_discounts_money);
        molingView = findViewById(R.id.textView_cash_zero_money);
        receiveView = findViewById(R.id.textView_cash_receive_money);
        unpaidView = findViewById(R.id.textView_cash_unpaid_money);
        lingQianView = findViewById(R.id.textView_cash_change_money);
        tv_guide = findViewById(R.id.tv_guide);
        textView_cash_expend_total = findViewById(R.id.textView_cash_expend_total);

        ImageView closeView = findViewById(R.id.textView_close);
        cashNumber = findViewById(R.id.textView_cash_bill_number);
        textViewPayment = findViewById(R.id.textView_payment);
        txtInfoTipsView = findViewById(R.id.txt_info_tips);
        // Hosts cashAdapter. The item click listener below decides whether a tapped method may
        // become the current selection.
        GridView gridViewPayment = (GridView) findViewById(R.id.gridView_cash);
        amtEditText = findViewById(R.id.editText_cash);

        mDscBtn = findViewById(R.id.btn_cash_whole_discount);
        mFavBtn = findViewById(R.id.btn_cash_whole_reduced);
        //隐藏整单折扣和整单优惠按钮
        mDscBtn.setVisibility(View.GONE);
        mFavBtn.setVisibility(View.GONE);

        // The confirm button. dispatchKeyEvent also triggers it on a long-enough ENTER press
        // through performClick.
        okBtn = findViewById(R.id.btn_guqing_br);
        Button btnTen = findViewById(R.id.btn_guqing_ten);
        Button btnSeven = findViewById(R.id.btn_guqing_senven);
        Button btnEight = findViewById(R.id.btn_guqing_eight);
        Button btnNine = findViewById(R.id.btn_guqing_nine);
        // Acts as backspace on the keypad buffer rather than closing anything.
        Button btnCancel = findViewById(R.id.btn_guqing_cancel);
        Button btnTwenty = findViewById(R.id.btn_guqing_twenty);
        Button btnFour = findViewById(R.id.btn_guqing_four);
        Button btnFive = findViewById(R.id.btn_guqing_five);
        Button btnSix = findViewById(R.id.btn_guqing_six);
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        Button btnFifty = findViewById(R.id.btn_guqing_fifty);
        Button btnOne = findViewById(R.id.btn_guqing_one);
        Button btnTwo = findViewById(R.id.btn_guqing_two);
        Button btnThree = findViewById(R.id.btn_guqing_three);
        Button btnHundred = findViewById(R.id.btn_guqing_hundred);
        Button btnZero = findViewById(R.id.btn_guqing_zero);
        Button btnDot = findViewById(R.id.btn_guqing_dot);
        Button btnOpen = findViewById(R.id.btn_open);
        // Labels the screen as a goods return.
        TextView trade_status = findViewById(R.id.trade_status);
        trade_status.setText(getContext().getString(R.string.return_goods));

        checkbox_cashbox = findViewById(R.id.checkbox_cashbox);
        //每单自动打印
        checkbox_reckon = findViewById(R.id.checkbox_rank);
        list_pay = findViewById(R.id.list_pay);

        // On the HSJ flavor the packing and take-out controls are made INVISIBLE rather than GONE,
        // so the layout keeps their space.
        LinearLayout layout= findViewById(R.id.pay_apply);
        radio_btn_pack=findViewById(R.id.radio_btn_pack);
        radio_btn_out=findViewById(R.id.radio_btn_out);
        if(FlavorUtil.isHSJ()){
            layout.setVisibility(View.INVISIBLE);
            radio_btn_pack.setVisibility(View.INVISIBLE);
            radio_btn_out.setVisibility(View.INVISIBLE);
        }
        // Lists payments already recorded on the bill. Tapping a row's cancel only shows a toast
        // saying a return payment cannot be revoked there, and the query action does nothing.
        payAdapter = new CashierPayListAdapter(curCash.getSapList());
        payAdapter.setCancelOnclick(new CashierPayListAdapter.cancelOnclick() {
            @Override
            public void onCancelClick(SalesAndPayment salesAndPayment, int position) {
                AppHandler.showUIToast(getContext().getString(R.string.current_return_not_revocation));
            }

            @Override
            public void onQueryCLick(SalesAndPayment salesAndPayment, int position) {

            }
        });
        list_pay.setAdapter(payAdapter);
        // Consumes every touch and only requests focus. Because true is returned, the view's own
        // touch handling does not run, so amounts are entered through the on-screen keypad and
        // keys.
        amtEditText.setOnTouchListener((v, event) -> {
            amtEditText.requestFocus();
            return true;
        });


        // 初始化支付方式
        cashAdapter = new CashAdapter();
        // Selection happens in the listener below. A rejected tap returns early and leaves the
        // previous selection untouched.
        gridViewPayment.setAdapter(cashAdapter);
        // 支付方式点击处理
        gridViewPayment.setOnItemClickListener((parent, view, position, id) -> {
            //处理当前训练模式逻辑
            if (TrainingModeUtils.getInstance().isTrainingMode()) {
                // In training mode only cash may be selected. Any other method shows a message,
                // and the selection does not change.
                if (!PosPayment.isCash(payments.get(position).getPayment_code())) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
                    return;
                }
            }
            // Credit (CIT) is allowed only as a single full payment. It is rejected if any payment
            // is already recorded, and the typed amount must equal the remaining amount exactly.
            if (PosPayment.isCIT(payments.get(position).getPayment_code())) {
                //规则：只有对当前单全款支付时才允许赊账
                if (curCash.getSapList().size() > 0) {//已存在组合支付数据
                    DialogShowManager.show("组合支付禁止赊账!", getContext());
                    return;
                }
                // Remaining amount is realPrice minus haveReceiveAmount. With 58.5 due and nothing
                // received, readyAmt is "58.5", and a typed "58.50" parses to the same double and
                // is accepted.
                String readyAmt = String.valueOf(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));
                double tmp;
                try {
                    tmp = Double.parseDouble(amtEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogShowManager.show("输入非法金额", getContext());
                    return;
                }
                // Exact double comparison of two parsed values. Any difference, even 0.01, refuses
                // credit.
                if (tmp != Double.parseDouble(readyAmt)) {
                    DialogShowManager.show("赊账只允许全款支付!", getContext());
                    return;
                }
            }
            // Once a method is accepted: highlight it, empty the buffer, update the payment label
            // and tip, then let molingByPayment recompute the amounts where the HSJ rounding
            // option applies.
            cashAdapter.setChoose(position);
            numVector.setLength(0);
            curSelectedPayment = payments.get(position);
            changePaymentInfo();
            molingByPayment();
        });

        //关闭按钮相关操作
        closeView.setOnClickListener(v -> close());

        // Checks run in this order: double-tap guard, a payment must be selected, training-mode
        // cash-only rule, non-empty amount, parsable amount, refund-mode no-change rule, then the
        // method-specific route. Each failure returns before any payment helper is created.
        okBtn.setOnClickListener(v -> {
            LogUtil.I("点击确定");
            // Ignores a second tap within ContextUtil's fast-click window, so one press cannot
            // start two payments.
            if (ContextUtil.isFastClick()) {
                LogUtil.I("fast click");
                return;//防止快速点击
            }
            if (curSelectedPayment == null) {
                LogUtil.E("curSelectedPayment is null");
                DialogShowManager.show("未选择支付方式", getContext());
                return;
            }
            //处理当前训练模式逻辑
            if (TrainingModeUtils.getInstance().isTrainingMode()) {
                if (!PosPayment.isCash(curSelectedPayment.getPayment_code())) {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
                    return;
                }
            }
            //输入金额为空时不处理
            if (forbidMoney("", amtEditText.getText().toString())) {
                return;
            }
            // Catches non-numeric text, for example a lone "." left in the field, before any
            // amount is compared.
            double tmpAMT;
            try {
                tmpAMT = Double.parseDouble(amtEditText.getText().toString());
            } catch (Exception e) {
                DialogShowManager.show("输入非法金额", getContext());
                return;
            }
            //实时未付
            double curUnPay = StringUtils.string2Double(unpaidView.getText().toString());
            // In refund mode the unpaid view holds a negative value, for example "-30.00". A typed
            // 30 gives -30 < -30, which is false, so it passes. A typed 40 gives -40 < -30, which
            // is true, so it is refused and the field is reset to the full remaining amount.
            if (isRefundMode) {//退货模式
                if (tmpAMT * (-1) < curUnPay) {//不可找零
                    AppHandler.showUIToast("退货模式不允许找零!");
                    // Writes the positive form of the unpaid value, for example -30.0 becomes
                    // "30.0". The double is concatenated as is, not formatted.
                    amtEditText.setText(curUnPay * (-1) + "");
                    return;
                }
            }
            LogUtil.D("当前交易模式 : " + curCash.getRetreatMode());
            //挂赊
            if (PosPayment.isCIT(curSelectedPayment.getPayment_code())) {
                // Credit route. With enterMem 0 and no stored "acode", only the member-card
                // authorisation is started, and no payment begins here. With a code, a memo is
                // asked for first: HSJ pays at once, other flavors log a member in first. enterMem
                // 1 requires a non-empty memo. Any other enterMem value falls through to the cash
                // and non-cash routes below.
                if (configBean.getEnterMem() == 0) {//不需登录会员
                    if (SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "acode").isEmpty()) {//不存在授权码
                        //需要调取会员卡结算页
                        new AuthUtil().authMemberCard(getContext());
                    } else {//存在授权码
                        // Memo entry dialog, limited to 20 characters. An empty memo is accepted
                        // on this path.
                        final GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 4);
                        giveDialog.show();
                        giveDialog.setInputMax(20);
                        giveDialog.setHint("赊账备注");
                        giveDialog.setTitleText("备注");
                        giveDialog.setOkOnClick(v3 -> {
                            giveDialog.dismiss();
                            String specWrite = giveDialog.getSpecWrite();
                            curCash.setCit_memo(specWrite);
                            // On HSJ the credit payment starts straight after the memo, without a
                            // member lookup. Other flavors go through login(), which starts the
                            // same payment once a member is found.
                            if (FlavorUtil.isHSJ()) {
                                aggPayUtil = new FtrAggRetPayUtil();
                                //上下文
                                aggPayUtil.setContext(posMainActivity);
                                aggPayUtil.setM(curCash);
                                aggPayUtil.setMemberToken(memberToken);
                                aggPayUtil.setVoucherMap(voucherMap);

                                curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                                aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
                            } else {
                                //会员登录
                                login();
                            }
                        });
                    }
                    // Returns whether or not a payment was started, so a credit selection never
                    // reaches the cash or non-cash routes.
                    return;
                } else if (configBean.getEnterMem() == 1) {//需要登录会员
                    // Unlike the enterMem 0 path, this memo must be non-empty, and the payment
                    // does not depend on the flavor or on a stored code.
                    final GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 4);
                    giveDialog.show();
                    giveDialog.setInputMax(20);
                    giveDialog.setHint("赊账备注");
                    giveDialog.setTitleText("备注");
                    giveDialog.setOkOnClick(v3 -> {
                        giveDialog.dismiss();
                        String specWrite = giveDialog.getSpecWrite();
                        // The memo dialog has already been dismissed here. If the memo is empty,
                        // the user has to press OK on the main screen again to re-enter it.
                        if (BaseUtil.isNull(specWrite)) {
                            AppHandler.showUIToast("赊账备注禁止为空!");
                            return;
                        }
                        curCash.setCit_memo(specWrite);
                        aggPayUtil = new FtrAggRetPayUtil();
                        //上下文
                        aggPayUtil.setContext(posMainActivity);
                        aggPayUtil.setM(curCash);
                        aggPayUtil.setMemberToken(memberToken);
                        aggPayUtil.setVoucherMap(voucherMap);
                        curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                        aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
                    });
                    return;
                }
            }
            // Cash route. Change is only checked when retreatMode is 0 and the typed amount
            // exceeds the unpaid value. With moneyType 0, change of 100 or more is refused; with
            // moneyType 1, change of 100000 or more is refused. For example, 50 unpaid and 150
            // typed gives change of 100, which is refused.
            if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {//现金支付
                double inputMoney = Double.parseDouble(amtEditText.getText().toString());
                double unpaidMoney = Double.parseDouble(unpaidView.getText().toString());
                if (curCash.getRetreatMode() == 0 && inputMoney > unpaidMoney) {
                    double zero = inputMoney - unpaidMoney;
                    if (systemConfigBean.getMoneyType() == 0 && zero >= 100D) {//人民币
                        DialogShowManager.show("人民币找零限制在100元以内，已超出范围", getContext());
                        return;
                    } else if (systemConfigBean.getMoneyType() == 1 && zero >= 100000D) {//其他货币
                        DialogShowManager.show("其他货币找零限制在100000以内，已超出范围", getContext());
                        return;
                    }
                    //设置界面开放找零
                    if (!isRefundMode && (configBean.getChangeZero() == 0)) {//存在配置规则--存在正确提示
                        //弹出对话框，提示相关信息是否正确
                        showTipDialog(inputMoney, zero);
                        return;
                    }
                }
                // Each attempt builds its own helper carrying the activity, the bill, the member
                // token, the promotion manager and the shared voucher map. The helper then starts
                // the payment with the typed amount.
                aggPayUtil = new FtrAggRetPayUtil();
                //上下文
                aggPayUtil.setContext(posMainActivity);
                aggPayUtil.setM(curCash);
                aggPayUtil.setMemberToken(memberToken);
                aggPayUtil.setPm(promtionManager);

                aggPayUtil.setVoucherMap(voucherMap);
                // The payment carries the bill's current realPrice as its total, while the amount
                // actually paid is the separate typed value passed to startPay.
                curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
            } else {//非现金支付
                //退货模式是不允许输入的支付金额大于应收金额
                if ((-Double.parseDouble(amtEditText.getText().toString())) < Double.parseDouble(unpaidView.getText().toString())) {
                    // Non-cash methods may not exceed what is due. With the unpaid field showing
                    // "-30.00", typing 40 gives -40 < -30, so this dialog is shown and nothing is
                    // paid.
                    showNonsupportDialog();//非现金支付方式不支持输入金额大于应付金额
                    return;
                }
                //判断非现金支付方式如果包含ZDY的时候 同时配置项界面不找零为否
                if (systemConfigBean.getCustomPayMoney() == 0 && curSelectedPayment.getPayment_code().contains("ZDY")) {
                    // When getCustomPayMoney is 0, any method whose code contains "ZDY" needs a
                    // confirmation first. showCustomDialog then starts the same payment on OK.
                    showCustomDialog(curSelectedPayment.getPayment_name());
                    return;
                }
                aggPayUtil = new FtrAggRetPayUtil();
                //上下文
                aggPayUtil.setContext(posMainActivity);
                aggPayUtil.setM(curCash);
                aggPayUtil.setPm(promtionManager);
                aggPayUtil.setMemberToken(memberToken);

                aggPayUtil.setVoucherMap(voucherMap);
                curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                // Only non-cash payments also carry the raw typed text as their pay amount.
                curSelectedPayment.setPayAmount(amtEditText.getText().toString());
                aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
            }
        });
        //数字键盘
        btnTen.setOnClickListener(v -> inputAmt("10"));
        // The single-digit keys append to the buffer. The 10, 20, 50 and 100 keys replace the
        // whole buffer, because inputAmt clears it for any key longer than one character.
        btnSeven.setOnClickListener(v -> inputAmt("7"));
        btnEight.setOnClickListener(v -> inputAmt("8"));
        btnNine.setOnClickListener(v -> inputAmt("9"));
        // Backspace. It does nothing while credit is selected, so the full amount cannot be
        // edited. Otherwise it drops the last character, and an empty buffer stays empty. The text
        // is written directly because removing a character cannot break the number rules.
        btnCancel.setOnClickListener(v -> {

            if (curSelectedPayment != null && PosPayment.isCIT(curSelectedPayment.getPayment_code())) {//挂赊全款支付，则不能删除
                return;
            }
            if (numVector.length() > 0) {
                numVector.setLength(numVector.length() - 1);
            } else {
                numVector.setLength(0);
            }
            amtEditText.setText(numVector.toString());
        });
        btnTwenty.setOnClickListener(v -> inputAmt("20"));
        btnFour.setOnClickListener(v -> inputAmt("4"));
        btnFive.setOnClickListener(v -> inputAmt("5"));
        btnSix.setOnClickListener(v -> inputAmt("6"));
        // Empties the buffer and routes "" through inputAmt, which writes an empty field.
        // inputAmt's empty-grid and credit checks still apply, so clearing is also blocked while
        // credit is selected.
        btnClear.setOnClickListener(v -> {
            numVector.setLength(0);
            inputAmt(numVector.toString());
        });
        btnFifty.setOnClickListener(v -> inputAmt("50"));
        btnOne.setOnClickListener(v -> inputAmt("1"));
        btnTwo.setOnClickListener(v -> inputAmt("2"));
        btnThree.setOnClickListener(v -> inputAmt("3"));
        btnHundred.setOnClickListener(v -> inputAmt("100"));
        btnZero.setOnClickListener(v -> inputAmt("0"));

        // A second dot is rejected in inputAmt, as is a dot at the start of the buffer.
        btnDot.setOnClickListener(v -> inputAmt("."));
        //开启钱箱
        btnOpen.setOnClickListener(v -> {
            // Opens the drawer through the device manager at once, and also sends the printer's
            // open-box command on a background task.
            DeviceManager.getManager().cashBox();
            new CtrlTask<>(() -> {//异步实现
                PrinterUtil.openBoxPrinter(false, curCash);
                return null;
            }).exec();
        });
        //从配置中获取开钱箱设置
        boolean cashBoxCondition = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cashBox");
        //设置其初始状态
        checkbox_cashbox.setChecked(cashBoxCondition);
        //根据其状态发生变化进行相关操作
        checkbox_cashbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //将选中状态保存到配置中
            SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "cashBox", isChecked);
        });

        //每单自动打印
        final boolean checkReckon = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "printReckon");
        //设置其初始状态
        checkbox_reckon.setChecked(checkReckon);
        // Mirrors the cash-box checkbox: the new state is persisted under "printReckon" on every
        // toggle.
        checkbox_reckon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //将选中状态保存到配置中
                SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "printReckon", isChecked);
            }
        });


        //加载支持的支付方式
        loadPayment();

        //如果是存在导购员
        if (!BaseUtil.isNull(curCash.getGuiderInfo().getGuideName())) {

            // Guide name and code are joined with no separator, for example name "N" and code
            // "007" give "N007". A blank code adds nothing.
            String s = curCash.getGuiderInfo().getGuideName() + (BaseUtil.isNull(curCash.getGuiderInfo().getCode()) ? "" : curCash.getGuiderInfo().getCode());

            tv_guide.setText("导购员：" + s);
            tv_guide.setVisibility(View.VISIBLE);
        } else {
            tv_guide.setVisibility(View.GONE);
            // Without a guide line, the total is pinned to the top of view_details with a 20 dp
            // margin, taking the space the guide text would use.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView_cash_expend_total.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.view_details);
            layoutParams.topMargin = ConvertUtils.dp2px(20);
            textView_cash_expend_total.setLayoutParams(layoutParams);
        }
    }

    /**
     * 刷新会员信息
     */
    private void refreshMemberInfo() {
        //如果当前存在登录会员，则显示其相关信息，否则不显示
        if (curCash.getMs() == null) {
            // INVISIBLE keeps the member block's space in the layout, so the rest of the screen
            // does not shift when a member appears or leaves.
            view_line_guider.setVisibility(View.INVISIBLE);
            tv_member_name.setVisibility(View.INVISIBLE);
            tv_member_phone.setVisibility(View.INVISIBLE);
            tv_member_money.setVisibility(View.INVISIBLE);
            tv_member_jifen.setVisibility(View.INVISIBLE);
        } else {
            view_line_guider.setVisibility(View.VISIBLE);
            tv_member_name.setVisibility(View.VISIBLE);
            tv_member_phone.setVisibility(View.VISIBLE);
            tv_member_money.setVisibility(View.VISIBLE);
            tv_member_jifen.setVisibility(View.VISIBLE);

            String mem_name = curCash.getMs().getMem_name();
            tv_member_name.setText(mem_name);
            String phone = curCash.getMs().getPhone();
            tv_member_phone.setText(phone);
            // Balance and points are printed as raw doubles, for example a balance of 12.5 shows
            // as "12.5" after the label.
            double balance = curCash.getMs().getWallet_balance();
            tv_member_money.setText("余额  " + balance);
            double remaining_points = curCash.getMs().getRemaining_points();
            tv_member_jifen.setText("积分  " + remaining_points);
        }
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    public void onEventMainThread(EventEntity event) {
        // Called on the main thread by EventBus. LSNO_RET_PAY means the refund finished, so the
        // dialog shows a toast and dismisses, which also unregisters it. LSNO_RET_PAYCHANGE
        // redraws the recorded payments and amounts. Other event types are ignored.
        EventEntity.EVENT_TYPE type = event.getEventType();
        if (type == EventEntity.EVENT_TYPE.LSNO_RET_PAY) {//退款完成
            AppHandler.showUIToast("退款完成!");
            dismiss();
        } else if (type == EventEntity.EVENT_TYPE.LSNO_RET_PAYCHANGE) {//退款成功后刷新ListView
            refreshHavePayListView();
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Looks up a member by code or phone. On success the member is stored on the bill, and the
        // currently selected payment starts with the typed amount. On failure only the server's
        // message is shown.
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setMemPay(true);
        dialog.setActivity(posMainActivity);
        dialog.show();
        dialog.setXText();
        dialog.setTitle("录入会员");
        dialog.setEditHint("会员编码或手机号");
        dialog.setOkOnClick(v -> {
            dialog.dismiss();
            String input = dialog.getInput();
            LogUtil.I("会员编码/手机号:" + input);
            MemberAction.getMemberShipWrapper(input, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership ms) {
                    // The member is set on the bill before the helper copies the bill, so the
                    // payment runs with that member attached.
                    memberLogin(ms);
                    aggPayUtil = new FtrAggRetPayUtil();
                    //上下文
                    aggPayUtil.setContext(posMainActivity);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.setMemberToken(memberToken);
                    aggPayUtil.setVoucherMap(voucherMap);
                    curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                    aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
                }

                @Override
                public void onFail(CtrlResult<Membership> result) {
                    AppHandler.showUIToast(result.getRespMsg());
                }
            });
        });
    }

    /**
     * 会员登录
     */
    private void memberLogin(Membership membership) {
        //将当前会员实体设置到当前结账实体中
        curCash.setMs1(membership);
    }

    /**
     * 判断输入金额是否等于指定值
     */
    private boolean forbidMoney(String cit, String py) {
        // True when the two strings are equal. The OK handler passes "" as the first argument, so
        // it stops only when the amount field is empty.
        return cit.equals(py);
    }


    /**
     * 改变支付方式的相关信息
     */
    private void changePaymentInfo() {
        // Cash is the only kind shown as allowing change, and every other method is labelled as
        // not allowing it. This matches the OK handler, where only the cash route may take more
        // than is due.
        textViewPayment.setText(curSelectedPayment.getPayment_name());
        //表示现金,需要进行找零处理
        if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {
            txtInfoTipsView.setText("相关信息提示:允许找零");
        } else {
            txtInfoTipsView.setText("相关信息提示:不允许找零");
        }
    }

    /**
     * 温馨提示
     */
    private void showTipDialog(double srcNum, double zeroNum) {
        // Asks the cashier to confirm the received amount and the change before paying. The
        // numbers are concatenated doubles, so 100 received with 20 change reads "100.0" and
        // "20.0". OK starts the payment exactly like the direct cash path, and closing the dialog
        // starts nothing.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle("温馨提示");
        String content = "收入 :" + srcNum + "元,找零 :" + zeroNum + "元;请确认完成交易";
        tipDialog.setContent(content);
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            aggPayUtil = new FtrAggRetPayUtil();
            //上下文
            aggPayUtil.setContext(posMainActivity);
            aggPayUtil.setM(curCash);
            aggPayUtil.setPm(promtionManager);
            aggPayUtil.setMemberToken(memberToken);

            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
        });
    }

    /*
     * 选择支付方式时需同步处理应付和抹零
     * */
    private void molingByPayment() {

        // loadPayment calls this even when no method is available, so a null selection must simply
        // return.
        if(curSelectedPayment==null){
            return;
        }

        // The "RCut" option is only consulted on the HSJ flavor. On other flavors the lookup is
        // skipped and the rounding path below never runs.
        PosOpt posRCutPayOpt = FlavorUtil.isHSJ() ? CashierFunc.newInstance().selectPosOpt("RCut", "hsj") : null;


        // Only the exact value "YES" turns the option on, and the comparison is case-sensitive.
        boolean isNeedcallRCutSP =posRCutPayOpt != null && !BaseUtil.isNull(posRCutPayOpt.getValue()) && "YES".equals(posRCutPayOpt.getValue());

        // Recalculation is allowed only before any payment is recorded, so switching methods
        // midway cannot change amounts already partly paid.
        if (FlavorUtil.isHSJ() && isNeedcallRCutSP && curCash.getSapList().isEmpty()) {

            // Per-method settings. With no row for the selected code, the amounts and screen are
            // left as they were.
            PayInfo payInfo= CashierFunc.newInstance().selectPayInfo(curSelectedPayment.getPayment_code());

        if (payInfo!=null){

            // Boolean.parseBoolean is true only for "true" in any letter case. Any other text, or
            // null, means no rounding.
            boolean isWipeZero = Boolean.parseBoolean(payInfo.getIsWipeZero());

            // The receivable is recomputed first, and rounding is applied afterwards only when the
            // method allows it. setUpData then redraws without rounding again, because it skips
            // that step on HSJ.
            BaseUtil.caculateReceive(curCash);

            if (isWipeZero){
                 LogUtil.E("molingByPayment: 重新计算抹零");
                BaseUtil.caculateMoLing(curCash);
            }
            setUpData();
        }



        }

    }

    /**
     * 提示无法支付不足金额
     */
    private void showNonsupportDialog() {
        // Informational only. OK just closes it, and the typed amount stays as entered.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle("提示");
        String content = "当前支付方式不允许输入金额大于应付金额,请重新输入";
        tipDialog.setContent(content);
        tipDialog.setConfirmStyle();
        tipDialog.setOnClickOk(v -> tipDialog.dismiss());
    }

    private void showCustomDialog(String payname) {
        // The method name is shown in the question. OK starts the same payment as the direct
        // non-cash path, including the typed text as the pay amount is not set here.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle("提示");
        String content = String.format("请确认是否使用自定义支付方式(%s)支付?", payname);
        tipDialog.setContent(content);
        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
            aggPayUtil = new FtrAggRetPayUtil();
            //上下文
            aggPayUtil.setContext(posMainActivity);
            aggPayUtil.setM(curCash);
            aggPayUtil.setPm(promtionManager);
            aggPayUtil.setMemberToken(memberToken);

            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
        });
    }

    /**
     * 输入金额变化
     *
     * @param num
     */
    private void inputAmt(String num) {
        // Rules applied to every key press: ignore input when no method exists or when credit is
        // selected, allow at most one dot, replace the buffer for multi-character keys, and roll
        // back a key that makes a leading dot, a value above 9999999.99 or more than two decimals.
        if (cashAdapter.getCount() <= 0) {
            //当前没有可用的支付方式
            return;
        }
        // Credit is fixed at the full remaining amount, so keypad input is ignored while it is
        // selected.
        if (PosPayment.isCIT(curSelectedPayment.getPayment_code())) {//挂赊只允许全款支付无法修改
            return;
        }
        // Checked before appending, so the buffer never holds two dots.
        if (".".equals(num) && numVector.toString().contains(".")) {
            DialogShowManager.show("输入数字不正确，只允许一位小数点", getContext());
            return;
        }

        // Multi-character keys replace the buffer: with "5" typed, pressing 20 makes the buffer
        // "20". The empty string from Clear has length 0 and does not trigger this.
        if (num.length() > 1) {
            numVector.setLength(0);
        }
        numVector.append(num);
        //最大值限设
        String tmp1 = numVector.toString();
        // Reached only through Clear. The field is written empty, and the numeric checks below are
        // skipped because they would fail on "".
        if (tmp1.isEmpty()) {
            amtEditText.setText(tmp1);
            return;
        }

        //校验以.开头的非法输入
        if (tmp1.charAt(0) == '.') {
            // Each rejection rolls back by cutting off just the characters appended by this key. A
            // lone "." on an empty buffer becomes length 0 again.
            numVector.setLength(tmp1.length() - num.length());
            DialogShowManager.show("输入数字不正确，起始位不允许为\".\"", getContext());
            return;
        } else if (Double.valueOf(tmp1) > 9999999.99D) {
            numVector.setLength(tmp1.length() - num.length());
            DialogShowManager.show("抱歉，输入金额已超过系统限制", getContext());
            return;
        } else if (tmp1.contains(".")) {
            String[] valueSplit = tmp1.split("\\.");//按“.”分割
            if (valueSplit.length == 2 && valueSplit[1].length() > 2) {//小数点位数大于2
                numVector.setLength(tmp1.length() - num.length());
                DialogShowManager.show("抱歉，数字金额小数位仅支持到分", getContext());
                return;
            }
        }
        // Only a buffer that passed every check reaches the field. A rejected key leaves the field
        // showing the previous valid value.
        amtEditText.setText(tmp1);
    }

    /**
     * 返回前需要恢复数据
     */
    private void resetDataAfterClose() {
        //设置当前抹零为0
        curCash.setTrunc(0);
        // Restores the values saved in setUpFixData, which undoes a whole-order promotion applied
        // in onStart. The lines that follow reset the whole-order discount to 100 (none), the
        // reduction, change and received amount.
        curCash.setRealPrice(orgReal);
        curCash.setDiscountPrice(orgDsc);
        //参与优惠标志重新初始
        curCash.setMainDiscount(100);
        curCash.setMainYouhui(0.0D);
        curCash.setChangePrice(0.0D);
        curCash.setHaveReceiveAmount(0D);
        // Recorded payments are dropped only after closeRefund has tried to cancel them.
        curCash.getSapList().clear();
        numVector.setLength(0);
        if (isClear) {
            curCash.reset(true);
        }
    }

    /**
     * 从已收中扣除，用方法封装
     *
     * @param delM
     */
    private void refreshMoney(double delM) {
        // Subtracts from the received total with MathUtils' decimal-safe subtraction, for example
        // 50 received minus 20 leaves 30.
        curCash.setHaveReceiveAmount(MathUtils.refinedCaculationSubt(curCash.getHaveReceiveAmount(), delM
        ));
    }

    /**
     * 赋值固定的数据，不进行变化
     */
    private void setUpFixData() {
        //设置当前原始实收
        orgReal = curCash.getRealPrice();
        orgDsc = curCash.getDiscountPrice();
        // The time comes from the SNTP-corrected clock, not the device clock. SimpleDateFormat
        // accepts the Long as milliseconds and prints hours and minutes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        this.textViewDate.setText(simpleDateFormat.format(Long.valueOf(SntpTimeManager.getInstance().getSystemTime())));
        String format = MathUtils.getFormatNumber2Dec(curCash.getTotalPrice());
        // In refund mode the total is shown with a leading "-", while the bill itself keeps the
        // positive value.
        String money = isRefundMode ? "-" + format : format;
        textViewTotal.setText(money);//支出总计
    }

    /**
     * 对数据的支付部分进行赋值
     */
    private void setPayData() {
        // Lighter redraw used after a payment changes the list. It does the same amount drawing as
        // setUpData but does not recompute rounding, the item total, the external display,
        // shortcut labels or member info. With realPrice 80 and 30 received, both the amount field
        // and the negated unpaid field show 50.
        numVector.setLength(0);
        if (isRefundMode) {
            discountView.setText("-" + MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash
                    .getGivePrice())));//优惠金额
        } else {
            discountView.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash
                    .getGivePrice())));//优惠金额
        }
        // Rounding is shown with String.valueOf rather than two-decimal formatting, unlike the
        // other amounts.
        molingView.setText(String.valueOf(curCash.getTrunc()));      //抹零金额
        if (isRefundMode) {
            receiveView.setText("-" + MathUtils.getFormatNumber2Dec(curCash.getRealPrice()));       //实收金额
        } else {
            receiveView.setText(MathUtils.getFormatNumber2Dec(curCash.getRealPrice()));       //实收金额
        }
        String value = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount())
        );
        amtEditText.setText(value);
        if (isRefundMode) {
            unpaidView.setText("-" + value);             //应收金额
        } else {
            unpaidView.setText(value);             //应收金额
        }
        lingQianView.setText(MathUtils.getFormatNumber2Dec(curCash.getChangePrice()));      //找零
    }

    /**
     * 对数据的支付部分进行赋值
     * 做修改，先后顺序避免减乘除相互影响的现象
     */
    private void setUpData() {
        // On non-HSJ flavors rounding is recomputed on each redraw. On HSJ it is done only in
        // molingByPayment, depending on the selected method.
        if (!FlavorUtil.isHSJ()) {
            BaseUtil.caculateMoLing(curCash);//计算抹零
        }
        numVector.setLength(0);
        if (isRefundMode) {
            discountView.setText("-" + MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash
                    .getGivePrice())));//优惠金额
        } else {
            discountView.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash
                    .getGivePrice())));//优惠金额
        }
        molingView.setText(String.valueOf(curCash.getTrunc()));  //抹零金额
        if (isRefundMode) {
            receiveView.setText("-" + MathUtils.getFormatNumber2Dec(curCash.getRealPrice()));//实收金额
        } else {
            receiveView.setText(MathUtils.getFormatNumber2Dec(curCash.getRealPrice()));//实收金额
        }
        String value = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount())
        );
        // Writing the field does not touch numVector, which was emptied above. The first key press
        // therefore starts a new number instead of extending the prefilled remaining amount.
        amtEditText.setText(value);
        if (isRefundMode) {
            unpaidView.setText("-" + value);         //应收金额
        } else {
            unpaidView.setText(value);         //应收金额
        }
        // The bill total is rebuilt from each chosen item's orgPayAmt, so it follows whatever the
        // item values hold at redraw time.
        double sum = 0.0;
        for (HaveChooseItem hci : curCash.getHaveChooseItems()) {
            sum = MathUtils.hsjRefinedCaculationAdd(hci.getOrgPayAmt(), sum);//原应付
        }
        curCash.setTotal(sum);//原应付

        lingQianView.setText(MathUtils.getFormatNumber2Dec(curCash.getChangePrice()));  //找零
        // The positive remaining amount is sent to the external display, not the "-" text shown on
        // screen.
        sendPayloading(value);

        //对快捷支付键的相关参数进行更新
        updateKeyParams();

        //刷新会员信息
        refreshMemberInfo();

    }

    @Override
    protected void onStart() {
        // Runs on every show. The snapshot must be taken before the promotion below changes
        // realPrice and discountPrice, otherwise closing could not restore them.
        super.onStart();
        LogUtil.D("cash dialog onstart");
        setUpFixData();
        //设置退货清单内容
        payAdapter.change(curCash.getSapList());
        //参与整单满减活动
        MainProm mainProm = null;
        // Takes the first running whole-order promotion that this customer qualifies for and whose
        // threshold is below realPrice. Later promotions are not considered.
        for (BasePromotion promotion : promtionManager.getRunningPromotions()) {
            if (promotion instanceof MainProm) {
                MainProm candidate = (MainProm) promotion;
                if (!PromtionManager.checkProCustomer(candidate, curCash.getMs())) {
                    continue;
                }
                // The threshold must be strictly lower: a threshold of 100 on a bill of exactly
                // 100 does not apply.
                if (candidate.getAmt() < curCash.getRealPrice()) {
                    mainProm = candidate;
                    break;
                }
            }
        }

        if (mainProm != null) {
            //价格计算
            double favAmt = 0.0;
            //满减
            if (mainProm.getType() == 1) {
                // Type 1 is a fixed reduction. With rule 2 it repeats per full threshold, so a 250
                // bill with a 100 threshold and a 20 reduction gives count 2 and a reduction of
                // 40. Any other rule applies it once.
                favAmt = mainProm.getFavorAmt();
                if (mainProm.getRule() == 2) {//累加
                    int count = (int) (curCash.getRealPrice() / mainProm.getAmt());
                    favAmt = MathUtils.refinedCaculationMulti(count, mainProm.getFavorAmt());
                }
            } else if (mainProm.getType() == 2) { //折扣处理
                // Type 2 treats dscNum as the percentage still paid. A dscNum of 90 on 250 gives a
                // reduction of 25. Other types leave the reduction at 0, which changes nothing.
                favAmt = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), (100 - mainProm.getDscNum()) / 100.0D);
            }
            if (favAmt > 0) {
                LogUtil.I("参与整单满减促销活动,减免金额：" + favAmt);
                //价格设置
                double run = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), favAmt);
                this.curCash.setRealPrice(run);
                //促销
                this.curCash.setPromPrice(favAmt);
                //优惠
                double dis = MathUtils.refinedCaculationAdd(favAmt, curCash.getDiscountPrice());
                this.curCash.setDiscountPrice(dis);
            }
            setUpData();
        } else {
            LogUtil.I("不参与整单满减促销活动");
            setUpData();
        }

    }

    /*
       获取所有支持的支付方式
     */
    private void loadPayment() {
        // Background task: build the payment list, read the employee limits, and assign a new bill
        // code. onSuccess then filters the list on the main thread, shows the last four digits of
        // the bill code, and selects the first method.
        new CtrlTask<>(new CtrlTask.ICtrlWork<List<Payment>>() { // 异步数据库连接操作
            @Override
            public CtrlResult<List<Payment>> doWork() {
                List<Payment> tmp = BaseUtil.filterPayment(PosPayment.getPayCkzf());

                //特定运行环境下从数据库加载支付方式
                String envir = ((Branch) new CashierFunc(ApplicationUtil.getApp()).getBranchInfo().get(0)).getEnvirtorment();
                if ("6".equals(envir)) {
                    try {
                        LandiPayUtil landiPayUtil = new LandiPayUtil();
                        List<Payment> payments = landiPayUtil.loadPaymentsFromDataBase(tmp);
                        tmp = payments;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // These limits are set on the worker thread and read later by popDsc and popFavor.
                User tmpUser = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());
                empMaxDiscount = tmpUser.getDiscount_rate();
                empMaxFavor = tmpUser.getDiscount_amount();
                //生成订单号
                String newBC = BaseUtil.genarateTradeBillCode();
                LogUtil.I("流水号+1：" + newBC);
                // The bill gets a new code each time this runs. The text label is only updated
                // afterwards, in onSuccess.
                RetCashDialog.this.curCash.setBillCode(newBC);
                return CtrlResult.createSuccessResult(tmp);
            }

        }, new CtrlTask.ICtrlResp<List<Payment>>() {

            @Override
            public void onSuccess(CtrlResult<List<Payment>> result) {
                // 添加方面如果传入的是null，return
                if (result.getData() == null) return;
                // Filtering keeps the original order, so the first surviving method becomes the
                // default selection.
                List<Payment> newPaymentList = new ArrayList<>();
                for (int i = 0; i < result.getData().size(); i++) {
                    Payment payment = result.getData().get(i);
                    String code = payment.getPayment_code();
                    //过滤掉会员、微信、支付宝、券类及状态为1的支付方式
                    if (PosPayment.isWX(code) || PosPayment.isZFB(code) || PosPayment.isCKZF(code) ||
                            PosPayment.isMTQ(code) || PosPayment.isMYQ(code) || PosPayment.isJHTG(code) || PosPayment.isYHQ(code) || payment.getPayment_status() == 1)
                        continue;
                    newPaymentList.add(payment);
                }
                String nb = curCash.getBillCode();
                // Codes shorter than four characters leave the label unchanged. "ABC12345" is
                // shown as "2345".
                if (!BaseUtil.isNull(nb) && nb.length() >= 4) {
                    cashNumber.setText(nb.substring(nb.length() - 4));
                }
                // 初始化支付方式
                initPayment(newPaymentList);
                // initPayment runs before the adapter receives the list, so curSelectedPayment is
                // already set when molingByPayment reads it.
                cashAdapter.setData(newPaymentList);
                //表明支付方式可用,则需要调试相关条件以触发相应逻辑
                molingByPayment();


            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Payment>> result) {
            }
        }).exec();
    }

    /**
     * 初始化支付方式
     *
     * @param newPaymentList
     */
    private void initPayment(List<Payment> newPaymentList) {
        // Replaces the list used by the grid click handler. With an empty list the previous
        // selection, possibly null, is kept.
        payments = newPaymentList;
        if (!payments.isEmpty()) {
            // 默认选择第一个
            curSelectedPayment = payments.get(0);
            changePaymentInfo();
        }
    }


    // 关闭当前窗口
    private void close() {
        // Only OK on the confirmation proceeds to closeRefund. Dismissing it leaves this dialog
        // open with the bill untouched.
        LogUtil.I("close cash dialog");
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("本窗口将中止付款，继续进行商品销售，确定要退出吗?");
        tipDialog.setOnClickOk(v -> closeRefund(tipDialog));
    }


    /**
     * 返回键退款相关操作
     *
     * @param tipDialog
     */
    public void closeRefund(TipDialog tipDialog) {
        //表示取消整个单，此时需要将抹零商品移除
        List<HaveChooseItem> hciList = curCash.getHaveChooseItems();
        //迭代器遍历
        for (Iterator it = hciList.iterator(); it.hasNext(); ) {
            // Items whose goods are marked isMZ are removed through the iterator itself, which
            // avoids ConcurrentModificationException during the loop.
            HaveChooseItem haveChooseItem = (HaveChooseItem) it.next();
            if (haveChooseItem.getGoods().isMZ()) {
                //移除元素
                it.remove();
            }
        }
        //撤销已支付的支付方式
        refundMoney(curCash.getSapList(), new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult result) {
                //向app发送支付关闭信号
                sendPayClose();
                // Order on success: notify the external display, restore the bill, close the
                // confirmation, close this dialog, then reset the customer display.
                LogUtil.D("取消交易成功");
                resetDataAfterClose();
                //退款成功
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                dismiss();

                //重置副屏状态
                if (selfBuyPresentation != null) {
                    selfBuyPresentation.setStatus(false);
                }
            }
            @Override
            public void onFailOrCancel(CtrlResult result) {
                // If payments remain on the bill, the dialog stays open for a retry. If the list
                // is empty there was nothing to cancel, so it closes the same way as on success.
                LogUtil.E("取消交易失败");
                if (!curCash.getSapList().isEmpty()) {
                    AppHandler.showUIToast("取消交易失败，请重试!");
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    return;
                }
                //向app发送支付关闭信号
                sendPayClose();
                resetDataAfterClose();
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                dismiss();

                //重置副屏状态
                if (selfBuyPresentation != null) {
                    selfBuyPresentation.setStatus(false);
                }
            }
        });
    }

    // 整单优惠
    private void popFavor() {
        // Whole-order reduction, allowed only before any payment and only when no whole-order
        // discount or reduction is set. The new discount is favor + discountPrice - trunc, and the
        // new real price is realPrice + trunc - favor. With 99 real, 0.5 trunc, 10.5 discount and
        // a favor of 5, the results are 15 and 94.5.
        LogUtil.I("点击整单优惠");

        //如果当前存在已支付部分，不能相应相关事件
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show("当前已经支付部分，不能整单优惠", getContext());
            return;
        }
        //判断是否已录入整单折扣
        if (curCash.getMainDiscount() != 100) {
            DialogShowManager.show("已录入整单折扣,不可录入整单优惠", getContext());
            return;
        }
        //判断是否已录入整单优惠
        if (curCash.getMainYouhui() > 0D) {
            DialogShowManager.show("已录入整单优惠", getContext());
            return;
        }

        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setDotText();
        dialog.setChangePrice(true);
        dialog.setTitle(getContext().getString(R.string.whole_single_discount));

        //输入的优惠值最大为当前金额和员工最大优惠金额中最小的那个，并提示限制条件
        double maxFavor = Math.min(curCash.getRealPrice(), empMaxFavor);
        dialog.setEditHint("最大优惠金额：" + maxFavor + "元");
        dialog.setOkOnClick(v -> {
            double favor;
            try {
                favor = dialog.getNumber();
            } catch (NumberFormatException e) {
                AppHandler.showUIToast("输入优惠值非法");
                return;
            }
            //优惠金额不能超过上限
            if (favor > maxFavor) {
                DialogShowManager.show("优惠金额不能超过" + maxFavor + "元", getContext());
                return;
            }
            //设置参与整单处理标志
            curCash.setMainYouhui(favor);

            double discount = MathUtils.refinedCaculationAdd(favor, MathUtils.refinedCaculationSubt(
                    curCash.getDiscountPrice(), curCash.getTrunc()));
            curCash.setDiscountPrice(discount);//优惠金额

            double real = MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationAdd(
                    curCash.getRealPrice(), curCash.getTrunc()), favor);
            curCash.setRealPrice(real);//实收金额

            //刷新界面
            setUpData();
            dialog.dismiss();
        });
    }

    // 整单折扣
    private void popDsc() {
        // Whole-order percentage, guarded like popFavor, and it also requires at least some goods
        // that allow discount. When all goods allow it, the base is realPrice + trunc instead of
        // the summed original amounts.
        LogUtil.I("点击整单折扣");
        //如果当前存在已支付部分，不能相应相关事件
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show("当前已经支付部分，不能整单折扣", getContext());
            return;
        }
        //判断是否已录入整单优惠
        if (curCash.getMainYouhui() > 0D) {
            DialogShowManager.show("已录入整单优惠,不可录入整单折扣", getContext());
            return;
        }
        //判断是否已录入整单折扣
        if (curCash.getMainDiscount() != 100) {
            DialogShowManager.show("已录入整单折扣", getContext());
            return;
        }

        double dscTotal = filterNotAllowDscGoods();//允许折扣商品的原应付合计
        LogUtil.I("商品折扣：" + dscTotal);
        if (dscTotal <= 0D) {
            DialogShowManager.show("所选商品均不允许折扣", getContext());
            return;
        } else if (dscTotal == MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getPromPrice(), curCash.getTrunc())) {
            LogUtil.I("都是允许折扣的商品,用现在的实际价格");
            dscTotal = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getTrunc());
        } else {
            LogUtil.I("部分是允许折扣的商品");
        }
        final double fdscTotal = dscTotal;


        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setDotText();
        dialog.setTitle("整单折扣");
        dialog.setEditHint("请输入1~99的有效整数值");
        //重新规定其点击事件
        dialog.setOkOnClick(v -> {
            double discount;
            try {
                discount = dialog.getNumber();
            } catch (NumberFormatException e) {
                AppHandler.showUIToast("输入折扣值非法");
                return;
            }
            //判断当前值是否是在一到九十九之间
            if (discount > 99 || discount < 1) {
                AppHandler.showUIToast("请输入1~99的有效整数值");
                return;
            }
            // The input is the percentage still paid, so a smaller number is a deeper discount,
            // and values below the employee's rate are refused.
            if (discount < empMaxDiscount) {
                AppHandler.showUIToast("当前折扣已超过折扣上限");
                return;
            }
            //set 整单折扣 主备用优惠
            curCash.setMainDiscount(100 - discount);

            //手工整单折扣优惠额计算 原数据备份
            double mzBackup = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getTrunc());
            // With a base of 200 and an input of 80, the reduction is 40. If realPrice is 199.5
            // with 0.5 trunc, the backup is 200 and the new realPrice is 160. The discount total
            // becomes 40 + discountPrice - trunc.
            double hmdsc = Double.valueOf(MathUtils.getFormatNumber2Dec
                    (MathUtils.refinedCaculationMulti(fdscTotal, (100 - discount) / 100.0)
                    )
            );
            LogUtil.I("手工整单折扣优惠：" + hmdsc);
            curCash.setMainYouhui(hmdsc);
            double real = Double.valueOf(MathUtils.getFormatNumber2Dec
                    (MathUtils.refinedCaculationAdd(hmdsc, MathUtils.refinedCaculationSubt(
                            curCash.getDiscountPrice(), curCash.getTrunc()
                    )))
            );
            curCash.setDiscountPrice(real);
            real = Double.valueOf(MathUtils.getFormatNumber2Dec
                    (MathUtils.refinedCaculationSubt
                            (mzBackup, hmdsc)));

            LogUtil.I("real:" + real);
            curCash.setRealPrice(real);
            //刷新用户界面，关闭对话框
            setUpData();
            dialog.dismiss();
        });
    }

    //折扣计算
    private synchronized void disCount(List<HaveChooseItem> item, double allPrice, double disPrice) {
        //折扣总额
        double disTotal = 0.0;
        for (int i = 0; i < item.size(); i++) {
            HaveChooseItem haveChooseItem = item.get(i);
            Goods goods = haveChooseItem.getGoods();
            double price = MathUtils.multiply(goods.getSale_price(), haveChooseItem.getAmount(), 3);

            double ratio = MathUtils.divide(price, allPrice, 8);//小数点8位计算整单折扣比率
            ratio = MathUtils.multiply(ratio, disPrice, 8);//按比率分摊的折扣金额
            disTotal = MathUtils.add(disTotal, ratio, 2);//两位小数
            price = MathUtils.subtract(price, ratio, 2);//收入
            //最终价格抹零
            if (i == item.size() - 1) {
                if (disTotal > disPrice) {//由于精度问题导致的优惠大于设定优惠，再次抹零
                    price = MathUtils.add(price, MathUtils.subtract(disTotal, disPrice, 2), 2);
                } else if (disTotal < disPrice) { //省略号分割的时候小数位超过两位的时候
                    price = MathUtils.subtract(price, MathUtils.subtract(disPrice, disTotal, 2), 2);
                }
            }

            //填入支付界面中
            double orgTotalAmt = MathUtils.refinedCaculationMulti(goods.getSale_price(), haveChooseItem.getAmount());

            //相关数据设置
            haveChooseItem.setOrgPayAmt(MathUtils.hsjRefinedCaculationSub(orgTotalAmt, price));
            haveChooseItem.setOrgTotalAmt(orgTotalAmt);

            haveChooseItem.setFavorAmt(price);
            haveChooseItem.setRealPrice(0.0D);
        }
    }

    /**
     * 计算允许折扣商品的原应付合计
     */
    private double filterNotAllowDscGoods() {
        //由于商品金额的添加可能存在不对，导致原有金额浮动带来不必要的麻烦
        //计算分两种情况，即不能折扣和可以折扣的
        List<HaveChooseItem> hciLists = curCash.getHaveChooseItems();
        // Reads the goods through the item's Goods field directly and adds orgPayAmt only where
        // isDiscount is 1. With no such item the result is 0, which popDsc refuses.
        double sum = 0D;
        for (HaveChooseItem hci : hciLists) {
            if (hci.Goods.getIsDiscount() == 1) {//当前商品可折扣
                sum = MathUtils.refinedCaculationAdd(sum, hci.getOrgPayAmt());
            }
        }
        return sum;
    }

    /**
     * 更新listview
     */
    public void refreshHavePayListView() {
        // Does nothing before onCreate has created payAdapter. Otherwise it redraws the list and
        // amounts with setPayData and closes the current helper's progress dialog, if one is
        // showing.
        if (payAdapter != null) {
            payAdapter.change(curCash.getSapList());
            setPayData();
            if (aggPayUtil != null && aggPayUtil.getProgressBarDialog() != null) {
                aggPayUtil.getProgressBarDialog().dismiss();
            }
        }
    }

    /**
     * 撤销已支付的支付方式
     */
    private void refundMoney(List<SalesAndPayment> list, CtrlTask.ICtrlResp resp) {
        // Runs on a background task. Each recorded payment is cancelled through RefundUtilTemp,
        // which collects one status list. Success is reported unless every status is a failure or
        // cancel, in which case the work returns null.
        RefundUtilTemp rut = new RefundUtilTemp();
        rut.setContext(ApplicationUtil.getApp(), new AppBackRefund());
        new CtrlTask<Void>(() -> {
            boolean isTotalFinished = false;
            ArrayList<RefundStatus> sList = new ArrayList<>();
            LogUtil.D("支付方式：" + list.toString());
            for (SalesAndPayment sap : list) {
                rut.cancelLed(curCash.getPayVipId(), sap, sList, curCash.getVipId(), curCash.getBillCode());
            }

            isTotalFinished = !rut.isAllFailOrCancel(sList);

            if (isTotalFinished) {
                return CtrlResult.createSuccessResult();
            }
            return null;
        }, resp).exec();
    }

    public void clearData() {
        // Drops the current helper, so refreshHavePayListView has no progress dialog to close.
        aggPayUtil = null;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the close icon.
        close();
    }

    /**
     * 发送支付方式与未付金额
     *
     * @param tinyCommandManager
     * @param unPayAmt
     */
    private static void sendPayInfo(TinyCommandManager tinyCommandManager, double unPayAmt) {
        // Sends only when a command manager exists and MyResManager reports the cpos mode. The
        // paid list is built from MyResManager's cashing message rather than curCash, with code,
        // name and amount for each payment.
        if (tinyCommandManager != null && MyResManager.getInstance().isCpos()) {
            HaveChooseCashingMessage hcc = MyResManager.getInstance().theCashingMessage;
            JsonObject content = new JsonObject();
            JsonObject command = new JsonObject();
            content.addProperty("target", "ix");
            command.addProperty("from", "com.obberia.ftrendpos");
            command.addProperty("method", "start");
            JsonArray paid = new JsonArray();
            for (int i = 0; i < hcc.getSapList().size(); i++) {
                JsonObject payN = new JsonObject();
                payN.addProperty("payment", hcc.getSapList().get(i).getPayment_code());
                payN.addProperty("paymentName", hcc.getSapList().get(i).getPayment_name());
                payN.addProperty("money", hcc.getSapList().get(i).getAmount());
                paid.add(payN);
            }
            command.addProperty("action", "payUnfinished");
            command.add("paid", paid);
            command.addProperty("unpaid", unPayAmt);
            content.add("content", command);
            tinyCommandManager.sendCommand(100, content.toString());
        }
    }


    @Override
    public void dismiss() {
        // Unregistering after super.dismiss() stops payment events from reaching a closed dialog.
        // Every path that closes the screen goes through here.
        super.dismiss();
        //取消注册订阅者,广播
        EventBus.getDefault().unregister(this);
    }

    /**
     * 快捷支付
     */
    public void payKey(Payment payment) {
        // Shortcut payment selects the method and pays at once. It runs the training-mode and
        // refund-mode amount checks, the cash change limits and the ZDY confirmation, but not the
        // credit checks the OK button makes.
        curSelectedPayment = payment;
        // Highlights the method in the grid as well, so the screen matches the selection even when
        // the checks below refuse the payment.
        cashAdapter.setPayment(payment);
        changePaymentInfo();
        if (TrainingModeUtils.getInstance().isTrainingMode() && !PosPayment.isCash(curSelectedPayment.getPayment_code())) {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.show();
            messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
            return;
        }
        if (isRefundMode) {//退货模式
            // Same rule as the OK handler: with "-30.00" unpaid, a typed 40 is refused and the
            // field is reset to "30.0".
            double curUnPay = StringUtils.string2Double(unpaidView.getText().toString());
            if (Double.parseDouble(amtEditText.getText().toString()) * (-1) < curUnPay) {//不可找零
                AppHandler.showUIToast("退货模式不允许找零!");
                amtEditText.setText(curUnPay * (-1) + "");
                return;
            }
        }
        if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {//现金支付
            double inputMoney = Double.parseDouble(amtEditText.getText().toString());
            double unpaidMoney = Double.parseDouble(unpaidView.getText().toString());
            // Same change limits as the OK handler: under 100 for moneyType 0 and under 100000 for
            // moneyType 1.
            if (curCash.getRetreatMode() == 0 && inputMoney > unpaidMoney) {
                double zero = inputMoney - unpaidMoney;
                if (systemConfigBean.getMoneyType() == 0 && zero >= 100D) {//人民币
                    DialogShowManager.show("人民币找零限制在100元以内，已超出范围", getContext());
                    return;
                } else if (systemConfigBean.getMoneyType() == 1 && zero >= 100000D) {//其他货币
                    DialogShowManager.show("其他货币找零限制在100000以内，已超出范围", getContext());
                    return;
                }
                //设置界面开放找零
                if (!isRefundMode && (configBean.getChangeZero() == 0)) {//存在配置规则--存在正确提示
                    //弹出对话框，提示相关信息是否正确
                    showTipDialog(inputMoney, zero);
                    return;
                }
            }
            aggPayUtil = new FtrAggRetPayUtil();
            //上下文
            aggPayUtil.setContext(posMainActivity);
            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setPm(promtionManager);

            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
        } else {//非现金支付
            //判断非现金支付方式如果包含ZDY的时候 同时配置项界面不找零为否
            if (systemConfigBean.getCustomPayMoney() == 0 && curSelectedPayment.getPayment_code().contains("ZDY")) {
                showCustomDialog(curSelectedPayment.getPayment_name());
                return;
            }
            aggPayUtil = new FtrAggRetPayUtil();
            //上下文
            aggPayUtil.setContext(posMainActivity);
            aggPayUtil.setM(curCash);
            aggPayUtil.setPm(promtionManager);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            curSelectedPayment.setPayAmount(amtEditText.getText().toString());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()));
        }
    }

    /**
     * 更新快捷支付键的相关参数
     */
    public void updateKeyParams() {
        //判断sp是否已经显示 没显示就不执行了
        if (!AppBaseData.getInstance().isSp_keyboard_show())
            return;
        //从数据库中获取设置,并更新可视化界面
        new CtrlTask<>(() -> CtrlResult.createSuccessResult(JsonUtil.jsonToKeyEventCash(CashierFunc
                .newInstance().selectKeyParamsById("keyEvent_cash"))), new CtrlTask.ICtrlResp<List<KeyMapBean>>() {
            // Only the three labelled shortcuts are rewritten; other key names are ignored. The
            // key map is then read again from storage and handed to cashAdapter, which uses it to
            // match shortcut keys to methods.
            @Override
            public void onSuccess(CtrlResult<List<KeyMapBean>> result) {
                //更新可视化界面
                for (KeyMapBean keyMapBean : result.getData()) {
                    //获取当前状态值
                    String txt = KeyEventHelper.getInstance().getResultKeyMapStr(keyMapBean.getMetaStateCheck(), keyMapBean.getKeyCodeCheck
                            ());
                    switch (keyMapBean.getKey_name()) {
                        case "整单优惠":
                            mFavBtn.setText(String.format("整单优惠 %s", txt));
                            break;
                        case "整单折扣":
                            mDscBtn.setText(String.format("整单折扣 %s", txt));
                            break;
                        case "每单自动打印账单":
                            checkbox_reckon.setText(String.format("每单自动打印结账单 %s", txt));
                            break;
                    }
                }
                //设置cashAdapter参数
                cashAdapter.setKeyMap(JsonUtil.jsonToKeyEventCashMap(CashierFunc
                        .newInstance().selectKeyParamsById("keyEvent_cash")));
            }
            @Override
            public void onFailOrCancel(CtrlResult<List<KeyMapBean>> result) {
            }
        }).exec();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ENTER must be held more than 10 ms to press OK. A down at 1000 and up at 1005 is
        // ignored, while an up at 1020 clicks. NUMPAD_ENTER does not update the times, so its
        // release is judged by the last ENTER press.
        LogUtil.D("CashDialog : " + event.toString());

        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            startTime = event.getEventTime();
        }

        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            endTime = event.getEventTime();
        }

        // ESC is consumed on both down and up, but close runs only on up, so one key press opens a
        // single confirmation.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {//返回
            if (action == KeyEvent.ACTION_UP) close();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_UP && endTime - startTime > 10) {
                okBtn.performClick();
            }

            return true;
        } else {
            // Keys the helper does not class as "other" are handled by its cash-screen mapping and
            // consumed. Other keys get the normal Dialog dispatch.
            if (!keyEventUtil.isOtherKey(keyCode)) {
                keyEventUtil.keyEventCash(event);
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }

}
