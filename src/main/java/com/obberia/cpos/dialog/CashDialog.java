/*
 * Runs checkout of one bill in a full-screen dialog. onCreate binds the keypad, the payment grid,
 * the settings drawer and the member panel, then loads payment methods on a background task. Each
 * confirmed payment goes to the shared FtrAggPayUtil singleton along with curCash, the member and
 * points tokens and the voucher map. Typed input builds up in numVector and shows in amtEditText,
 * while unpaidView, mToStore and mChangeInput hold the unpaid, store-to-balance and change figures
 * that later steps read back from the views. Rounding, discounts, favours, HSJ coupons, member
 * login and recharge all change curCash and then call setUpData to redraw the amounts.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import com.obberia.bean.ConfigBean;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.HsjVipGiveInfo;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtilV2;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.adapter.SpinnerArrayCashAdapter;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberCallback;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.TrainingModeUtils;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import com.obberia.db.entity.PayInfo;
import com.obberia.library.util.ConvertUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.util.MolingHgjUtil;
import android.util.Pair;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.User;
import com.obberia.db.entity.hsj.PromotionPresentR;
import java.util.ArrayList;
import com.obberia.api.PosApi;
import com.obberia.bean.ZQGoodsInfo;
import com.google.gson.Gson;
import java.util.Arrays;
import com.obberia.bean.HsjLineZQHXData;
import com.obberia.bean.ZQWackWriteData;
import com.obberia.sntp.SntpTimeManager;
import org.json.JSONObject;
import com.obberia.cpos.device.LedManagerUtil;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SunmiPresentation;
import com.obberia.service.promotion.SingleProm;
import java.text.SimpleDateFormat;
import com.obberia.bean.AbnormalTradeInfo;
import com.obberia.bean.CouponNewBean;
import com.obberia.bean.KeyMapBean;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.entity.Branch;
import com.obberia.db.entity.EventEntity;
import com.obberia.service.tradeflow.TradeBillHelper;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.AutoUpdateMessageSendUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DataConverterUtils;
import com.obberia.util.JsonUtil;
import com.obberia.util.KeyEventHelper;
import de.greenrobot.event.EventBus;
import org.json.JSONException;
import android.content.ContentValues;
import com.obberia.bean.RefundStatus;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import android.view.KeyEvent;
import com.obberia.cpos.interfaces.PYPCallback;
import com.obberia.cpos.util.FloatingWindowManager;
import com.obberia.util.ContextUtil;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.obberia.db.entity.GuiderInfo;
import android.content.Intent;
import android.text.TextUtils;
import com.obberia.bean.HSJAddMemberInfoBean;
import com.obberia.bean.StoreBean;
import com.obberia.bean.VipPayInfo;
import com.obberia.bean.VipRechargeInfo;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.util.DeviceUtil;
import com.obberia.util.NetUtil;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.VoucherItemData;
import com.obberia.service.trade.JHTGPayUtils;

/**
 * 收银对话框 支付界面
 *
 * Checkout dialog for the current order (curCash), which must be set before any of these methods
 * run, since they all dereference it.
 *
 * Checkout dialog for one bill. It applies manual discounts and favours, lists the combined
 * payments, and queries or cancels single payments while keeping the received amount, voucher
 * counts and member tokens in step.
 *
 * Description: 支付弹出框
 *
 * Checkout dialog for the current bill (curCash). Once curCash has any payment (getSapList() not
 * empty), member login and logout are refused, and so is any change to the dine-in/pack/take-out
 * mode except switching between pack and take-out.
 *
 * Dialog that handles member store-value (recharge) from the cash screen: it works out gifts,
 * sends the recharge and lets the cashier log in a member.
 */
@SuppressWarnings("unchecked")
public class CashDialog extends BaseDialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener {
    /**
     * Set only by the public constructors, through the two-argument one.
     *
     * Handed to aggPayUtil before each coupon payment.
     */
    private WeakReference<PosMainActivity> weakReference;
    /**
     * Set this before the dialog is shown for a bill recovered after power loss. onCreate reads
     * mPosSaleTemp when it decides whether to generate a bill code and whether to reuse the stored
     * member and points tokens. Every payment path also passes this record to startPay, and
     * resumePay does nothing without it.
     */
    public void setPosSaleTemp(PosSaleTemp posSaleTemp) {
        mPosSaleTemp = posSaleTemp;
    }
    //暂存单子消息
    /**
     * 断电恢复的流水
     */
    private PosSaleTemp mPosSaleTemp = null;
    //实收按钮
    private TextView receiveView;
    //零钱按钮
    private TextView lingQianView;
    //未收按钮
    // 未付
    private TextView unpaidView;
    /**
     * Shows the bill's discount price plus give price. In sale mode the group-buy discount is
     * added too. HSJ discount calls parse this text back through StringUtils as the oldDsc value,
     * so it must stay a formatted number.
     */
    private TextView discountView;
    /**
     * Label view for the change amount. Its caption is set once in onCreate, and the number itself
     * is shown in lingQianView.
     */
    private TextView zhaoling;
    private View view_line1;
    private View view_line2;
    private View view_title;
    /**
     * Flow layout with one tag for each entry of curCash's payment list. payAdapter fills it, and
     * each tag's cancel and query buttons lead to clickX and queryPay.
     */
    private TagFlowLayout list_pay;
    private ImageView image_switch_open_box;
    private ImageView image_switch_show_guider;
    private LinearLayout ll_guide;
    private LinearLayout ll_index;
    private LinearLayout ll_memo;
    private ImageView image_switch_show_memo;
    private ImageView image_switch_show_index;
    private LinearLayout ll_change;
    /**
     * Quick-discount presets. A watcher set in onCreate caps each of the four boxes at 100. Their
     * text is written to AppBaseData when a box loses focus, and again for all of them when the
     * settings drawer closes.
     */
    private EditText ed_zk_1;
    private EditText ed_zk_2;
    private EditText ed_zk_3;
    private EditText ed_zk_4;
    private TextView tv_add_guider;
    /**
     * Quick-change presets. Each of the four boxes is capped at 9999.99 and is saved the same way
     * as the discount presets.
     */
    private EditText ed_lj_1;
    private EditText ed_lj_2;
    private EditText ed_lj_3;
    private EditText ed_lj_4;
    private LinearLayout ll_show_tang;
    private Button btn_change_change;
    private RelativeLayout rl_quick_zdzk;
    private Button btn_all_to_store;
    private TextView tv_input_to_store;
    private ImageView image_switch_show_audio_money;
    private ImageView image_switch_show_audio;
    /**
     * Together with cb_enable_pack and cb_enable_take_out, this decides which of the three mode
     * tabs refreshUI shows. Each change is stored in AppBaseData through onCheckedChanged.
     */
    private CheckBox cb_enable_tang;
    //标签，是否启用打包，外卖，堂食
    private CheckBox cb_enable_pack;
    /**
     * Switch that shows or hides the take-out tab. It is stored like the other two mode switches.
     */
    private CheckBox cb_enable_take_out;
    /**
     * Index-row header. refreshUI hides it for HSJ builds and for table bills, together with the
     * spinner and the divider lines.
     */
    private View tv_custom_index;
    private View tv_show_index;
    private ImageView image_switch_open_change;
    private ImageView image_switch_gj;
    private RelativeLayout rl_settings;
    private ImageView textView_close_settings;
    private ImageView textView_settings;
    private TextView tv_guide;
    private TextView tv_add_memo;
    private AppCompatTextView tv_tang;
    private AppCompatTextView tv_pack;
    private AppCompatTextView tv_take_out;
    private TextView tv_add_index;
    private TextView tv_add_index_name;
    private TextView tv_member_name;
    /**
     * Shows the bill total. setUpFixData writes it with two decimals and a leading minus in refund
     * mode, while hsjInit and useBoxPrice write the raw total.
     */
    private TextView textViewTotal;
    private TextView textViewDate;
    private TextView textViewPayment;
    //实收
    //完整金额
    private TextView amtEditText;
    private TextView tv_member_money;
    private TextView tv_member_jifen;
    private TextView tv_zero;
    /**
     * Manual rounding toggle. sdml opens its popup, and setUpData hides the toggle once any amount
     * has been received. Its label and checked state show which rounding level is applied.
     */
    private CheckBox textViewMLBtn;
    private ImageView imgLogout;
    private TextView tv_member_login;
    private TextView tv_member_phone;
    /**
     * Payment-apply entry. HSJ makes it INVISIBLE, which keeps its space in the layout, and its
     * click listener is set in every build.
     */
    private LinearLayout applyView;
    private TextView cashbillShow;
    ///按钮布局。
    GridView gridView;
    // 支付方式列表适配器
    private CashAdapter cashAdapter;
    // 当前的支付方式
    private Payment curSelectedPayment = null;
    /**
     * Print choice spinner. Position 0 means print and 2 means no print, while 1 leaves both print
     * tabs unselected. The choice is stored under the preference key to_print.
     */
    private Spinner spinner_to_print;
    private Spinner spinner_to_store;
    private Spinner spinner_decimals;
    private AppCompatTextView tvNotPrint;
    private AppCompatTextView tvPrint;
    private boolean isSingleMo;
    private boolean isSend;
    /**
     * Adapter over curCash's payment list. Its change method is called after every add, query or
     * cancel so the tags match the list.
     */
    private CashierPayListAdapter payAdapter;
    /**
     * Kept as a field so setSunmiScan can push scanned text into the member login box while it is
     * showing. fuzzyQueryMem and queryMember also use it to close the box once a member is found.
     */
    private MemberLoginDialog loginDialog;

    //当前支付的清单
    //数据。
    // 收银汇总
    private HaveChooseCashingMessage curCash;
    ///计数的数字容器。
    // 输入的金额
    private StringBuilder numVector = new StringBuilder();
    /**
     * Confirm button. Its handler disables it at once and re-enables it on each exit path, so any
     * new early return there must also call setEnabled(true). scannerOption and checkMemCouponTip
     * trigger it through performClick.
     */
    private Button okBtn;
    /**
     * Whole-order favour button. loadPayment may add its shortcut label to the text.
     */
    private Button mFavBtn;
    private Button mDscBtn;
    private Button mianDanBtn;
    private Button mOpenCashboxView;
    private TextView molingView;
    /**
     * Gift choice from HSJVipGiveDialog. storeMember reads it to build the recharge gift.
     * getHsjMemberGiveInfo sets it to null when the server offers no benefit group, so an earlier
     * choice is not reused.
     */
    private HsjVipGiveInfo hsjVipGiveInfo;
    /**
     * Maps shortcut names, or payment codes, to key labels. It stays null until loadPayment
     * finishes with the keyboard option on, and each reader checks it for null first.
     */
    private Map<String, String> mKeyEvent_cash;
    /**
     * Coupons already written off in this dialog. DialogCouponUse asks for it with any index other
     * than 0. initHsjZqInfo creates a new, empty set on each load, keeping only the goods details
     * of the set still to use.
     */
    private HsjCouponinfos.DataBean mHsjCouponinfosForUsed;
    /**
     * Coupons the server still offers for this bill. DialogCouponUse gets it when it asks with
     * index 0. useCoupons removes voucher numbers and whole coupons from it as they are written
     * off.
     */
    private HsjCouponinfos.DataBean mHsjCouponinfosToUse;

    //HSJ 版本使用的  赠券相关
    private double discount_amount;

    /**
     * Payment methods now shown in the grid, set by initPayment. Grid clicks, checkMemCouponTip
     * and scanResponse all index or scan this list. It is null until the background load in
     * loadPayment succeeds.
     */
    private List<Payment> payments;
    //配置
    //参数
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    // 需储值的金额
    private double mToStore;
    /**
     * Change to hand back in cash. mToStore is the part of the overpayment that goes onto the
     * member balance. After inputAmt, changeInputChange or changeAndStoreDefault the two add up to
     * the overpayment, or are both 0. setUpData resets this to curCash's change price and resets
     * mToStore to 0.
     */
    private double mChangeInput;
    // 收银员允许的最大优惠金额/折扣
    private double empMaxFavor;
    /**
     * Logged-in employee limits, read in loadPayment's background work from the user record and
     * passed to every manualDscOrFavor call. They stay 0 until that load succeeds.
     */
    private double empMaxDiscount;
    //金额
    // 实收金额
    private double orgReal;
    //是否退款模式
    // 退货标志
    /**
     * Indicate the cash dialog's mode, refund or payment.
     */
    private boolean isRefundMode = false;
    /**
     * Not null only while loadPayment's background work is running. Both result callbacks dismiss
     * it and set it back to null, so a second call to loadPayment would show a new one.
     */
    private LoadingDialog loadingDialog = null;
    // 系统配置
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    //是否触发过抹零
    private boolean isManualZero;
    /**
     * Snapshots taken by setUpFixData when payment starts. notifyRefSecScreen later uses orgReal
     * to refresh the second screen after a void.
     */
    private double orgTrunc;//抹零金额
    private double orgDsc;//金额折扣
    // 快捷键
    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());
    /**
     * Turns key events from dispatchKeyEvent into scan codes. The callback set in scannerOption
     * decides whether a burst of keys is a payment code, Enter, Escape or a shortcut key.
     */
    private ScannerUtilV2 scannerUtil = new ScannerUtilV2();

    // 存储优惠券
    // 优惠券
    // 保存实体券
    private HashMap<String, Integer> voucherMap = new HashMap<>();
    // 聚合支付
    private FtrAggPayUtil aggPayUtil;
    //积分支付防重标志
    // 积分token
    private String jfToken;
    //会员储值支付防重标志
    //会员token
    //会员模块
    private String memberToken;
    /**
     * True only for non-HSJ builds, appMode other than 1, and sale bills. refreshUI keeps the mode
     * strip hidden whenever this is false.
     */
    private boolean mBooleanShowTang;//标记是否显示堂食外卖自提
    private boolean isBranchList;


    /**
     * Shows the bill code. setUpFixData leaves it unchanged when the code is shorter than four
     * characters.
     */
    private TextView cashNumber;
    private TextView textView_cash_expend_total;
    /**
     * Selected index of the change-to-store spinner. 1 puts the fractional part of the change on
     * the member balance, 2 puts all of it there, and any other value gives it all in cash. Both 1
     * and 2 take effect only when the bill has a member.
     */
    private int mPositionChangeToStore;
    /**
     * Local copy of the sale-config change-zero flag. When it is 0 the switch shows as on, and the
     * confirm button asks the cashier to confirm the change before paying cash.
     */
    private int mPositionChangeZero;
    /**
     * Counts retries of addMember after a lookup of type 2 fails in queryMember. Retrying stops
     * once the count has passed 2, so at most three extra additions are tried.
     */
    int num = 0;

    /**
     * Casts the context to PosMainActivity, so any other kind of context throws ClassCastException
     * here. The activity is held only weakly and is reached later through getWeakReference.
     */
    public CashDialog(Context context, int theme) {
        super(context, theme);
        weakReference = new WeakReference<>((PosMainActivity) context);
    }

    /**
     * Default constructor using the full-screen style. It goes through the two-argument
     * constructor, so the activity reference is set.
     */
    public CashDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    /**
     * Leaves weakReference unset. The two public constructors are the ones that fill it.
     */
    protected CashDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns the activity, or throws RuntimeException once it has been garbage-collected, so
     * callers never receive null. Nearly every dialog, resource lookup and preference write in
     * this class goes through here.
     */
    public PosMainActivity getWeakReference() {
        PosMainActivity posMainActivity = weakReference.get();
        if (posMainActivity == null) {
            throw new RuntimeException("posMainActivity null");
        }
        return posMainActivity;
    }

    /**
     * Stores the flag as given. Nothing else in this class reads it.
     */
    public void setBranchList(boolean branchList) {
        isBranchList = branchList;
    }

    /**
     * Must run before the dialog is shown. onCreate and nearly every handler dereference curCash
     * without checking it for null.
     */
    public void setCurCash(HaveChooseCashingMessage curCash) {
        this.curCash = curCash;
    }

    /**
     * Saves all eight preset boxes before hiding the drawer. onFocusChange saves a box only when
     * it loses focus, so the box that still has focus would otherwise keep its text unsaved.
     */
    private void closeSettings(View v) {
        saveSpByView(ed_zk_1);
        saveSpByView(ed_zk_2);
        saveSpByView(ed_zk_3);
        saveSpByView(ed_zk_4);
        saveSpByView(ed_lj_1);
        saveSpByView(ed_lj_2);
        saveSpByView(ed_lj_3);
        saveSpByView(ed_lj_4);
        hideByAnim(v);
    }

    /**
     * Outcome of a store-value attempt. onSuccessNoMember is used when the cashier closes member
     * login and goes on without a member.
     *
     * Reports the three ways a store flow can end: success, failure or cancel with a message, and
     * success without a member.
     */
    public interface StoreCallback {
        /**
         * 会员充值失败了、会员充值取消了
         */
        void onFailOrCancel(String msg);

        /**
         * 会员充值成功了，可以进入支付流程了
         */
        void onSuccess();

        //未登录会员点储值
        void onSuccessNoMember();
    }

    /**
     * Builds the screen in a fixed order. Views and listeners come first, then payAdapter over
     * curCash's payment list, then the payment load, the bill code and the tokens. After that
     * onPayStart fills the amounts, which needs the bill code and the views to exist. The settings
     * spinners, the print choice and the member callback follow, and the info rows are filled
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cash_new);

        // hsj需求
        if (FlavorUtil.isHSJ()) {
            PosOpt opt = CashierFunc.newInstance().selectPosOpt("DisCoupon", "hsj");
            if (opt != null) {
                String value = opt.getValue();
                if (!BaseUtil.isNull(value) && "YES".equals(value))
                    curCash.setSendZQ(true); // 收银界面，默认赠券按钮状态，若参数为YES，则设置默认为true
            }
        }

        // Registers the PYP callback so payment codes that utility reads reach scanResponse while
        // this dialog is on top. closeAndVoid and voidBill clear it again through stopTimer.
        startTimer();
        cashbillShow = (TextView) findViewById(R.id.textView_cash_bill);
        cashbillShow.setText(getContext().getString(R.string.bill_number) + "：");
        tv_zero = (TextView) findViewById(R.id.zero_store);
        tv_zero.setText(getContext().getString(R.string.zero_dump) + "：");
        zhaoling = (TextView) findViewById(R.id.textView_cash_change);
        zhaoling.setText(getContext().getString(R.string.odd_change) + "：");
        // Gives the shortcut helper this dialog before scannerOption starts passing key events to
        // keyEventCash.
        keyEventUtil.setCashDialog(this);
        textViewDate = (TextView) findViewById(R.id.textView_cash_date);
        textViewTotal = (TextView) findViewById(R.id.textView_cash_expend_money);
        discountView = (TextView) findViewById(R.id.textView_cash_discounts_money);
        molingView = (TextView) findViewById(R.id.textView_cash_zero_money);
        receiveView = (TextView) findViewById(R.id.textView_cash_receive_money);
        unpaidView = (TextView) findViewById(R.id.textView_cash_unpaid_money);
        lingQianView = (TextView) findViewById(R.id.textView_cash_change_money);
        tv_input_to_store = (TextView) findViewById(R.id.tv_input_to_store);
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_add_guider = (TextView) findViewById(R.id.tv_add_guider);
        tv_add_index_name = (TextView) findViewById(R.id.tv_add_index_name);
        tv_add_index = (TextView) findViewById(R.id.tv_add_index);
        tv_add_memo = (TextView) findViewById(R.id.tv_add_memo);
        tv_add_guider.setOnClickListener(this);
        tv_add_index.setOnClickListener(this);
        tv_add_memo.setOnClickListener(this);
        textView_cash_expend_total = (TextView) findViewById(R.id.textView_cash_expend_total);
        textView_settings = (ImageView) findViewById(R.id.textView_settings);
        textView_settings.setOnClickListener(this);
        textView_close_settings = (ImageView) findViewById(R.id.textView_close_settings);
        textView_close_settings.setOnClickListener(this);
        tvPrint = (AppCompatTextView) findViewById(R.id.tv_print_cash_dialog);
        tvNotPrint = (AppCompatTextView) findViewById(R.id.tv_no_print_cash_dialog);
        spinner_decimals = (Spinner) findViewById(R.id.spinner_decimals);
        spinner_to_print = (Spinner) findViewById(R.id.spinner_to_print);
        spinner_to_store = (Spinner) findViewById(R.id.spinner_to_store);
        rl_settings = (RelativeLayout) findViewById(R.id.rl_settings);
        mianDanBtn = (Button) findViewById(R.id.btn_cash_miandan);
        textViewMLBtn = (CheckBox) findViewById(R.id.textView_cash_ml);
        textViewMLBtn.setChecked(false);
        //拦截快速重复点击
        rl_settings.setOnClickListener(v -> {
            // A tap on the dim area outside the drawer closes it. A second tap within the
            // double-click window is dropped so it cannot cut into the hide animation.
            if (ButtonUtils.isFastDoubleClick(R.id.rl_settings)) {
                LogUtil.D("多次点击空白位置会打断动画，拦截一下");
                return;
            }
            closeSettings(v);
        });

        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        ll_memo = (LinearLayout) findViewById(R.id.ll_memo);
        ll_show_tang = (LinearLayout) findViewById(R.id.ll_show_tang);
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        btn_all_to_store = (Button) findViewById(R.id.btn_all_to_store);
        btn_all_to_store.setOnClickListener(this);
        btn_change_change = (Button) findViewById(R.id.btn_change_change);
        btn_change_change.setOnClickListener(this);
        cb_enable_take_out = (CheckBox) findViewById(R.id.cb_enable_take_out);
        cb_enable_pack = (CheckBox) findViewById(R.id.cb_enable_pack);
        cb_enable_tang = (CheckBox) findViewById(R.id.cb_enable_tang);
        // The three mode switches are restored before their listeners are attached. That way these
        // setChecked calls do not reach onCheckedChanged and do not write the stored values again.
        cb_enable_take_out.setChecked(AppBaseData.getInstance().isSp_cb_enable_take_out());
        cb_enable_pack.setChecked(AppBaseData.getInstance().isSp_cb_enable_pack());
        cb_enable_tang.setChecked(AppBaseData.getInstance().isSp_cb_enable_tang());

        cb_enable_take_out.setOnCheckedChangeListener(this);
        cb_enable_pack.setOnCheckedChangeListener(this);
        cb_enable_tang.setOnCheckedChangeListener(this);
        tv_tang = (AppCompatTextView) findViewById(R.id.tv_tang);
        tv_tang.setOnClickListener(this);
        tv_pack = (AppCompatTextView) findViewById(R.id.tv_pack);
        tv_pack.setOnClickListener(this);
        tv_take_out = (AppCompatTextView) findViewById(R.id.tv_take_out);
        tv_take_out.setOnClickListener(this);
        image_switch_show_index = (ImageView) findViewById(R.id.image_switch_show_index);
        image_switch_show_index.setOnClickListener(this);
        image_switch_show_guider = (ImageView) findViewById(R.id.image_switch_show_guider);
        image_switch_show_guider.setOnClickListener(this);
        image_switch_show_memo = (ImageView) findViewById(R.id.image_switch_show_memo);
        image_switch_show_memo.setOnClickListener(this);

        image_switch_open_box = (ImageView) findViewById(R.id.image_switch_open_box);
        image_switch_open_box.setOnClickListener(this);
        // Each settings switch shows its stored state through refreshImgBtnStatus. Their clicks
        // are handled by the shared onClick.
        refreshImgBtnStatus(image_switch_open_box, AppBaseData.getInstance().isSp_cashbox());

        image_switch_open_change = (ImageView) findViewById(R.id.image_switch_open_change);
        image_switch_open_change.setOnClickListener(this);
        // A change-zero value of 0 shows the switch as on. The same value makes the cash path in
        // the confirm handler and in payKey ask for confirmation before paying.
        mPositionChangeZero = configBean.getChangeZero();
        refreshImgBtnStatus(image_switch_open_change, mPositionChangeZero == 0);

        image_switch_gj = (ImageView) findViewById(R.id.image_switch_gj);
        image_switch_gj.setOnClickListener(this);
        refreshImgBtnStatus(image_switch_gj, AppBaseData.getInstance().isSp_quick_gai_jia());

        image_switch_show_audio = (ImageView) findViewById(R.id.image_switch_show_audio);
        image_switch_show_audio.setOnClickListener(this);
        refreshImgBtnStatus(image_switch_show_audio, AppBaseData.getInstance().isSp_voiceopen());

        image_switch_show_audio_money = (ImageView) findViewById(R.id.image_switch_show_audio_money);
        image_switch_show_audio_money.setOnClickListener(this);
        refreshImgBtnStatus(image_switch_show_audio_money, AppBaseData.getInstance().isSp_voiceopenmoney());

        rl_quick_zdzk = (RelativeLayout) findViewById(R.id.rl_quick_zdzk);
        // HSJ builds hide manual rounding and the quick-discount block. Other builds show the
        // quick-discount block.
        if (FlavorUtil.isHSJ()) {
            this.textViewMLBtn.setVisibility(View.GONE);
            rl_quick_zdzk.setVisibility(View.GONE);
        } else {
            rl_quick_zdzk.setVisibility(View.VISIBLE);
        }
        ed_zk_1 = (EditText) findViewById(R.id.ed_zk_1);
        ed_zk_2 = (EditText) findViewById(R.id.ed_zk_2);
        ed_zk_3 = (EditText) findViewById(R.id.ed_zk_3);
        ed_zk_4 = (EditText) findViewById(R.id.ed_zk_4);
        ed_lj_1 = (EditText) findViewById(R.id.ed_lj_1);
        ed_lj_2 = (EditText) findViewById(R.id.ed_lj_2);
        ed_lj_3 = (EditText) findViewById(R.id.ed_lj_3);
        ed_lj_4 = (EditText) findViewById(R.id.ed_lj_4);

        // Fills the eight preset boxes from AppBaseData before the focus listeners and watchers
        // are attached.
        initZkLj();

        ed_zk_1.setOnFocusChangeListener(this);
        ed_zk_2.setOnFocusChangeListener(this);
        ed_zk_3.setOnFocusChangeListener(this);
        ed_zk_4.setOnFocusChangeListener(this);
        ed_lj_1.setOnFocusChangeListener(this);
        ed_lj_2.setOnFocusChangeListener(this);
        ed_lj_3.setOnFocusChangeListener(this);
        ed_lj_4.setOnFocusChangeListener(this);

        /**
         * “快捷折扣”的四个折扣框，最大值为100
         */
        ed_zk_1.addTextChangedListener(new NumberLimitTextWatcher(ed_zk_1, new NumberLimitTextWatcher.LimitType(6, 100.0), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_zk_2.addTextChangedListener(new NumberLimitTextWatcher(ed_zk_2, new NumberLimitTextWatcher.LimitType(6, 100.0), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_zk_3.addTextChangedListener(new NumberLimitTextWatcher(ed_zk_3, new NumberLimitTextWatcher.LimitType(6, 100.0), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_zk_4.addTextChangedListener(new NumberLimitTextWatcher(ed_zk_4, new NumberLimitTextWatcher.LimitType(6, 100.0), new NumberLimitTextWatcher.LimitType(4, 2)));

        /**
         * “快捷零钱”的四个零钱框，金额最大值为9999.99
         * */
        ed_lj_1.addTextChangedListener(new NumberLimitTextWatcher(ed_lj_1, new NumberLimitTextWatcher.LimitType(6, 9999.99), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_lj_2.addTextChangedListener(new NumberLimitTextWatcher(ed_lj_2, new NumberLimitTextWatcher.LimitType(6, 9999.99), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_lj_3.addTextChangedListener(new NumberLimitTextWatcher(ed_lj_3, new NumberLimitTextWatcher.LimitType(6, 9999.99), new NumberLimitTextWatcher.LimitType(4, 2)));
        ed_lj_4.addTextChangedListener(new NumberLimitTextWatcher(ed_lj_4, new NumberLimitTextWatcher.LimitType(6, 9999.99), new NumberLimitTextWatcher.LimitType(4, 2)));


        tv_custom_index = findViewById(R.id.tv_custom_index);
        view_line1 = findViewById(R.id.view_line1);
        tv_show_index = findViewById(R.id.tv_show_index);
        view_line2 = findViewById(R.id.view_line2);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        imgLogout = (ImageView)findViewById(R.id.img_logout);
        imgLogout.setOnClickListener(this);
        tv_member_phone = (TextView) findViewById(R.id.tv_member_phone);
        tv_member_money = (TextView) findViewById(R.id.tv_member_money);
        tv_member_jifen = (TextView) findViewById(R.id.tv_member_jifen);
        tv_member_login = (TextView) findViewById(R.id.tv_member_login);
        view_title = (View) findViewById(R.id.view_title);
        view_title.setOnClickListener(this);

        ImageView closeView = (ImageView) findViewById(R.id.textView_close);
        cashNumber = (TextView) findViewById(R.id.textView_cash_bill_number);
        textViewPayment = (TextView) findViewById(R.id.textView_payment);
        gridView = (GridView) findViewById(R.id.gridView_cash);
        amtEditText = (TextView) findViewById(R.id.editText_cash);
        mFavBtn = (Button) findViewById(R.id.btn_cash_whole_reduced);

        mDscBtn = (Button) findViewById(R.id.btn_cash_whole_discount);
        if (FlavorUtil.isHSJ()) {
            mDscBtn.setVisibility(View.VISIBLE);
            // When the discount button is also shown, the favour button is resized to a fixed
            // dimension so both fit side by side.
            ViewGroup.LayoutParams layoutParams = mFavBtn.getLayoutParams();
            layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_145);
            mFavBtn.setLayoutParams(layoutParams);
        } else {
            mDscBtn.setVisibility(View.GONE);
        }


        // Confirm button. Its long handler is set further down, once all the views it reads exist.
        okBtn = (Button) findViewById(R.id.btn_guqing_br);


        Button btnTen = (Button) findViewById(R.id.btn_guqing_ten);
        Button btnSeven = (Button) findViewById(R.id.btn_guqing_senven);
        Button btnEight = (Button) findViewById(R.id.btn_guqing_eight);
        Button btnNine = (Button) findViewById(R.id.btn_guqing_nine);
        Button btnCancel = (Button) findViewById(R.id.btn_guqing_cancel);
        Button btnTwenty = (Button) findViewById(R.id.btn_guqing_twenty);
        Button btnFour = (Button) findViewById(R.id.btn_guqing_four);
        Button btnFive = (Button) findViewById(R.id.btn_guqing_five);
        Button btnSix = (Button) findViewById(R.id.btn_guqing_six);
        Button btnClear = (Button) findViewById(R.id.btn_guqing_clear);
        Button btnFifty = (Button) findViewById(R.id.btn_guqing_fifty);
        Button btnOne = (Button) findViewById(R.id.btn_guqing_one);
        Button btnTwo = (Button) findViewById(R.id.btn_guqing_two);
        Button btnThree = (Button) findViewById(R.id.btn_guqing_three);
        Button btnHundred = (Button) findViewById(R.id.btn_guqing_hundred);
        Button btnZero = (Button) findViewById(R.id.btn_guqing_zero);
        Button btnDot = (Button) findViewById(R.id.btn_guqing_dot);

        mOpenCashboxView = (Button) findViewById(R.id.btn_open);

        // 当前交易模式（退货or销售）
        TextView tradeStatus = (TextView) findViewById(R.id.trade_status);

        // Refund mode is taken from the cash fragment's goods adapter. When the fragment, its view
        // group or its adapter is missing, or the adapter is not in refund mode, isRefundMode
        // stays false and the dialog runs as a sale.
        CashFragment cashFragment = getWeakReference().getCashFragment();

        if (getWeakReference() != null && cashFragment != null && cashFragment.getCashDeskViewGroup() != null) {

            SelectGoodsAdapter selectGoodsAdapter = cashFragment.getCashDeskViewGroup().getSelectGoodsAdapter();
            if (selectGoodsAdapter != null && selectGoodsAdapter.isRefundMode()) {
                tradeStatus.setText(getContext().getString(R.string.return_goods));
                isRefundMode = true;
            }
        }

        CheckBox cb_isjf = (CheckBox) findViewById(R.id.checkbox_isjf);

        list_pay = (TagFlowLayout) findViewById(R.id.list_pay);


        // The adapter wraps curCash's own payment list. Later calls pass the same list again
        // through change, so additions and removals show after change is called.
        payAdapter = new CashierPayListAdapter(curCash.getSapList());
        payAdapter.setCancelOnclick(new CashierPayListAdapter.cancelOnclick() {
            @Override
            public void onCancelClick(SalesAndPayment sp, int position) {
                // The X on a payment tag reverses that payment through clickX. The query button
                // re-checks a pending third-party payment through queryPay.
                clickX(sp, position);
            }

            @Override
            public void onQueryCLick(SalesAndPayment sp, int position) {
                queryPay(sp, position);
            }
        });

        list_pay.setAdapter(payAdapter);

        // Touching the amount box only moves focus to it and consumes the touch. Amounts are
        // entered through the on-screen keypad into numVector.
        amtEditText.setOnTouchListener((v, event) -> {
            amtEditText.requestFocus();
            return true;
        });

        cashAdapter = new CashAdapter();
        gridView.setAdapter(cashAdapter);

        // Picking a payment in the grid. Training mode allows only cash. CIT must be the only
        // payment and must cover exactly the remaining amount. After that, any number already
        // typed is carried over to the newly chosen payment, and rounding is worked out again for
        // it.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            //训练模式
            if (TrainingModeUtils.getInstance().isTrainingMode() && !PosPayment.isCash(payments.get(position).getPayment_code())) {

                // The message dialog is shown before its text is set, and the grid selection stays
                // unchanged.
                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.show();
                messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
                return;
            }
            //#判断该比订单中有没有其他支付，有就不让CIT
            if (PosPayment.isCIT(payments.get(position).getPayment_code())) {
                // CIT cannot be combined with other payments, so any entry in the payment list
                // refuses it.
                if (curCash.getSapList().size() > 0) {
                    DialogShowManager.show(getContext().getString(R.string.combination_payment_not_cit), getContext());
                    return;
                }
                //#判断全款是否支付，再考虑cit的支付方式
                String remainingText = String.valueOf(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));
                // The remainder is the real price minus what has been received. With 58.50 due and
                // nothing received, the box must read exactly 58.5 for CIT, otherwise the
                // cit_allow_all_pay message is shown. A box that does not parse shows money_fail
                // instead.
                try {
                    Double.parseDouble(amtEditText.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogShowManager.show(getContext().getString(R.string.money_fail), getContext());
                    return;
                }
                if (Double.parseDouble(amtEditText.getText().toString()) != Double.parseDouble(remainingText)) {
                    DialogShowManager.show(getContext().getString(R.string.cit_allow_all_pay), getContext());
                    return;
                }
            }
            // numVector holds what was typed before the switch. An empty or invalid buffer counts
            // as 0, which means nothing is carried over.
            double curInputNumber;
            try {
                curInputNumber = Double.parseDouble(numVector.toString());
            } catch (Exception e) {
                LogUtil.w("无效数据", e);
                curInputNumber = 0d;
            }

            cashAdapter.setChoose(position);
            // numVector is cleared before molingByPayment runs. setUpData inside it would clear
            // the buffer anyway and rewrite the amount box with the unpaid sum, so the typed value
            // survives only in curInputNumber.
            numVector.setLength(0);
            curSelectedPayment = payments.get(position);

            changePaymentInfo();

            // 按支付方式抹零
            molingByPayment();


            //现金且支持找零
            if (PosPayment.isCash(curSelectedPayment.getPayment_code()) && curSelectedPayment.getTo_change() == 1) {
                // Cash that gives change treats the typed number as the amount tendered and passes
                // it through inputAmt, which works out change and store. Other payments can only
                // take a part payment smaller than the box amount.
                if (curInputNumber != 0)
                    inputAmt(curInputNumber + "");


            } else {
                double curInputAmount;
                try {
                    curInputAmount = Double.parseDouble(amtEditText.getText().toString());
                } catch (Exception e) {
                    LogUtil.w("无效数据", e);
                    curInputAmount = 0d;
                }

                // Example: the box shows 80.00 and 50 was typed. Since 50 < 80, both the unpaid
                // and the amount views now show 50.0, which is what checkMoney later compares.
                if (curInputNumber != 0 && curInputNumber < curInputAmount) {
                    unpaidView.setText(curInputNumber + "");
                    amtEditText.setText(curInputNumber + "");

                    //金额透传
                    PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
                }
            }

        });


        // Close goes through closeAndVoid, which decides between a plain dismiss and a void
        // confirmation.
        closeView.setOnClickListener(v -> closeAndVoid());

        mFavBtn.setOnClickListener(v -> popFavor());

        mDscBtn.setOnClickListener(v -> popDiscount());

        // Confirm payment. The checks run in this order: double-click guard, payment chosen,
        // training mode, second-screen face or registration busy, empty amount, parse, CIT, and
        // the network for scan-more orders. Then comes the cash or non-cash path, which ends in
        // FtrAggPayUtil.startPay.
        okBtn.setOnClickListener(v -> {
            LogUtil.I("点击确定");
            //阻止快速重复点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_guqing_br)) {
                LogUtil.I("fast click");
                return;
            }
            // Disabled at once. Each branch below re-enables it before it returns or after it
            // hands off to the payment helper. The store-value branches re-enable it only inside
            // their callbacks.
            okBtn.setEnabled(false);

            // 支付方式为空，不让支付
            if (curSelectedPayment == null) {
                // No payment is selected while loadPayment has not finished, or when it found no
                // methods.
                okBtn.setEnabled(true);
                LogUtil.E("curSelectedPayment is null");
                DialogShowManager.show(getContext().getString(R.string.no_select_payment), getContext());
                return;
            }

            //训练模式
            if (TrainingModeUtils.getInstance().isTrainingMode() && !PosPayment.isCash(curSelectedPayment.getPayment_code())) {

                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.show();
                messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
                okBtn.setEnabled(true);
                return;
            }
            // 启用IOT并且与服务器的连接成功
            if (IotUtil.getInstance().isSuccess()) {
                // While IoT is connected, payment waits for the second screen to finish face login
                // or member registration.
                if (IotUtil.getInstance().isOpenGetFace()) {
                    AppHandler.showUIToast("副屏正在进行会员刷脸,请等待");
                    okBtn.setEnabled(true);
                    return;
                }
                // 会员注册
                if (IotUtil.getInstance().isRegisterMember()) {
                    AppHandler.showUIToast("副屏正在进行会员注册，请等待");
                    okBtn.setEnabled(true);
                    return;
                }
            }


            //禁止特殊金额
            if (forbidMoney("", amtEditText.getText().toString())) {
                // forbidMoney compares its first argument with the text, so this call blocks an
                // empty amount box.
                AppHandler.showUIToast(getContext().getString(R.string.please_input_normal_price));
                okBtn.setEnabled(true);
                return;
            }
            //#判断金额是否有效
            try {
                // The same text is parsed again on each path below, so a failed parse here is the
                // only guard against NumberFormatException there.
                Double.parseDouble(amtEditText.getText().toString());

            } catch (Exception e) {

                DialogShowManager.show(getContext().getString(R.string.money_fail), getContext());
                okBtn.setEnabled(true);
                return;
            }

            LogUtil.D("当前交易模式 : " + curCash.getRetreatMode());
            // CIT payments. HSJ asks for a remark first through citEnterMem. Other builds need a
            // member and open member login when there is none, paying only after a member is
            // chosen.
            if (PosPayment.isCIT(curSelectedPayment.getPayment_code())) {
                if (FlavorUtil.isHSJ())
                    citEnterMem();
                else {
                    if (curCash.getMs() == null) {
                        loginByQuery(new MemberCallback() {
                            @Override
                            public void onMemberCallback(Membership ms) {
                                citPay();
                            }
                        }, false, null);
                    } else {
                        citPay();
                    }
                }
                okBtn.setEnabled(true);
                return;
            }
            // 付款前检查网络
            if (BaseUtil.getSystemConfig().getIsTableShow() == 0 &&
                    AppBaseData.getInstance().isStartScanMoreHou() &&
                    !NetworkUtils.isConnected() && curCash.getTableInfo().getOrderId() > 0) {
                // Scan-more orders need a network connection when tables are not shown and the
                // table info carries an order id above 0. If any one of these conditions is false,
                // the check is skipped.
                DialogShowManager.show("网络连接异常,请检查网络", getContext());
                okBtn.setEnabled(true);
                return;
            }
            // Cash path. The amount box is the amount tendered and the unpaid view is what is
            // still owed.
            if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {
                double curInputCash = Double.parseDouble(amtEditText.getText().toString());
                double totalPrice = Double.parseDouble(unpaidView.getText().toString());
                // 收款金额大于未收金额时，找零金额超过上限给出提示
                if (curCash.getRetreatMode()==0&& curInputCash > totalPrice) {
                    // Change ceilings: 100 for money type 0 and 100000 for money type 1. For
                    // example, 200 tendered against 58.5 unpaid gives 141.5, which is refused
                    // under type 0. Refund mode skips this block.
                    double curChangeAmount = MathUtils.refinedCaculationSubt(curInputCash, totalPrice);
                    if (systemConfigBean.getMoneyType() == 0) {
                        if (curChangeAmount >= 100d) {
                            DialogShowManager.show(getContext().getString(R.string.rmb_change_max100), getContext());
                            okBtn.setEnabled(true);
                            return;
                        }
                    }else if (systemConfigBean.getMoneyType() == 1) {
                        if (curChangeAmount >= 100000d) {
                            DialogShowManager.show(getContext().getString(R.string.other_rmb_change_max10000), getContext());
                            okBtn.setEnabled(true);
                            return;
                        }
                    }
                    // 是否启用找零逻辑
                    if (!isRefundMode && configBean.getChangeZero() == 0) {
                        // With change-zero at 0 and outside refund mode, a confirmation dialog
                        // takes over both the store-value step and the payment. Otherwise any
                        // store part is recharged first and the cash payment then starts for the
                        // rest.
                        showTipDialog(curInputCash, curChangeAmount);//提示确认找零
                    } else {
                        /**
                         * 先存值 再找零
                         */
                        if (mToStore > 0) {
                            // The blocking recharge dialog is dismissed by whichever StoreCallback
                            // method runs.
                            TipDialog loadDialog = showMemerStoredValueDialog();
                            storeNow(mToStore, new StoreCallback() {
                                @Override
                                public void onSuccess() {
                                    aggPayUtil = FtrAggPayUtil.getInstance();
                                    aggPayUtil.setWeakReference(weakReference);
                                    aggPayUtil.setM(curCash);
                                    aggPayUtil.setMemberToken(memberToken);
                                    aggPayUtil.setBonousToken(jfToken);
                                    aggPayUtil.setVoucherMap(voucherMap);
                                    curSelectedPayment.setTotalAmount(curCash.getRealPrice());

                                    // Only the amount tendered minus the amount put on the balance
                                    // goes to startPay. For example, 100 tendered with 1.5 stored
                                    // gives 98.5.
                                    double changePayNum = MathUtils.refinedCaculationSubt(Double.parseDouble(amtEditText.getText().toString()), mToStore);
                                    aggPayUtil.startPay(curSelectedPayment, changePayNum, mPosSaleTemp);

                                    okBtn.setEnabled(true);
                                    loadDialog.dismiss();
                                }

                                @Override
                                public void onFailOrCancel(String err) {
                                    showMsg(err);
                                    okBtn.setEnabled(true);
                                    loadDialog.dismiss();
                                }

                                @Override
                                public void onSuccessNoMember() {
                                    // No member means nothing was stored, so the full amount
                                    // tendered is paid.
                                    aggPayUtil = FtrAggPayUtil.getInstance();
                                    aggPayUtil.setWeakReference(weakReference);
                                    aggPayUtil.setM(curCash);
                                    aggPayUtil.setMemberToken(memberToken);
                                    aggPayUtil.setBonousToken(jfToken);
                                    aggPayUtil.setVoucherMap(voucherMap);
                                    curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                                    aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
                                    okBtn.setEnabled(true);
                                    loadDialog.dismiss();
                                }
                            });
                        } else {
                            // No store part, so the cash payment starts directly with the box
                            // amount.
                            aggPayUtil = FtrAggPayUtil.getInstance();
                            aggPayUtil.setWeakReference(weakReference);
                            aggPayUtil.setM(curCash);
                            aggPayUtil.setMemberToken(memberToken);
                            aggPayUtil.setBonousToken(jfToken);
                            aggPayUtil.setVoucherMap(voucherMap);
                            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                            aggPayUtil.startPay(curSelectedPayment,
                                    Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
                            okBtn.setEnabled(true);
                        }
                    }
                } else {
                    // The amount tendered is not above the unpaid amount, or this is a refund: a
                    // plain cash payment with the box amount.
                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setWeakReference(weakReference);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.setMemberToken(memberToken);
                    aggPayUtil.setBonousToken(jfToken);
                    aggPayUtil.setVoucherMap(voucherMap);
                    curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                    aggPayUtil.startPay(curSelectedPayment,
                            Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
                    okBtn.setEnabled(true);
                }
                // 非现金
            } else {
                // Non-cash payments cannot overpay. checkMoney shows a dialog and returns true
                // when the box amount exceeds the unpaid amount.
                if (checkMoney()) { //如果此时checkMoney有异常错，则按钮恢复可点击状态。
                    okBtn.setEnabled(true);
                } else {

                    // Custom payments, whose code contains ZDY, need an extra confirmation when
                    // the custom-pay-money setting is 0.
                    if (systemConfigBean.getCustomPayMoney() == 0 && curSelectedPayment.getPayment_code().contains("ZDY")) {
                        showCustomDialog(curSelectedPayment.getPayment_name());
                        okBtn.setEnabled(true);
                    } else {
                        aggPayUtil = FtrAggPayUtil.getInstance();
                        aggPayUtil.setWeakReference(weakReference);
                        aggPayUtil.setM(curCash);
                        aggPayUtil.setMemberToken(memberToken);
                        aggPayUtil.setBonousToken(jfToken);
                        aggPayUtil.setVoucherMap(voucherMap);
                        // The total amount is the bill's real price, and the pay amount is the box
                        // text as typed. Both are stored on the payment before startPay runs.
                        curSelectedPayment.setTotalAmount(curCash.getRealPrice());
                        //# 保存支付金额
                        curSelectedPayment.setPayAmount(amtEditText.getText().toString());
                        aggPayUtil.startPay(curSelectedPayment,
                                Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
                        okBtn.setEnabled(true);
                    }
                }
            }
        });


        // The 10, 20, 50 and 100 keys have more than one character, so inputAmt replaces the
        // buffer with them. Digit and dot keys append to it instead.
        btnTen.setOnClickListener(v -> inputAmt("10"));

        btnSeven.setOnClickListener(v -> inputAmt("7"));

        btnEight.setOnClickListener(v -> inputAmt("8"));

        btnNine.setOnClickListener(v -> inputAmt("9"));

        btnCancel.setOnClickListener(v -> {
            // Backspace is ignored in refund mode and for CIT. It removes one character and sends
            // the new value, or 0 when the buffer is empty, as the NFC amount.
            if (isRefundMode || (curSelectedPayment != null && PosPayment.isCIT(curSelectedPayment.getPayment_code())))
                return;
            if (numVector.length() > 0) {

                numVector.setLength(numVector.length() - 1);
                if (numVector.length() == 0) {
                    numVector.setLength(0);
                    //设置金额透传

                    PYPUtil.getInstance().nfcTransfer(0.00d);
                } else {
                    //设置金额透传
                    PYPUtil.getInstance().nfcTransfer(Double.parseDouble(numVector.toString()));
                }
            } else {
                numVector.setLength(0);
                //设置金额透传
                PYPUtil.getInstance().nfcTransfer(0.00d);
            }
            // The box now shows the shorter buffer. changeAndStoreDefault then parses it, and an
            // empty box makes both change and store 0.
            amtEditText.setText(numVector.toString());

            /* 清空是  重置 */
            changeAndStoreDefault();
            // Change and store are redrawn after the reset above.
            refreshChangeAndStore();
        });

        btnTwenty.setOnClickListener(v -> inputAmt("20"));

        btnFour.setOnClickListener(v -> inputAmt("4"));

        btnFive.setOnClickListener(v -> inputAmt("5"));

        btnSix.setOnClickListener(v -> inputAmt("6"));

        // Clear empties the buffer and passes an empty string to inputAmt, which sends 0 over NFC
        // and blanks the box. changeAndStoreDefault then fails to parse and sets change and store
        // to 0.
        btnClear.setOnClickListener(v -> {
            if (isRefundMode)
                return;
            numVector.setLength(0);
            inputAmt(numVector.toString());
            /* 清空是  重置 */
            changeAndStoreDefault();
            refreshChangeAndStore();
        });

        btnFifty.setOnClickListener(v -> inputAmt("50"));

        btnOne.setOnClickListener(v -> inputAmt("1"));

        btnTwo.setOnClickListener(v -> inputAmt("2"));

        btnThree.setOnClickListener(v -> inputAmt("3"));

        btnHundred.setOnClickListener(v -> inputAmt("100"));

        btnZero.setOnClickListener(v -> inputAmt("0"));

        btnDot.setOnClickListener(v -> inputAmt("."));

        mOpenCashboxView.setOnClickListener(v -> {
            // After the open-box permission passes, the drawer opens at once. The open event is
            // recorded and printed on a background task.
            AuthUtil.checkLoginEmpPermission(Constants.AUTH_OPENBOX, getContext(), () -> {
                DeviceManager.getManager().cashBox();
                new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        // The record uses the bill code, the member from getMs(), the table id as
                        // text and the retreat mode.
                        CashierFunc.newInstance().insertDelErrDataOpenBox(curCash.getBillCode(), curCash.getMs(), curCash.getTable_id() + "", curCash.getRetreatMode());
                        PrinterUtil.openBoxPrinter(false, MyResManager.getInstance().theCashingMessage);
                        return null;
                    }
                }).exec();
            });
        });

        // 是否显示堂食、打包、外卖
        mBooleanShowTang = !FlavorUtil.isHSJ() && MyResManager.getInstance().appMode != 1 && curCash.getRetreatMode() != 1;

        // The mode tabs are hidden for HSJ builds, for appMode 1 and for refund bills. When shown
        // they start unselected, and refreshUI later hides any tab whose switch is off.
        if (!mBooleanShowTang) {
            ll_show_tang.setVisibility(View.GONE);
            findViewById(R.id.view_line4).setVisibility(View.GONE);
            findViewById(R.id.tv_show_type).setVisibility(View.GONE);

            cb_enable_take_out.setVisibility(View.GONE);
            cb_enable_pack.setVisibility(View.GONE);
            cb_enable_tang.setVisibility(View.GONE);
            tv_take_out.setVisibility(View.GONE);
            tv_pack.setVisibility(View.GONE);
            tv_tang.setVisibility(View.GONE);
        } else {
            ll_show_tang.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line4).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_show_type).setVisibility(View.VISIBLE);

            cb_enable_take_out.setVisibility(View.VISIBLE);
            cb_enable_pack.setVisibility(View.VISIBLE);
            cb_enable_tang.setVisibility(View.VISIBLE);

            tv_take_out.setVisibility(View.VISIBLE);
            tv_pack.setVisibility(View.VISIBLE);
            tv_tang.setVisibility(View.VISIBLE);

            tv_take_out.setSelected(false);
            tv_pack.setSelected(false);
            tv_tang.setSelected(false);
        }

        // hsj 单独处理
        if (FlavorUtil.isHSJ())
            hsjInit();

        // Payment methods load on a background task, so curSelectedPayment and payments are still
        // unset when the lines below run.
        loadPayment();//加载支付方式

        // Asks whether to use member coupons when the bill already has a member and the preference
        // is on.
        checkMemCouponTip();

        // 新订单生成流水号
        if (mPosSaleTemp == null && (curCash.getTable_id() <= 0 || curCash.getRetreatMode() == 1) && BaseUtil.isNull(curCash.getBillCode())) {
            // A bill code is generated only for a new bill: no recovered record, no table (or a
            // refund), and no code yet. Table bills and recovered bills keep their own code.
            String flowSN = BaseUtil.genarateTradeBillCode();
            LogUtil.I("流水号：" + flowSN);
            curCash.setBillCode(flowSN);
        }
        /**
         * 防重标志：断电恢复时沿用原标志，否则每次付款生成带随机数的新标志
         */
        if (this.mPosSaleTemp != null) {
            // A recovered bill reuses its stored tokens, so a retried stored-value or points
            // payment keeps the same token.
            memberToken = this.mPosSaleTemp.getMemberToken();
            LogUtil.I("断电流水恢复，会员储值支付防重标志：" + memberToken);
            jfToken = this.mPosSaleTemp.getJfToken();
            LogUtil.I("断电流水恢复，积分支付防重标志：" + jfToken);
        } else {
            // Tokens join the tenant or branch code, the bill code and a random number from 0 to
            // 9999. For example, tenant T01, bill B0007 and random 42 give T01B000742.
            memberToken = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000);
            LogUtil.I("会员储值支付防重标志：" + memberToken);
            // 积分支付防重标志
            jfToken = AppBaseData.getInstance().getBranchCode() + curCash.getBillCode() + (int) (Math.random() * 10000);
            LogUtil.I("积分支付防重标志：" + jfToken);
        }

        // Must come after the bill code is set, because setUpFixData shows it, and after
        // payAdapter exists, because onPayStart calls change on it.
        onPayStart();

        // From here on, hardware keys and scanner bursts reach the scanner callback through
        // dispatchKeyEvent.
        scannerOption();


        applyView = (LinearLayout) findViewById(R.id.pay_apply);
        // HSJ hides the apply entry with INVISIBLE, and the click listener below is set in every
        // build.
        if (FlavorUtil.isHSJ())
            applyView.setVisibility(View.INVISIBLE);

        applyView.setOnClickListener(v-> {
            PayApplyDialog payApplyDialog=new PayApplyDialog(getContext());
            payApplyDialog.show();
        });

        mianDanBtn.setOnClickListener(v-> mianDan());
        textViewMLBtn.setOnClickListener(v -> {
            LogUtil.D("手动抹零");
            sdml();
        });


        // The index chooses serial number, table number or take number (0, 1 or 2 in
        // showTableDialog). onCustomClick writes it into the sale config.
        spinner_decimals.setAdapter(new SpinnerArrayCashAdapter(getContext(), getWeakReference().getResources().getStringArray(R.array.custom_rank)));
        spinner_decimals.setSelection(configBean.getCustomName(), true);
        spinner_decimals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCustomClick(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Restores the change-to-store choice that inputAmt and changeAndStoreDefault use to split
        // any overpayment.
        mPositionChangeToStore = AppBaseData.getInstance().getSp_change_to_store();
        spinner_to_store.setAdapter(new SpinnerArrayCashAdapter(getContext(), getWeakReference().getResources().getStringArray(R.array.change_to_store)));
        spinner_to_store.setSelection(mPositionChangeToStore, true);
        // 找零转储值
        spinner_to_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored at once, and change and store are worked out again from the
                // current box.
                AppBaseData.getInstance().setSp_change_to_store(position);
                mPositionChangeToStore = position;
                changeAndStoreDefault();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 小票打印选项，默认值由printReckon决定
        boolean printReckon = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "printReckon");
        // Print choice 0 means print and 2 means no print, while 1 leaves both tabs unselected.
        // With no saved value, the default follows the printReckon preference.
        int print = SharedPreferencesUtil.getInt(getWeakReference(), "to_print", printReckon ? 0 : 2);

        spinner_to_print.setAdapter(new SpinnerArrayCashAdapter(getContext(), getWeakReference().getResources().getStringArray(R.array.to_print)));
        spinner_to_print.setSelection(print, true);
        spinner_to_print.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //存放spinner的选择值
                SharedPreferencesUtil.putInt(getWeakReference(), "to_print", position);
                // Keeps the two print tabs in step with the spinner position.
                if (position == 0) {
                    tvPrint.setSelected(true);
                    tvNotPrint.setSelected(false);
                } else if (position == 2) {
                    tvPrint.setSelected(false);
                    tvNotPrint.setSelected(true);
                } else if (position == 1) {
                    tvPrint.setSelected(false);
                    tvNotPrint.setSelected(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The print tabs write the same position that the spinner uses, so either control can be
        // used and both stay in step.
        tvPrint.setOnClickListener(v -> {
            tvPrint.setSelected(true);
            tvNotPrint.setSelected(false);
            spinner_to_print.setSelection(0);
            SharedPreferencesUtil.putInt(getWeakReference(), "to_print", 0);
        });
        tvNotPrint.setOnClickListener(v -> {
            tvPrint.setSelected(false);
            tvNotPrint.setSelected(true);
            spinner_to_print.setSelection(2);
            SharedPreferencesUtil.putInt(getWeakReference(), "to_print", 2);
        });

        // Sets the tabs' initial selection from the stored print choice.
        if (print == 0) {
            tvPrint.setSelected(true);
            tvNotPrint.setSelected(false);
        } else if (print == 2) {
            tvPrint.setSelected(false);
            tvNotPrint.setSelected(true);
        } else {
            tvPrint.setSelected(false);
            tvNotPrint.setSelected(false);
        }

        // Pop style 1 uses the white tab background for the print and mode tabs, and any other
        // value uses the default background.
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
            tvNotPrint.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount_white));
            tvPrint.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount_white));
            tv_take_out.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount_white));
            tv_pack.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount_white));
            tv_tang.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount_white));
        } else {
            tvNotPrint.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount));
            tvPrint.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount));
            tv_take_out.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount));
            tv_pack.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount));
            tv_tang.setBackground(getWeakReference().getResources().getDrawable(R.drawable.item_tab_discount));
        }

        // 注册会员相应指令回调
        getWeakReference().setMemberRefreshCallback(this);

        // The info rows are filled last, after curCash, the config and the switches are ready.
        refreshUI();
        refreshGuiderInfo();
        refreshMemoInfo();
        refreshIndexInfo();
    }

    /**
     * Manual rounding popup, refused for free bills and once any payment exists. It first removes
     * any earlier manual rounding and recalculates the bill. It then offers three rounding
     * amounts, each taken from the unrounded price, and applies the one picked through reCaculate
     * and setUpData.
     */
    private void sdml() {
        if (curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.pay_part_ml), getContext());
            return;
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_sd_ml, null);

        final PopupWindow dialog = new PopupWindow(contentView, ConvertUtils.dp2px(147), ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setFocusable(true);
        dialog.setBackgroundDrawable(new BitmapDrawable());
        dialog.setOutsideTouchable(true);
        dialog.showAsDropDown(textViewMLBtn);

        // realAmt restores the price before the earlier manual rounding. For example, a real price
        // of 58.00 after 0.50 was rounded off gives 58.50 to round again.
        double sdmlAmt = curCash.getAmountInfo().getSdmlAmt();

        double preAmt = curCash.getRealPrice();
        double realAmt = MathUtils.refinedCaculationAdd(preAmt, sdmlAmt);

        // Reset and recalculate before the options are shown, so closing the popup without a
        // choice leaves the bill with no manual rounding.
        curCash.getAmountInfo().setSdmlAmt(0);
        textViewMLBtn.setText(getContext().getString(R.string.do_change));
        textViewMLBtn.setChecked(false);

        curCash.setCalculateMain(true);
        GoodsAndCashCenter cashCenter = GoodsAndCashCenter.i();
        cashCenter.reCaculate(curCash, curCash.getMs1());
        setUpData();

        TextView mlFen = contentView.findViewById(R.id.page_ml_fen);

        // 抹分
        double realAmtFen = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 4);
        // caculateByAllOut with mode 4 gives the amount for the fen label, mode 2 for the jiao
        // label and mode 1 for the yuan label. A result of 0 makes that option do nothing.
        mlFen.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_fen), realAmtFen));
        mlFen.setOnClickListener(v -> {
            if (realAmtFen == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_fen));
            textViewMLBtn.setChecked(true);

            // The picked amount is stored as the manual rounding, and the bill is recalculated
            // with calculate-main set so it applies.
            curCash.getAmountInfo().setSdmlAmt(realAmtFen);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs1());
            setUpData();
        });


        TextView mlJiao = contentView.findViewById(R.id.page_ml_jiao);
        // 抹角
        double realAmtJiao = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 2);
        mlJiao.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_jiao), realAmtJiao));
        mlJiao.setOnClickListener(v -> {
            if (realAmtJiao == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_jiao));
            textViewMLBtn.setChecked(true);

            curCash.getAmountInfo().setSdmlAmt(realAmtJiao);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs1());
            setUpData();
        });


        TextView mlYuan = contentView.findViewById(R.id.page_ml_yuan);
        // 抹元
        double realAmtYuan = MolingHgjUtil.caculateByAllOut(realAmt, (byte) 1);
        mlYuan.setText(String.format("%s(%s)", getContext().getResources().getString(R.string.moling_yuan), realAmtYuan));
        mlYuan.setOnClickListener(v -> {
            if (realAmtYuan == 0)
                return;

            dialog.dismiss();
            textViewMLBtn.setText(getContext().getString(R.string.moling_yuan));
            textViewMLBtn.setChecked(true);

            curCash.getAmountInfo().setSdmlAmt(realAmtYuan);
            curCash.setCalculateMain(true);
            GoodsAndCashCenter.i().reCaculate(curCash, curCash.getMs1());
            setUpData();
        });
    }

    /**
     * Starts a CIT payment with the current box amount. It is reached only after a member check,
     * or for HSJ after the remark dialog.
     */
    private void citPay() {
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setMemberToken(memberToken);
        aggPayUtil.setBonousToken(jfToken);
        aggPayUtil.setVoucherMap(voucherMap);
        curSelectedPayment.setTotalAmount(curCash.getRealPrice());
        aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
    }

    /**
     * Loads the eight preset boxes from AppBaseData, the same place saveSpByView writes them to.
     */
    private void initZkLj() {
        ed_zk_1.setText(AppBaseData.getInstance().getSp_ed_zk_1());
        ed_zk_2.setText(AppBaseData.getInstance().getSp_ed_zk_2());
        ed_zk_3.setText(AppBaseData.getInstance().getSp_ed_zk_3());
        ed_zk_4.setText(AppBaseData.getInstance().getSp_ed_zk_4());
        ed_lj_1.setText(AppBaseData.getInstance().getSp_ed_lj_1());
        ed_lj_2.setText(AppBaseData.getInstance().getSp_ed_lj_2());
        ed_lj_3.setText(AppBaseData.getInstance().getSp_ed_lj_3());
        ed_lj_4.setText(AppBaseData.getInstance().getSp_ed_lj_4());
    }

    /**
     * Shows the on image (the blue2 version for pop style 1) when status is true, and the close
     * image otherwise.
     */
    public void refreshImgBtnStatus(ImageView iv, boolean status) {
        if (status) {
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                iv.setImageResource(R.drawable.open_blue2);
            } else {
                iv.setImageResource(R.drawable.open_blue);
            }

        } else {
            iv.setImageResource(R.drawable.close);
        }

    }

    private void refreshGuiderInfo() {
        // Shows the guide name followed by its code, or blank when there is no guider or the name
        // is empty.
        if (curCash.getGuiderInfo() == null || BaseUtil.isNull(curCash.getGuiderInfo().getGuideName())) {
            tv_add_guider.setText("");
        } else {
            String showName = curCash.getGuiderInfo().getGuideName();
            if (!BaseUtil.isNull(curCash.getGuiderInfo().getCode())) {
                showName += curCash.getGuiderInfo().getCode();
            }
            tv_add_guider.setText(showName);
        }
    }

    private void refreshMemoInfo() {
        String mainMark = curCash.getMainMark();
        if (!BaseUtil.isNull(mainMark)) {
            tv_add_memo.setText(mainMark);
        } else {
            tv_add_memo.setText("");
        }
    }

    private void refreshIndexInfo() {
        // customName 1 means table, 2 means take number, and any other value means serial number.
        // Both the label and the hint follow it.
        int customName = configBean.getCustomName();

        tv_add_index_name.setText(getContext().getString(customName == 1 ? R.string.table_Table : customName == 2 ? R.string.take_number : R.string.serial_number));
        tv_add_index.setHint(customName == 1 ? getContext().getString(R.string.please_input_table) : customName == 2 ? getContext().getString(R.string.please_input_take) : getContext().getString(R.string.please_enter_serial));
        String inputTableCode = curCash.getInputTableCode();
        if (!BaseUtil.isNull(inputTableCode)) {
            tv_add_index.setText(inputTableCode);
        } else {
            tv_add_index.setText("");
        }
    }

    /**
     * Free-order flow, refused when the bill is already free or partly paid. After a reason and
     * the free-order permission, it marks the bill free, recalculates, and pays the whole real
     * price with the first cash method in the list.
     */
    private void mianDan() {
        if (curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        if (!curCash.getSapList().isEmpty()) {
            DialogShowManager.show(getContext().getString(R.string.pay_part_mian_dan), getContext());
            return;
        }
        MianDanDialog mainMarkDialog = new MianDanDialog(getContext());
        mainMarkDialog.show();
        mainMarkDialog.setOkOnClick(listener -> {
            mainMarkDialog.dismiss();

            AuthUtil.checkLoginEmpPermission(Constants.AUTH_MIAN_DAN, getContext(), () -> {

                curCash.getRelatedInfo().setMD(true);
                curCash.getRelatedInfo().setMdReason(mainMarkDialog.getReason());

                GoodsAndCashCenter cashCenter = GoodsAndCashCenter.i();
                cashCenter.reCaculate(curCash, curCash.getMs());

                // Nothing is paid while the payment list has not loaded. The helper gets no member
                // or points tokens here, only the bill.
                if (payments != null) {
                    Payment cashPayment = null;
                    for (Payment payment : payments) {
                        if (PosPayment.isCash(payment.getPayment_code())) {
                            cashPayment = payment;
                            break;
                        }
                    }

                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setWeakReference(weakReference);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.startPay(cashPayment, curCash.getRealPrice(), mPosSaleTemp);
                }
            });
        });
    }

    /**
     * Returns true after showing the nonsupport dialog when the box amount exceeds the unpaid
     * amount. Both views are parsed without a guard, so both must hold numbers.
     */
    private boolean checkMoney() {
        double cashValuq = Double.parseDouble(amtEditText.getText().toString());
        double toBeCollected = Double.parseDouble(unpaidView.getText().toString());
        if (cashValuq > toBeCollected) {
            showNonsupportDialog();
            return true;
        }
        return false;
    }

    /**
     * Without a member, only the login prompt shows. With one, the name (cut to three characters
     * plus "...") and the masked phone share a single line. For example, 13812345678 becomes
     * 138****5678.
     */
    private void refreshMemberInfo() {
        Membership ms = curCash.getMs();
        if (ms == null) {
            tv_member_name.setVisibility(View.INVISIBLE);
            tv_member_phone.setVisibility(View.GONE);
            tv_member_money.setVisibility(View.INVISIBLE);
            tv_member_jifen.setVisibility(View.INVISIBLE);
            tv_member_login.setVisibility(View.VISIBLE);
            imgLogout.setVisibility(View.GONE);
        } else {
            tv_member_name.setVisibility(View.VISIBLE);
            imgLogout.setVisibility(View.VISIBLE);
            tv_member_phone.setVisibility(View.GONE);
            tv_member_money.setVisibility(View.VISIBLE);
            tv_member_jifen.setVisibility(View.VISIBLE);
            tv_member_login.setVisibility(View.GONE);

            String name = ms.getMem_name();
            if (!BaseUtil.isNull(name) && name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
            tv_member_name.setText(name);

            String phone = ms.getPhone();
            if (!BaseUtil.isNull(phone) && phone.length() == 11) {
                String pre = phone.substring(0, 3);
                phone = phone.substring(7);
                phone = pre + "****" + phone;
            }
            tv_member_phone.setText(phone);

            // tv_member_phone stays hidden, and the phone is shown inside the name line instead.
            tv_member_name.setText(String.format("%s %s", name, phone));

            double wallet_balance = ms.getWallet_balance();
            tv_member_money.setText(String.format("%s  %s", getContext().getString(R.string.balance_balance), wallet_balance));

            double remaining_points = ms.getRemaining_points();
            tv_member_jifen.setText(String.format("%s  %s", getContext().getString(R.string.integration_integration), remaining_points));
        }
    }

    /**
     * Works out which index, guide and memo rows and which mode tabs are visible, from the stored
     * switches. HSJ builds and table bills never show the index row, whatever its stored switch
     * says.
     */
    private void refreshUI() {
        boolean spLlShowIndex = AppBaseData.getInstance().isSp_ll_index();
        if (FlavorUtil.isHSJ() || curCash.getTable_id() > 0) {
            tv_custom_index.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
            tv_show_index.setVisibility(View.GONE);
            view_line2.setVisibility(View.GONE);
            image_switch_show_index.setVisibility(View.GONE);
            spinner_decimals.setVisibility(View.GONE);
            spLlShowIndex = false;
        }

        ll_index.setVisibility(spLlShowIndex ? View.VISIBLE : View.GONE);

        boolean spLlShowGuide = AppBaseData.getInstance().isSp_ll_guide();
        ll_guide.setVisibility(spLlShowGuide ? View.VISIBLE : View.GONE);

        boolean spLlShowMemo = AppBaseData.getInstance().isSp_ll_memo();
        ll_memo.setVisibility(spLlShowMemo ? View.VISIBLE : View.GONE);

        refreshImgBtnStatus(image_switch_show_index, spLlShowIndex);
        refreshImgBtnStatus(image_switch_show_guider, spLlShowGuide);
        refreshImgBtnStatus(image_switch_show_memo, spLlShowMemo);

        boolean takeOutChecked = cb_enable_take_out.isChecked();
        boolean packChecked = cb_enable_pack.isChecked();
        boolean tangChecked = cb_enable_tang.isChecked();


        // The mode strip hides when it is not allowed or when all three switches are off. Each tab
        // is shown only when its own switch is on.
        if (!mBooleanShowTang || (!takeOutChecked && !packChecked && !tangChecked)) {
            ll_show_tang.setVisibility(View.GONE);
        } else {
            ll_show_tang.setVisibility(View.VISIBLE);
        }
        tv_take_out.setVisibility(takeOutChecked ? View.VISIBLE : View.GONE);
        tv_pack.setVisibility(packChecked ? View.VISIBLE : View.GONE);
        tv_tang.setVisibility(tangChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * HSJ CIT: asks for a remark of up to 20 characters, stores it on curCash as the CIT memo,
     * then pays the box amount.
     */
    private void citEnterMem() {
        GiveDialog appreciationDialog = new GiveDialog(getContext(), (byte) 4);
        appreciationDialog.show();

        appreciationDialog.setInputMax(20);
        appreciationDialog.setHint(getContext().getString(R.string.cit_remark));
        appreciationDialog.setTitleText(getContext().getString(R.string.remarks_remarks));

        appreciationDialog.setOkOnClick(viewId -> {
            appreciationDialog.dismiss();
            String specWrite = appreciationDialog.getSpecWrite();
            curCash.setCit_memo(specWrite);
            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);
            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);
            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment,
                    Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
        });
    }

    // 登录会员
    private void login(MemberCallback memberCallback) {
        login(memberCallback, true);
    }

    // 登录会员，mark 为 true 时同时展示会员信息
    private void login(MemberCallback memberCallback, boolean mark) {
        // Queries by the typed code or phone. When mark is true, the member is logged into the
        // bill before the callback runs. memberLogin's recalculation finishes asynchronously,
        // after the callback.
        CustomDialog input = new CustomDialog(getContext());
        input.setMemPay(true);
        input.setActivity(getWeakReference());
        input.show();
        input.setXText();
        input.setTitle(getContext().getString(R.string.membership_login));
        input.setEditHint(getContext().getString(R.string.login_member_msg));
        input.setOkOnClick(listener -> {
            input.dismiss();
            String mobileOrMemCode = input.getInput();
            LogUtil.I("会员编码/手机号:" + mobileOrMemCode);
            MemberAction.getMemberShipWrapper(mobileOrMemCode, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership membership) {
                    // 展示会员信息
                    if (mark) {
                        CashDialog.this.memberLogin(membership);
                    }

                    if (memberCallback != null) {
                        memberCallback.onMemberCallback(membership);
                    }
                }

                @Override
                public void onFail(CtrlResult<Membership> memberShip) {
                    AppHandler.showUIToast(memberShip.getRespMsg());
                }
            });
        });
    }

    // 会员登录
    private void memberLogin(Membership membership) {
        LogUtil.I("memberLogin refreshMs2: false");
        // Logging in through this overload always fills the first member slot with setMs1.
        memberLogin(membership, false);
    }

    // 根据支付方式属性进行抹零
    private void molingByPayment() {
        molingByPayment(curSelectedPayment);
    }

    /**
     * 根据支付方式属性进行抹零
     * 适用简单支付方式：如现金、刷卡等，不适用于混合支付
     */
    private void molingByPayment(Payment payment) {
        // HSJ builds act only before any payment: they reset the receivable and apply rounding
        // when the payment's PayInfo allows wiping zero. Other builds act only with rounding range
        // 2 and no successful part payment (trans status 1), applying rounding when the payment
        // allows it. Both paths end in setUpData, which rewrites the amount box.
        if (payment == null)
            return;
        if (FlavorUtil.isHSJ()) {
            if (!curCash.getSapList().isEmpty()) {
                return;
            }
            // A payment code with no PayInfo row leaves the amounts unchanged.
            PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(payment.getPayment_code());
            if (payInfo != null) {
                boolean wipe = Boolean.parseBoolean(payInfo.getIsWipeZero());
                // 重新计算，采用单一支付
                BaseUtil.caculateReceive(curCash);
                if (wipe) {
                    LogUtil.E("molingByPayment: 重新计算抹零");
                    BaseUtil.caculateMoLing(curCash);
                }
                setUpData(); // 刷新计算器
            }
        } else {
            boolean partPay = false; // 是否做了分次支付
            // 只进行一次抹零 或 只有使用该支付方式且允许抹零
            int molingRange = AppBaseData.getInstance().getSp_moling_range();
            List<SalesAndPayment> sapList = curCash.getSapList();
            for (SalesAndPayment sap : sapList) {
                // Trans status 1 marks a payment that has gone through. One such payment is enough
                // to stop rounding being redone.
                if (sap.getTransStatus() == 1) {
                    partPay = true;
                    break;
                }
            }
            if (molingRange == 2 && !partPay) {
                BaseUtil.caculateReceive(curCash);
                if (payment.isAllowML())
                    BaseUtil.caculateMoLing(curCash);
                setUpData(); // 刷新计算器
            }
        }
    }

    /**
     * HSJ 版本特有逻辑
     *
     * @return first  是否允许支付  second：禁止支付的原因
     */
    private Pair<Boolean, String> hsjMolingCalculate(String paymentCode, HaveChooseCashingMessage
            curCash, boolean isMoling) {
        // Works on the bill it is given (in initHsjZqInfo, the result of curCash.clone()). With
        // isMoling it applies rounding for the first paid method, or else paymentCode, and refuses
        // when the remainder after rounding would be 0 or below. Without isMoling it clears
        // truncation. Non-HSJ builds return true untouched.
        if (FlavorUtil.isHSJ()) {
            //当没有使用支付方式代码，并且选择支付方式列表为空的时候，不允许进行抹零
            boolean paymentCodeIsNull = BaseUtil.isNull(paymentCode);
            boolean payListIsEmpty = curCash.getSapList().isEmpty();
            // Rounding needs either a payment code or a paid line. With neither, the call behaves
            // as a reset.
            if (isMoling && paymentCodeIsNull && payListIsEmpty) {
                LogUtil.I("paymentCodeIsNull: " + paymentCodeIsNull + "  payListIsEmpty: " +
                        payListIsEmpty);
                isMoling = false;
            }
            LogUtil.I("重新判断后的 isMoling: " + isMoling);

            if (isMoling) {
                String formatNumber2Dec;
                if (!payListIsEmpty) {
                    //优先取选中的支付方式
                    paymentCode = curCash.getSapList().get(0).getPayment_code();
                }

                PayInfo payInfo = CashierFunc.newInstance().selectPayInfo(paymentCode);
                if (payInfo != null && Boolean.parseBoolean(payInfo.getIsWipeZero())) {
                    // formatNumber2Dec is the remainder before rounding and formatNumber2Dec2 the
                    // remainder after. If rounding turns a 0.30 remainder into 0.00, the result is
                    // false and caculateReceive undoes the rounding.
                    formatNumber2Dec = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));
                    BaseUtil.caculateMoLing(curCash);
                    String formatNumber2Dec2 = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));

                    LogUtil.I("paymentCode: " + paymentCode + " 支付金额: " + formatNumber2Dec + " " +
                            "抹零后为: " + formatNumber2Dec2);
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
                // Without rounding, the truncation is set to 0 before the receivable is worked out
                // again.
                BaseUtil.caculateReceive(curCash);

            }
        }
        return new Pair<>(true, null);
    }

    /**
     * 禁止数字输入，只都可以金额内使用
     */
    private boolean forbidMoney(String keyCode, String payCode) {
        // True only when the text equals keyCode. Called with an empty keyCode, it flags an empty
        // amount.
        return keyCode.equals(payCode);
    }

    /**
     * HSJ 版本初始化
     */
    private void hsjInit() {
        // Background work reads the employee's discount amount and, outside refund mode, the gift
        // promotions for the member's type code ("*" when there is no member). On the UI thread it
        // stores the limit. When gifts exist, the cashier picks them, they are added to the bill
        // and the amounts are recalculated before coupons load; otherwise coupons load at once.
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
                            smCode = "*";
                        }
                        User empInfo = CashierFunc.newInstance().getUserInfo(AppBaseData.getInstance().getEmpCode());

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
                        // Kept as discount_amount and later sent as haveDscAmt with HSJ discount
                        // and favour calls.
                        discount_amount = ctrlResult.getData().getDiscount_amount();
                        if (mzPromotionPresentRS.size() != 0) {
                            PromotionPresentRDialog dialog = new PromotionPresentRDialog(getContext(),
                                    mzPromotionPresentRS);
                            dialog.show();
                            dialog.setSelectOnClickListener(new PromotionPresentRDialog.SelectOnClickListener() {
                                @Override
                                public void onClick(ArrayList<HaveChooseItem> goodsDetail, double addPrice, double
                                        dscTotal) {
                                    // An empty choice adds nothing and skips the coupon load.
                                    if (goodsDetail == null || goodsDetail.size() == 0) {
                                        return;
                                    }

                                    LogUtil.E("hsjInit:先取消抹零，后面重新计算");
                                    // Rounding is undone before the totals change and applied
                                    // again afterwards, so it matches the new price.
                                    BaseUtil.caculateReceive(curCash);
                                    String isScore = mzPromotionPresentRS.get(0).getIsScore();

                                    // An isScore of "0" on the first promotion is copied to every
                                    // line, old and new, so the whole bill takes that setting.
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
                                    // The real price grows by addPrice and the total by dscTotal,
                                    // while the discount becomes the old discount minus the
                                    // truncation plus (dscTotal - addPrice). For example, a gift
                                    // with list price 10 charged at 2 adds 10 to the total, 2 to
                                    // the real price and 8 to the discount.
                                    curCash.setRealPrice(MathUtils.refinedCaculationAdd(curCash
                                            .getRealPrice(), addPrice));
                                    double dp = MathUtils.hsjRefinedCaculationSub
                                            (curCash.getDiscountPrice(), curCash.getTrunc());
                                    curCash.setTotalPrice(MathUtils.hsjRefinedCaculationAdd
                                            (curCash
                                                    .getTotalPrice(), dscTotal));
                                    curCash.setDiscountPrice(MathUtils.refinedCaculationAdd
                                            (dp, MathUtils.hsjRefinedCaculationSub(dscTotal,
                                                    addPrice)));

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

                    @Override
                    public void onFailOrCancel(CtrlResult<User> ctrlResult) {

                    }
                }).exec();
    }

    /**
     * Message dialogs from member and store flows attach to the activity through getWeakReference.
     */
    private void showMsg(String desc) {
        DialogShowManager.show(desc, getWeakReference());
    }

    /**
     * 改变当前选中的支付方式
     */
    private void changePaymentInfo() {
        // Shows the payment name plus its shortcut label. The change and store controls are shown
        // only for cash.
        if (curSelectedPayment == null) {
            return;
        }
        String prefix = null;
        if (mKeyEvent_cash != null) {
            String prefixCode = getKeyStrByPaymentCode(curSelectedPayment);
            if (!BaseUtil.isNull(prefixCode)) {
                prefix = " " + prefixCode;
            }
        }
        textViewPayment.setText(curSelectedPayment.getPayment_name() + (BaseUtil.isNull(prefix) ?
                "" : prefix));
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
        // Fixed names cover cash, Alipay, WeChat, stored value, the 0X and HZF codes, and points.
        // Any other code looks up the map by the payment code itself. Returns null when the map is
        // absent or has no label.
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

    /**
     * Confirmation for cash with change. When some change goes to the balance, the change shown is
     * the change minus the stored part; for example, 41.5 change with 1.5 stored shows change 40.0
     * and store 1.5. When nothing is left over, only the store amount is shown. Cancel re-enables
     * the confirm button.
     */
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
                // Confirming recharges the store part first and pays in the callback. The plain
                // payment below runs only when nothing is stored.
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
                            curSelectedPayment.setTotalAmount(curCash.getRealPrice());

                            // Pays the amount tendered minus the stored part, the same split the
                            // confirm handler uses.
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
                    return;
                }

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

    /**
     * A blocking dialog with no buttons that cannot be cancelled, either by touch or by keyboard.
     * Callers must dismiss it in every StoreCallback method.
     */
    private TipDialog showMemerStoredValueDialog() {
        TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setCancelable(false);
        loadDialog.setCouldCancelByKeyboard(false);
        loadDialog.setContent("正在充值中，请稍等。。。");
        return loadDialog;
    }

    /**
     * 初始化赠券列表
     */
    private void initHsjZqInfo() {
        // 非该渠道版本不处理
        if (!FlavorUtil.isHSJ()) {
            // Only HSJ builds query coupons.
            return;
        }

        // 当前是否有选中会员，如果没有选中则不显示赠券数据
        Membership ms = curCash.getMs1();
        // No coupons are queried without a Membership from getMs1. The query later sends that
        // member's card face number.
        if (ms == null) {
            return;
        }

        // 阻塞UI
        ProgressBarDialog pd = new ProgressBarDialog(getContext());
        // The progress dialog blocks the screen until either callback dismisses it.
        pd.show();

        // In the background: builds the query from curCash.clone(), spreads the rounding over the
        // lines in proportion to their pay amounts, sets promotion flags for each line, and calls
        // getVipZQNew. Only a SUCCESS result counts; any other outcome ends in the error result at
        // the bottom.
        new CtrlTask<>(() -> {
            try {
                // 使用 出赠券 支付方式 获取对应的支付参数
                Payment payment = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZq());

                // 如果没有出赠券 支付方式
                if (payment == null) {
                    // The coupon payment method must exist, because its code decides rounding and
                    // the write-off is later recorded under it.
                    return CtrlResult.createErrorResult("未查询出赠券支付方式");
                }

                // 实例化查询赠券请求数据
                ZQGoodsInfo queryZqData = new ZQGoodsInfo();
                List<ZQGoodsInfo.GoodsDetailsBean> goodsDetails = new ArrayList<>();

                // 获取当前结账的 haveChooseCashingMessage，计算抹零之前的 商品信息做为 查询赠券参数
                HaveChooseCashingMessage haveChooseCashingMessage = curCash.clone();
                // Items are taken from the clone, and truncForOne holds each line's share of the
                // rounding.
                List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
                List<HaveChooseItem> cloneHaveChooseItems = new ArrayList<>(haveChooseItems);
                int length = cloneHaveChooseItems.size();
                double[] truncForOne = new double[length];

                // 计算实收金额
                BaseUtil.caculateReceive(haveChooseCashingMessage);

                // 抹零算法
                Pair<Boolean, String> validationResult =
                        hsjMolingCalculate(payment.getPayment_code(), haveChooseCashingMessage, true);
                // A false result means rounding would leave nothing to pay. The message goes to
                // the failure callback, which only logs it.
                if (!validationResult.first) {
                    return CtrlResult.createErrorResult(validationResult.second);
                }

                double trunc = haveChooseCashingMessage.getTrunc();
                LogUtil.I("trunc: " + trunc);

                double maxPrice = 0;

                for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                    maxPrice = MathUtils.refinedCaculationAdd(maxPrice, cloneHaveChooseItems.get(i).getOrgPayAmt());
                }
                // The rounding per unit of pay amount, then each line gets its pay amount times
                // that ratio. Example: trunc 0.30 over lines of 10 and 20 gives ratio 0.01 and
                // shares 0.10 and 0.20, with no leftover.
                double refinedCaculationDivi = MathUtils.refinedCaculationDivi(trunc, maxPrice, 2, 4);
                LogUtil.I("refinedCaculationDivi: " + refinedCaculationDivi);

                if (trunc != 0) {
                    for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                        double refinedCaculationMulti = MathUtils.refinedCaculationMulti(refinedCaculationDivi, cloneHaveChooseItems.get(i).getOrgPayAmt(), 2, 4);
                        LogUtil.I("refinedCaculationMulti: " + refinedCaculationMulti);
                        truncForOne[i] = refinedCaculationMulti;
                    }
                }
                //计算总的差额
                for (int i = 0; i < length; i++) {
                    // Whatever the 2- and 4-digit steps leave over is moved onto the last line, so
                    // the shares add up to the truncation.
                    trunc = MathUtils.refinedCaculationSubt(trunc, truncForOne[i]);
                }

                LogUtil.I("truncTemp: " + trunc);
                //用最后一个元素补差额
                if (trunc != 0) {
                    truncForOne[length - 1] = MathUtils.refinedCaculationAdd(truncForOne[length - 1], trunc);
                }

                //计算折扣
                double discount = MathUtils.refinedCaculationAdd(

                        haveChooseCashingMessage.getMainDscPrice(),
                        haveChooseCashingMessage.getMainZKPrice());
                // Whole-order discount plus whole-order rate discount. When positive,
                // BaseUtil.disCount spreads it over the copied line list.
                if (discount > 0) {
                    BaseUtil.disCount(cloneHaveChooseItems, haveChooseCashingMessage.getTotalPrice(), discount);
                }

                LogUtil.I("truncForOne: " + Arrays.toString(truncForOne));

                for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                    HaveChooseItem haveChooseItem = cloneHaveChooseItems.get(i);

                    ZQGoodsInfo.GoodsDetailsBean goodsDetailsBean = new ZQGoodsInfo.GoodsDetailsBean();

                    // The amount sent for each line is its pay amount minus its rounding share.
                    String amount = "" + MathUtils.refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), truncForOne[i]);
                    LogUtil.I("amount: " + amount);
                    goodsDetailsBean.setAmount(amount);

                    goodsDetailsBean.setProdcode(haveChooseItem.getGoods().getGoods_code());

                    goodsDetailsBean.setIsvippromotion("0");

                    String dscType = haveChooseItem.getDscType();
                    double specialPrice = haveChooseItem.getGoods().getSpecialPrice();
                    String isPromotion = "0";
                    // A line counts as a promotion when the bill has a whole-order discount or the
                    // goods have a special price. isvippromotion is "1" only when neither applies,
                    // dscType is neither "1" nor "2", and the pay and total amounts differ.
                    if (discount != 0 || specialPrice != 0) {
                        isPromotion = "1";
                    }

                    if (discount == 0 && specialPrice == 0) {
                        if (!"1".equals(dscType) && !"2".equals(dscType)) {
                            if (haveChooseItem.getOrgPayAmt() != haveChooseItem.getOrgTotalAmt()) {
                                goodsDetailsBean.setIsvippromotion("1");
                            } else {
                                goodsDetailsBean.setIsvippromotion("0");
                            }
                        } else {
                            goodsDetailsBean.setIsvippromotion("0");
                        }
                    } else {
                        goodsDetailsBean.setIsvippromotion("0");
                    }

                    goodsDetailsBean.setIspromotion(isPromotion);

                    goodsDetails.add(goodsDetailsBean);
                }

                queryZqData.setGoodsDetails(goodsDetails);
                // The member's card face number identifies who the coupons are for.
                queryZqData.setCardCode(ms.getCardFaceNum());

                // 抹零计算完毕之后需要先重置数据
                hsjMolingCalculate(null, haveChooseCashingMessage, false);

                // Rounding is cleared on the clone just before the request is sent.
                String respJson = PosApi.getVipZQNew(queryZqData);
                HsjCouponinfos hsjCouponinfos = new Gson().fromJson(respJson, HsjCouponinfos.class);

                // 服务器返回成功，返回赠券数据
                if ("SUCCESS".equals(hsjCouponinfos.getResult())) {
                    return CtrlResult.createSuccessResult(hsjCouponinfos);
                }
            } catch (Exception e) {
                LogUtil.w("初始化赠券信息出错：", e);
            }

            return CtrlResult.createErrorResult("优惠券列表查询异常");
        }, new CtrlTask.ICtrlResp<HsjCouponinfos>() {
            // Works out how much each amount-type coupon (scenetype "1") may cover. Voucher type
            // "1" uses its discount amount. Other types use face value times usable count, capped
            // by the sum of balances and then by the discount amount. For example, face 10 with 3
            // usable and balances summing to 25 gives min(30, 25) = 25, then the discount cap.
            @Override
            public void onSuccess(CtrlResult<HsjCouponinfos> result) {
                pd.dismiss();
                HsjCouponinfos hsjCouponinfos = result.getData();
                mHsjCouponinfosToUse = hsjCouponinfos.getData();
                if (mHsjCouponinfosToUse != null && mHsjCouponinfosToUse.getCouponinfos() != null) {
                    for (HsjCouponinfos.DataBean.CouponinfosBean item : mHsjCouponinfosToUse.getCouponinfos()) {
                        if ("1".equals(item.getScenetype())) {
                            if ("1".equals(item.getVouchertype())) {
                                item.setMaxValueToUseThisTime(item.getDiscountamount());
                            } else {
                                // The HsjOuWeiDuo build counts only this-time availability, while
                                // others also cap it by single availability.
                                double useCount = !FlavorUtil.isHsjOuWeiDuo() ?
                                        Math.min(item.getThisavailableamount(), item.getSingleavailableamount())
                                        : item.getThisavailableamount();

                                double zqHeXiaoTotal = MathUtils.refinedCaculationMulti(item.getFacevalue(), useCount);

                                double zqBalance = 0.0;
                                for (HsjCouponinfos.DataBean.CouponnumberlistData datum : item.getCouponnumberlists()) {
                                    zqBalance = MathUtils.refinedCaculationAdd(zqBalance, datum.getBalance());
                                }
                                zqHeXiaoTotal = Math.min(zqHeXiaoTotal, zqBalance);
                                item.setMaxValueToUseThisTime(Math.min(item.getDiscountamount(), zqHeXiaoTotal));
                            }
                        }
                    }
                }
                // The used set starts empty on each load and shares the goods details of the
                // to-use set.
                mHsjCouponinfosForUsed = new HsjCouponinfos.DataBean();
                mHsjCouponinfosForUsed.setCouponinfos(new ArrayList<>());
                if (mHsjCouponinfosToUse != null) {
                    mHsjCouponinfosForUsed.setGooddetails(mHsjCouponinfosToUse.getGooddetails());
                }

                // The coupon dialog opens only when there is at least one coupon.
                if (mHsjCouponinfosToUse != null && mHsjCouponinfosToUse.getCouponinfos() != null && !mHsjCouponinfosToUse.getCouponinfos().isEmpty()) {
                    showCouponsPayDialog();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<HsjCouponinfos> result) {
                pd.dismiss();
                LogUtil.E(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 显示使用赠券对话框
     */
    public void showCouponsPayDialog() {
        LogUtil.I("=== 使用赠券 ===");
        DialogCouponUse dialog = new DialogCouponUse(getContext());
        // Index 0 asks for the coupons still to use, and any other index for those already used.
        dialog.setOnDataCallback(value -> value == 0 ? mHsjCouponinfosToUse : mHsjCouponinfosForUsed);
        dialog.setOnZQMolingCallback(zqHsjMoLingPriceTotal -> {

        });
        // The unpaid amount is the real price minus (received + group-buy discount). Only the
        // HsjOuWeiDuo build passes it to the dialog.
        double leftPay = MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
        if (FlavorUtil.isHsjOuWeiDuo()) {
            dialog.setUnpayAmt(leftPay);
        }
        dialog.show();
        // OK needs at least one selected coupon, and every selected amount-type coupon needs a
        // value above 0. Only then does the dialog close and the write-off start.
        dialog.setOnCouponUseClickOkLister((dialogInterface, coupon_infos_result) -> {
            boolean hasSelectNone = true;
            boolean hasSelectEmpty = false;
            for (HsjCouponinfos.DataBean.CouponinfosBean item : coupon_infos_result) {
                if (item.isSelected()) {
                    hasSelectNone = false;

                    if ("1".equals(item.getScenetype()) && item.getValueToUseThisTime() <= 0) {
                        hasSelectEmpty = true;
                    }
                }
            }

            // 如果没有选中项
            if (hasSelectNone) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent("未选中任何优惠券");
                tipDialog.setOnClickOk((v) -> tipDialog.dismiss());
            } else if (hasSelectEmpty) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent("核销金额不能为0");
                tipDialog.setOnClickOk((v) -> tipDialog.dismiss());
            } else {
                dialog.dismiss();
                useCoupons(coupon_infos_result);
            }
        });
    }

    /**
     * 优惠券核销
     */
    private void useCoupons(List<HsjCouponinfos.DataBean.CouponinfosBean> coupon_infos_result) {
        boolean needReturnHsj = false;
        for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : coupon_infos_result){
            if (couponinfosBean.isSelected() && "1".equals(couponinfosBean.getNodsc())){
                needReturnHsj = true;
                break;
            }
        }
        // Coupons with nodsc "1" are refused once any payment exists, before any server call.
        if (needReturnHsj && curCash.getSapList() != null && !curCash.getSapList().isEmpty()) {
            AppHandler.showUIToast("已部分支付，不允许核销不参与优惠的赠券");
            LogUtil.E("已部分支付，不允许核销不参与优惠的赠券(理论上不应该出现这种情况)");
            return;
        }
        // Background write-off. Each selected coupon is split into copies that hold one voucher
        // number each. Online numbers (voucher source "1") go to backWrite one at a time, and the
        // rest go to a single hsjZQHX batch. Successful copies move from the to-use set to the
        // used set, and on an exception every collected number is revoked.
        new CtrlTask<>(()->{
            List<HsjCouponinfos.DataBean.CouponinfosBean> successCouponList = new ArrayList<>();
            List<HsjCouponinfos.DataBean.CouponinfosBean> hsjSuccessCouponList = new ArrayList<>();
            List<Pair<String, String>> hw = new ArrayList<>();
            List<HsjCouponinfos.DataBean.CouponinfosBean> backWriteSuccessList = new ArrayList<>();
            List<Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData>> hsjLineZQHXDatas = new ArrayList<>();
            for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : coupon_infos_result) {
                if (couponinfosBean.isSelected()) {//选中的
                    if ("1".equals(couponinfosBean.getScenetype())) {
                        //有抵扣金额，设值
                        if (couponinfosBean.getValueToUseThisTime() > 0) {
                            double valueToUse = couponinfosBean.getValueToUseThisTime();//要用掉的金额
                            //按券号逐张扣减本次使用金额
                            if (!"1".equals(couponinfosBean.getVouchertype())) {
                                //已累计扣减的金额
                                double subusedamount = 0.0;

                                // Walks the numbers in order, taking whole balances until
                                // valueToUse is reached. Example: valueToUse 25 over balances 10,
                                // 10 and 10 takes 10, then 10, then 5, and stops.
                                for (int j = 0; j < couponinfosBean.getCouponnumberlists().size(); j++) {
                                    HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(j);
                                    //当前循环中，实际要减掉的金额
                                    double cornumAmount;
                                    if (MathUtils.refinedCaculationAdd(subusedamount, data.getBalance()) <= valueToUse) {
                                        cornumAmount = data.getBalance();
                                    } else {
                                        cornumAmount = MathUtils.refinedCaculationSubt(valueToUse, subusedamount);
                                    }
                                    //现在用掉的金额循环累加
                                    subusedamount = MathUtils.refinedCaculationAdd(subusedamount, cornumAmount);
                                    if ("1".equals(data.getVouchersource())) {
                                        String cardCode = "";
                                        Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                        if (membership != null) {
                                            cardCode = membership.getCardFaceNum();
                                        }
                                        String openid = couponinfosBean.getOpenid();
                                        // A Gson round trip gives a separate copy of the coupon,
                                        // whose number list is then replaced by the single number
                                        // being used.
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem.setCouponnumberlists(new ArrayList<>());
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem2.getCouponnumberlists().add(data);
                                        curCoupontem2.setDiscountamount(cornumAmount);
                                        String linecode = data.getLinecode();//行券编码
                                        String vouchernumber = data.getVouchernumber();//券编码
                                        HsjLineZQHXData ls = new HsjLineZQHXData();
                                        // The order number joins the tenant id, the POS code and
                                        // the SNTP system time.
                                        ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                        ls.setLinecode(linecode);
                                        ls.setVouchernumber(vouchernumber);
                                        ls.setCardCode(cardCode);
                                        ls.setOpenId(openid);
                                        ls.setBackWriteCode(vouchernumber);
                                        hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                    } else {
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem.setCouponnumberlists(new ArrayList<>());
                                        HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                        curCoupontem2.getCouponnumberlists().add(data);
                                        // Batch copies carry an amount formatted to two decimals,
                                        // and the batch entry sends the unformatted amount as
                                        // text.
                                        curCoupontem2.setDiscountamount(MathUtils.numberFormat(cornumAmount, 2));
                                        hsjSuccessCouponList.add(curCoupontem2);
                                        //按单个券号核销，值为该券号的核销金额
                                        hw.add(new Pair<>(data.getVouchernumber(), String.valueOf(cornumAmount)));
                                    }
                                    //使用额度大于等于可用额度时，跳出
                                    if (subusedamount >= valueToUse) {
                                        break;
                                    }
                                }
                            } else {
                                double cornumAmount = couponinfosBean.getValueToUseThisTime();//使用掉的金额
                                // Voucher type "1" always writes off the first number, for the
                                // full value chosen this time.
                                HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(0);
                                if ("1".equals(data.getVouchersource())) {
                                    String cardCode = "";
                                    Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                    if (membership != null) {
                                        cardCode = membership.getCardFaceNum();
                                    }
                                    String openid = couponinfosBean.getOpenid();
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(0);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    String linecode = data2.getLinecode();//行券编码
                                    String vouchernumber = data2.getVouchernumber();//券编码
                                    HsjLineZQHXData ls = new HsjLineZQHXData();
                                    ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                    ls.setLinecode(linecode);
                                    ls.setVouchernumber(vouchernumber);
                                    ls.setCardCode(cardCode);
                                    ls.setOpenId(openid);
                                    ls.setBackWriteCode(vouchernumber);
                                    hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                } else {
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(0);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    hsjSuccessCouponList.add(curCoupontem2);
                                    //按单个券号核销，值为该券号的核销金额
                                    hw.add(new Pair<>(data2.getVouchernumber(), String.valueOf(cornumAmount)));
                                }
                            }
                        }
                    } else {
                        // Count-type coupons write off one number per unit used, at face value, or
                        // at the discount amount for voucher type "1".
                        if (couponinfosBean.getCurrentUseCount() > 0) {//使用数量>0
                            int useCount = couponinfosBean.getCurrentUseCount();//券的使用数量
                            String couponType = couponinfosBean.getVouchertype();//券的类型
                            double cornumAmount = couponinfosBean.getFacevalue();//券的使用金额，默认为券面值
                            for (int j = 0; j < useCount; j++) {//按useCount循环券号核销券
                                HsjCouponinfos.DataBean.CouponnumberlistData data = couponinfosBean.getCouponnumberlists().get(j);
                                if ("1".equals(data.getVouchersource())){
                                    String cardCode = "";
                                    Membership membership = MyResManager.getInstance().theCashingMessage.getMs1();
                                    if (membership != null) {
                                        cardCode = membership.getCardFaceNum();
                                    }
                                    String openid = couponinfosBean.getOpenid();
                                    if ("1".equals(couponType)){
                                        cornumAmount = couponinfosBean.getDiscountamount();
                                    }
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(j);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    String linecode = data2.getLinecode();//行券编码
                                    String vouchernumber = data2.getVouchernumber();//券编码
                                    HsjLineZQHXData ls = new HsjLineZQHXData();
                                    ls.setOrderNum(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+ SntpTimeManager.getInstance().getSystemTime());
                                    ls.setLinecode(linecode);
                                    ls.setVouchernumber(vouchernumber);
                                    ls.setCardCode(cardCode);
                                    ls.setOpenId(openid);
                                    ls.setBackWriteCode(vouchernumber);
                                    hsjLineZQHXDatas.add(new Pair<>(curCoupontem2, ls));
                                } else {
                                    if ("1".equals(couponType)){
                                        cornumAmount = couponinfosBean.getDiscountamount();
                                    }
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem = new Gson().fromJson(new Gson().toJson(couponinfosBean), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem.setCouponnumberlists(new ArrayList<>());
                                    HsjCouponinfos.DataBean.CouponnumberlistData data2 = couponinfosBean.getCouponnumberlists().get(j);
                                    HsjCouponinfos.DataBean.CouponinfosBean curCoupontem2 = new Gson().fromJson(new Gson().toJson(curCoupontem), HsjCouponinfos.DataBean.CouponinfosBean.class);
                                    curCoupontem2.getCouponnumberlists().add(data2);
                                    curCoupontem2.setDiscountamount(cornumAmount);
                                    hsjSuccessCouponList.add(curCoupontem2);
                                    //按单个券号核销，值为该券号的核销金额
                                    hw.add(new Pair<>(data2.getVouchernumber(), String.valueOf(cornumAmount)));
                                }
                            }
                        }
                    }
                }
            }
            List<ZQWackWriteData> wackWriteDatas = new ArrayList<>();
            try {
                //按券号回写核销
                if (!hsjLineZQHXDatas.isEmpty()) {
                    // An online number counts only when the result is SUCCESS and the data or its
                    // errCode is missing, or errCode is 0. A failure is logged and the loop moves
                    // on.
                    for (Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData> pair : hsjLineZQHXDatas){
                        HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean = pair.first;
                        HsjLineZQHXData data = pair.second;
                        String tradeMoney = data.getOrderNum();
                        String orderNum = data.getBackWriteCode();
                        String backRst = PosApi.backWrite(tradeMoney, orderNum, couponinfosBean.getDiscountamount()+"");
                        JSONObject rstobj = new JSONObject(backRst);
                        String result = rstobj.getString("result");
                        if ("SUCCESS".equals(result)){
                            if (rstobj.isNull("data") || rstobj.getJSONObject("data").isNull("errCode") || rstobj.getJSONObject("data").getInt("errCode") == 0){
                                backWriteSuccessList.add(couponinfosBean);
                                ZQWackWriteData writeData = new ZQWackWriteData();
                                writeData.setOrderNum(data.getOrderNum());
                                writeData.setLinecode(data.getLinecode());
                                writeData.setVouchernumber(data.getVouchernumber());
                                writeData.setCardCode(data.getCardCode());
                                writeData.setOpenId(data.getOpenId());
                                wackWriteDatas.add(writeData);
                            } else {
                                LogUtil.I("backWrite 失败");
                            }
                        }
                    }
                    successCouponList.addAll(backWriteSuccessList);
                }
                //其余券批量核销
                if (!hw.isEmpty()) {
                    // The batch succeeds or fails as a whole: an errCode of "0" adds every batch
                    // copy to the successes, anything else adds none.
                    String hswebbackResult = PosApi.hsjZQHX(AppBaseData.getInstance().getTenantId()+AppBaseData.getInstance().getPosCode()+SntpTimeManager.getInstance().getSystemTime(), hw);
                    JSONObject jsonObject = new JSONObject(hswebbackResult);
                    String result = jsonObject.getString("result");
                    if ("SUCCESS".equals(result)) {
                        hswebbackResult = jsonObject.getString("data");
                        final JSONObject data = new JSONObject(hswebbackResult);
                        String errCode = data.getString("errCode");
                        if ("0".equals(errCode)){//成功
                            successCouponList.addAll(hsjSuccessCouponList);
                        }
                    }
                }
                // For each success, the matching numbers in the to-use set are reduced or removed.
                // Both loops run backwards so removals keep the remaining indexes valid.
                for (HsjCouponinfos.DataBean.CouponinfosBean couponInfo : successCouponList) {
                    //使用成功，记入已使用券
                    mHsjCouponinfosForUsed.getCouponinfos().add(couponInfo);
                    //待使用券中删减已核销的券号
                    for (int i = mHsjCouponinfosToUse.getCouponinfos().size() - 1; i >= 0; i--) {
                        HsjCouponinfos.DataBean.CouponinfosBean used = mHsjCouponinfosToUse.getCouponinfos().get(i);//dataBean分为两套集合：一套用于标记要使用的优惠券，一套用于标记用过的优惠券
                        int couponNumberSize = used.getCouponnumberlists().size();
                        if (couponNumberSize > 0) {
                            for (int j = couponNumberSize - 1; j >= 0; j--) {
                                HsjCouponinfos.DataBean.CouponnumberlistData data = used.getCouponnumberlists().get(j);
                                if (couponInfo.getCouponnumberlists().get(0).getVouchernumber().equals(data.getVouchernumber())) {
                                    if ("1".equals(used.getScenetype())) {
                                        // Amount-type coupons lose the amount just used from their
                                        // remaining maximum. For example, 25 left with 10 used
                                        // leaves 15.
                                        double maxValueToUseThisTime = MathUtils.numberFormat(MathUtils.refinedCaculationSubt(used.getMaxValueToUseThisTime(), couponInfo.getDiscountamount()), 2);
                                        LogUtil.I("maxValueToUseThisTime: " + maxValueToUseThisTime);
                                        used.setMaxValueToUseThisTime(maxValueToUseThisTime);
                                        if ("1".equals(couponInfo.getVouchertype())) {
                                            if (used.getMaxValueToUseThisTime() <= 0) {
                                                used.getCouponnumberlists().remove(j);
                                            }
                                        } else if (data.getBalance() <= couponInfo.getDiscountamount()) {//余额已用完的券号移除
                                            used.getCouponnumberlists().remove(j);
                                        }
                                    } else {
                                        // Count-type coupons drop the number and lower their
                                        // available count by 1, and also the single count unless
                                        // the build is HsjOuWeiDuo.
                                        used.getCouponnumberlists().remove(j);
                                        used.setThisavailableamount(MathUtils.refinedCaculationSubt(used.getThisavailableamount(), 1));
                                        if (!FlavorUtil.isHsjOuWeiDuo()) {
                                            used.setSingleavailableamount(MathUtils.refinedCaculationSubt(used.getSingleavailableamount(), 1));
                                        }
                                    }
                                }
                            }
                        }
                        //当前优惠券不可用，移除
                        boolean clear = false;
                        // Each pass also drops any coupon in the to-use set that is now used up,
                        // not only the one just matched.
                        if (FlavorUtil.isHsjOuWeiDuo()) {
                            clear = used.getThisavailableamount() <= 0;
                        }else {
                            clear = used.getThisavailableamount() <= 0 || used.getSingleavailableamount()<=0;
                        }
                        if ("1".equals(used.getScenetype())) {//可用金额用完时才移除
                            if (used.getMaxValueToUseThisTime() <= 0) {
                                mHsjCouponinfosToUse.getCouponinfos().remove(i);
                            }
                        } else if (clear) {
                            mHsjCouponinfosToUse.getCouponinfos().remove(i);
                        }
                    }
                }

                // The per-use choices are reset so the dialog opens fresh: no amount for amount
                // types, and a count of 1.
                for (HsjCouponinfos.DataBean.CouponinfosBean data : mHsjCouponinfosToUse.getCouponinfos()){
                    if ("1".equals(data.getScenetype())) {
                        data.setValueToUseThisTime(0);
                    }
                    data.setCurrentUseCount(1);
                }
                // With no successes, the failure callback only shows a toast, and nothing is
                // recorded as a payment.
                if (successCouponList.isEmpty()) {
                    return CtrlResult.createErrorResult("未成功核销任何优惠券");
                }
                LogUtil.I("是否全部核销成功: " + (successCouponList.size() == hsjLineZQHXDatas.size() + hw.size()));
                // recoverOriginalPrice runs only when at least one successful coupon has nodsc
                // "1".
                boolean needRecover = false;
                for (HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean : successCouponList) {
                    if ("1".equals(couponinfosBean.getNodsc())) {//要有不参与优惠的券，才还原
                        needRecover = true;
                        break;
                    }
                }
                LogUtil.I("needRecover: " + needRecover);

                if (needRecover) {
                    GoodsAndCashCenter.i().recoverOriginalPrice(curCash);
                }
                return  CtrlResult.createSuccessResult(new Pair<>(successCouponList, wackWriteDatas));

            }catch (Exception e) {
                LogUtil.w("核销异常：", e);
                try {
                    //核销异常，直接逆向恢复券状态
                    for (Pair<String, String> pair : hw) {
                        // Batch entries are revoked with amount and number. Online entries also
                        // pass the coupon's uniacid and openid.
                        PosApi.couponRevoke(pair.second, pair.first, "", "");
                    }
                    for (Pair<HsjCouponinfos.DataBean.CouponinfosBean, HsjLineZQHXData> pair : hsjLineZQHXDatas) {
                        HsjCouponinfos.DataBean.CouponinfosBean couponInfo = pair.first;
                        PosApi.couponRevoke(String.valueOf(couponInfo.getDiscountamount()), couponInfo.getVouchernumber(), String.valueOf(couponInfo.getUniacid()), couponInfo.getOpenid());
                    }
                    return CtrlResult.createErrorResult("赠券核销请求异常，已重置券状态");
                } catch (Exception ex){
                    LogUtil.E(ex.getMessage());
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>> result) {
                try {
                    // Works out the receivable again, applies rounding for the coupon payment,
                    // records the coupons as a payment through zqPay, and then sends the online
                    // write-offs.
                    Payment paymentByCode = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZq());
                    BaseUtil.caculateReceive(curCash);
                    molingByPayment(paymentByCode);
                    List<HsjCouponinfos.DataBean.CouponinfosBean> list = result.getData().first;
                    aggPayUtil = FtrAggPayUtil.getInstance();
                    aggPayUtil.setWeakReference(weakReference);
                    aggPayUtil.setM(curCash);
                    aggPayUtil.zqPay(list, paymentByCode);
                    thenHsjLineZQHX(result.getData().second);
                }catch (Exception e){
                    LogUtil.w("赠券支付出错：", e);
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<HsjCouponinfos.DataBean.CouponinfosBean>, List<ZQWackWriteData>>> result) {
                LogUtil.E("赠券核销失败： " + result.getRespMsg());
                AppHandler.showUIToast("使用赠券出错");
            }
        }).exec();
    }

    /**
     * Fire and forget: errors are only logged, and both callbacks do nothing.
     */
    private void thenHsjLineZQHX(List<ZQWackWriteData> secondLineExchangeZQList) {
        if (secondLineExchangeZQList != null && !secondLineExchangeZQList.isEmpty()) {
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
        // A plain notice with one OK button that only closes it. The caller has already left the
        // payment unstarted.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setTitle(getContext().getString(R.string.tips));
        tipDialog.setContent(getContext().getString(R.string.payment_not_change_receive_try_again));
        tipDialog.setConfirmStyle();

        tipDialog.setOnClickOk(v -> {
            tipDialog.dismiss();
        });
    }

    private void showCustomDialog(String paymentName) {
        // On OK, pays the current box amount with the selected payment. Closing it another way
        // starts nothing.
        TipDialog tipDialog1 = new TipDialog(getContext());
        tipDialog1.show();
        tipDialog1.setTitle(getContext().getString(R.string.tips));
        tipDialog1.setContent(String.format(getContext().getString(R.string.please_sure_custom_pay), paymentName));

        tipDialog1.setOnClickOk(v -> {
            tipDialog1.dismiss();

            aggPayUtil = FtrAggPayUtil.getInstance();
            aggPayUtil.setWeakReference(weakReference);

            aggPayUtil.setM(curCash);
            aggPayUtil.setMemberToken(memberToken);
            aggPayUtil.setBonousToken(jfToken);
            aggPayUtil.setVoucherMap(voucherMap);
            curSelectedPayment.setTotalAmount(curCash.getRealPrice());
            aggPayUtil.startPay(curSelectedPayment, Double.parseDouble(amtEditText.getText().toString()), mPosSaleTemp);
        });
    }

    private void inputAmt(String num) {
        //如果没有商品，不能输入
        if (cashAdapter != null && cashAdapter.getCount() <= 0)
            return;
        // Keypad input, ignored when the adapter has no payment methods, for CIT and in refund
        // mode. curSelectedPayment must not be null by this point. Keys longer than one character
        // replace the buffer. Any bad entry (a leading dot, more than 10000000, more than two
        // decimals) takes back the last append and shows a message.
        if (PosPayment.isCIT(curSelectedPayment.getPayment_code()))
            return;

        if (isRefundMode)
            return;
        // A second dot is refused before anything is appended.
        if (".".equals(num) && numVector.toString().contains(".")) {
            DialogShowManager.show(getContext().getString(R.string.enter_number_error_only_one_point), getContext());
            return;
        }

        //金钱键盘
        if (num.length() > 1) {
            // For example, buffer "5" followed by key "20" gives "20", not "520".
            numVector.setLength(0);
        }
        numVector.append(num);
        String amt = numVector.toString();
        if (amt.isEmpty()) {
            PYPUtil.getInstance().nfcTransfer(0.0);
            amtEditText.setText(amt);
            return;
        }

        if (amt.charAt(0) == '.') {
            // setLength(amt.length() - num.length()) removes exactly what was just appended.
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
            // The unpaid amount here is the real price minus what has been received, without the
            // group-buy discount.
            double unPay = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());

            if (payTime > unPay) {//付时
                double changeMoney = MathUtils.refinedCaculationSubt(payTime, unPay); //找零
                // Example: unpaid 58.5 and 100 typed gives change of 41.5. Mode 1 gives change 41
                // and store 0.5, mode 2 gives store 41.5, and other modes give change 41.5.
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

            // The NFC amount follows the box after every valid key.
            PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
        } catch (NumberFormatException ne) {
            LogUtil.w("invalid num ", ne);
        }

    }

    /**
     * 全归集。
     */
    public void allChangeToStore() {
        // Full store: the requested change is set to 0, so the whole overpayment goes into
        // mToStore. Only cash uses this.
        if (curSelectedPayment != null && PosPayment.isCash(curSelectedPayment.getPayment_code())) {
            changeInputChange("0");
        }
    }

    /**
     * 定额找零。
     */
    private void changeInputChange(String num) {
        try {
            // Sets the change to num and the store to the overpayment minus num. Outside sale
            // mode, or with no overpayment, both become 0. isManualZero is set so that storeNow
            // asks for a member when there is none.
            double receiveMoney = Double.parseDouble(amtEditText.getText().toString());
            double unpayMoney = Double.parseDouble(unpaidView.getText().toString());
            if (curCash.getRetreatMode() == 0 && receiveMoney > unpayMoney) {
                //receiveMoney - unpayMoney
                double changeMoney = MathUtils.refinedCaculationSubt(receiveMoney, unpayMoney);
                // modifyZero caps num at the overpayment through setMaxValue.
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
        // Same split as inputAmt, but taken from the box and unpaid texts, so it also works after
        // backspace or a spinner change. A parse failure, such as an empty box, sets both to 0.
        try {
            double receiveMoney = Double.parseDouble(amtEditText.getText().toString());
            double unpayMoney = Double.parseDouble(unpaidView.getText().toString());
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
            // Also set here, so any later stored value without a member goes through member lookup
            // rather than straight to onSuccessNoMember.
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
        // Both figures are shown as raw doubles.
        tv_input_to_store.setText(String.valueOf(mToStore));
        lingQianView.setText(String.valueOf(mChangeInput));
    }

    private void setUpFixData() {
        // Records the real price, discount and truncation at the start, then shows the bill code,
        // the clock time and the total.
        orgReal = curCash.getRealPrice();
        orgDsc = curCash.getDiscountPrice();
        orgTrunc = curCash.getTrunc();

        //流水号
        String nowNum = curCash.getBillCode();
        // Bill codes shorter than four characters are not shown.
        if (!BaseUtil.isNull(nowNum) && nowNum.length() >= 4) {
            cashNumber.setText(nowNum);

        }

        //时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // The clock uses SNTP time formatted as hours and minutes.
        textViewDate.setText(formatter.format(SntpTimeManager.getInstance().getSystemTime()));
        //应付金额
        String totalText = MathUtils.getFormatNumber2Dec(curCash.getTotalPrice());
        if (isRefundMode) {
            totalText = "-" + totalText;
        }
        textViewTotal.setText(totalText);
    }

    /**
     * Redraws the amounts from curCash and resets the input. It clears numVector and writes the
     * unpaid amount into both the unpaid and amount views, with a minus sign in refund mode.
     * Change is set back to curCash's change price and store to 0, the line pay amounts are summed
     * into the total, and the goods are pushed to the LED, Sunmi and second screens. Any typed
     * amount is lost, so callers that need it must apply it again.
     */
    public void setUpData() {
        //初始化
        numVector.setLength(0);

        if (isRefundMode) {
            discountView.setText("-" + MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice())));
        } else {
            // The sale discount shown is discount + give + group-buy discount.
            discountView.setText(MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationAdd(MathUtils.refinedCaculationAdd(curCash.getDiscountPrice(), curCash.getGivePrice()), curCash.getJhtgDiscountAmount())));
        }
        //舍零
        molingView.setText(String.valueOf(curCash.getTrunc()));
        //应收=销售额-会员活动券优惠
        double receiveNum = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getJhtgDiscountAmount());
        // Receivable is the real price minus the group-buy discount.
        if (isRefundMode) {
            receiveView.setText("-" + MathUtils.getFormatNumber2Dec(receiveNum));
        } else {
            receiveView.setText(MathUtils.getFormatNumber2Dec(receiveNum));
        }

        //未付=销售额-已付款项
        String unpaidNum = MathUtils.getFormatNumber2Dec(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount())));
        // Unpaid is the real price minus (received + group-buy discount). For example, 100 - (30 +
        // 10) = 60.00.
        if (isRefundMode) {
            unpaidView.setText(String.format("-%s", unpaidNum));
            amtEditText.setText(String.format("-%s", unpaidNum));
        } else {
            unpaidView.setText(unpaidNum);
            amtEditText.setText(unpaidNum);
        }

        // Manual rounding is hidden once anything has been received.
        if (curCash.getHaveReceiveAmount() != 0.0) {
            textViewMLBtn.setVisibility(View.GONE);
        } else {
            textViewMLBtn.setVisibility(View.VISIBLE);
        }


        // The refund text "-60.00" still parses to a negative number here.
        PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));

        double orgTotalDecimal = 0;
        for (HaveChooseItem item : curCash.getHaveChooseItems()) {
            orgTotalDecimal = MathUtils.hsjRefinedCaculationAdd(item.getOrgPayAmt(), orgTotalDecimal);
        }
        // The total is the sum of each line's pay amount, added with the HSJ helper.
        curCash.setTotal(orgTotalDecimal);

        mChangeInput = curCash.getChangePrice();
        mToStore = 0.0;
        refreshChangeAndStore();

        refreshMemberInfo();

        // The rounding toggle goes back to its default label only when no manual rounding is set.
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
        setUpFixData();
        // The payment list is refreshed before setUpData, which then redraws the amounts.
        payAdapter.change(curCash.getSapList());
        setUpData();
    }

    /**
     * 刷新会员信息
     */
    private void memberLogin(final Membership membership, boolean refreshMs2) {
        // refreshMs2 decides whether setMs2 or setMs1 receives the member.
        LogUtil.I("memberLogin refreshMs2: " + refreshMs2);
        if (refreshMs2) {
            curCash.setMs2(membership);
        } else {
            curCash.setMs1(membership);
        }

        // Before login the receivable is reset, always for HSJ and with rounding range 2
        // otherwise. Manual rounding is cleared as well.
        int range = AppBaseData.getInstance().getSp_moling_range();
        if (FlavorUtil.isHSJ()) {
            BaseUtil.caculateReceive(curCash);
        } else {
            if (range == 2) {//1 仅会员使用 2 全部订单使用
                BaseUtil.caculateReceive(curCash);
            }
        }
        curCash.getAmountInfo().setSdmlAmt(0.00);

        // Read before login, because memberLoginOrOut may cancel the whole-order favour, and the
        // message then tells the cashier.
        boolean isMainYouhui = curCash.getMainYouhui() > 0;

        // The chain is memberLoginOrOut, then the limit check, then a background reCaculate, then
        // setUpData and the payment choice. Each step runs in the success callback of the one
        // before, so a failed limit check stops the chain after logging.
        GoodsAndCashCenter.i().memberLoginOrOut(true, true, false, membership,
                curCash, new CtrlTask.ICtrlResp<double[]>() {
            @Override
            public void onSuccess(CtrlResult<double[]> result) {
                if (isMainYouhui) {
                    showMsg("当前订单优惠发生变化，已自动取消整单优惠");
                }
                refreshMemberInfo();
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

                                // With a member and payment-select 0 or 1, stored value that is
                                // not disabled (status 1) is preferred. Setting 0 picks it always
                                // and setting 1 only with a positive balance; otherwise the first
                                // method is chosen.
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
                                // After a member logs in, HSJ coupons are queried again.
                                // initHsjZqInfo returns at once for other builds.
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
                        LogUtil.E(result.getRespMsg());
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<double[]> result) {
                // On failure the rounding is still reapplied and coupons queried, but the member
                // panel is not refreshed.
                molingByPayment();
                LogUtil.E("cashDialog memberLoginOrOut fail");
                if (membership != null) {
                    initHsjZqInfo();
                }
            }
        });
    }

    public void closeAndVoid() {
        // HSJ refuses to close when a once-card stored-value payment, or any group-buy,
        // stored-value, HZF or coupon payment, exists. With no payments it closes quietly: it
        // clears the member callback and the PYP callback, deletes the temp bill, and posts
        // refresh and close events. Otherwise it asks for a void.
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

        // checkPay runs for every build, but only HSJ acts on its result.
        Pair<Boolean, String> booleanMsgPair = checkPay(sapList);
        if (FlavorUtil.isHSJ() && booleanMsgPair.first) {
            TipDialog tipDialog = new TipDialog(this.getContext());
            tipDialog.show();
            tipDialog.setCancelStyle();
            tipDialog.setContent(booleanMsgPair.second);
            return;
        }

        if (sapList.isEmpty()) {
            getWeakReference().setMemberRefreshCallback(null);
            stopTimer();
            dismiss();
            CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
            cashClearStatus();

            // The event carries the member, whether there is one, and whether the bill's mode is
            // 3.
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
        // voidBill runs only after the permission check for 148 passes.
        tipDialog.setOnClickOk(v -> AuthUtil.checkLoginEmpPermission(Constants.AUTH_ZHENGDANZUOFEI, getContext(), () -> voidBill(tipDialog)));
    }

    private void voidBill(ZuoFeiDialog tipDialog) {
        // Order: clear the member callback, record and upload the void, dismiss, post zuofei with
        // the table id, delete the temp bill, and send a notification if the global cart is empty.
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

    private void cashClearStatus() {
        // The notification is sent only when the global cashing message has no items or a null
        // item list.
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
        // The second screen is cleared for table bills not in mode 2 and not refunds. Any other
        // bill shows its goods with the real price recorded at start.
        PresentationWrapper.getInstance().setStatus(false);

        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendhideMemberInfo(true);
        }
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
        // Whole-order promotion and manual favour are spread over the lines before recording.
        // Truncation is spread too, unless the mr preference is 1.
        if (curCash == null) {
            return;
        }

        if (curCash.getPromPrice() > 0 || curCash.getMainYouhui() > 0) {
            LogUtil.I("整单促销分摊>>>" + curCash.getPromPrice());
            LogUtil.I("手工整单优惠分摊>>>" + curCash.getMainYouhui());
            double favDivision = MathUtils.refinedCaculationAdd(
                    curCash.getMainYouhui(),
                    curCash.getPromPrice());
            TradeBillHelper.sharePromotionFavorType(curCash, favDivision, false);
        }

        if (Math.abs(curCash.getTrunc()) > 0) {
            if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "mr") != 1) {
                LogUtil.I("抹零优惠分摊>>>" + curCash.getTrunc());
                TradeBillHelper.sharePromotionFavorType(curCash, curCash.getTrunc(), true);
            }
        }

        try {
            // A failed insert is only logged, so the abnormal-trade upload below still runs.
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

    private boolean isContainHYZF(List<SalesAndPayment> sapList) {
        // Only stored-value payments flagged as HSJ once-card count.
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
        // True when any payment in the list is a group-buy payment.
        for (SalesAndPayment sap : sapList) {
            if (PosPayment.isJHTG(sap.getPayment_code())) {
                return true;
            }
        }
        return false;
    }

    private Pair<Boolean, String> checkPay(List<SalesAndPayment> sapList) {
        // The last matching payment decides the message. HZF is found through the payment looked
        // up by pos payment id, and the other kinds by the line's own code.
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

    private void checkMemCouponTip() {
        // Runs only for sale bills with a member in the first slot and with the mem_coupon_tip
        // preference on.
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
                // The result is true when the member has no coupons, and false leads to the
                // prompt.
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
                        // Picks the first coupon method (YHQ) in the grid list, or index 0 if
                        // there is none. It then sets payments to that same index and presses
                        // confirm.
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
                        curSelectedPayment = payments.get(youhuiPos);
                        changePaymentInfo();
                        molingByPayment();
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

    private void loadPayment() {
        // Background work filters the methods, replaces them through Landi for environment "6",
        // and reads the employee limits and shortcut keys. On the UI thread, refund bills keep
        // only refundable methods, and sale bills with a member preselect stored value. Shortcut
        // labels are applied last when the keyboard option is on.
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
                                // A Landi JSON error is only printed, and the filtered list is
                                // kept.
                                paymentList = new LandiPayUtil().loadPaymentsFromDataBase(paymentList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String empCode = AppBaseData.getInstance().getEmpCode();
                    LogUtil.I("EmpCode：" + empCode);
                    User user = CashierFunc.newInstance().getUserInfo(empCode);

                    // These fields are written from the background thread and read later on the UI
                    // thread by the discount dialogs.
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
                // A null payload ends the callback with the payment list empty and no message.
                if (result.getData() == null) {
                    return;
                }
                List<Payment> paymentsLe = result.getData().second;

                // HSJ refunds allow cash only. Other refunds exclude the listed online, member and
                // voucher methods and any disabled one (status 1).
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
                    // The first refundable method is selected and rounding is applied for it.
                    curSelectedPayment = canRollPayments.get(0);
                    molingByPayment();
                } else {
                    // With no methods the dialog shows a message and leaves the grid empty, so
                    // inputAmt ignores every key.
                    if (paymentsLe == null || paymentsLe.isEmpty()) {
                        String msg = getContext().getString(R.string.no_payment_disenable_go_back);
                        DialogShowManager.show(msg, getContext());
                        return;
                    }

                    initPayment(paymentsLe);
                    cashAdapter.setData(paymentsLe);
                    curSelectedPayment = paymentsLe.get(0);

                    if (curCash.getMs() != null) {
                        // 训练模式下到此结束
                        if (TrainingModeUtils.getInstance().isTrainingMode()) {
                            // Training mode ends the callback here, so rounding and shortcut
                            // labels are skipped.
                            return;
                        }
                        // 优先选中会员支付
                        for (int i = 0; i < paymentsLe.size(); i++) {
                            Payment payment = paymentsLe.get(i);
                            if (PosPayment.isHYZF(payment.getPayment_code())) {
                                // Setting 1 needs the balance minus the deposit to be above 0,
                                // while setting 0 picks stored value whenever it is enabled.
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

                // Without the keyboard option, the shortcut map stays null and no labels are
                // added.
                if (!AppBaseData.getInstance().isSp_keyboard_show()) {
                    return;
                }

                for (KeyMapBean bean : result.getData().first) {
                    String resultKeyMapStr = KeyEventHelper.getInstance().getResultKeyMapStr(bean.getMetaStateCheck(), bean.getKeyCodeCheck());

                    // Only the five named keys change button text, and the auto-print key is read
                    // but ignored.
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
                // The map is read again as name-to-label pairs and given to the adapter, which
                // shows labels on the grid.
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
        // Sets the list and selects its first entry. An empty list leaves the selection as it was.
        payments = newPaymentList;
        LogUtil.I("显示支付方式数量：" + payments.size());
        if (!payments.isEmpty()) {
            curSelectedPayment = payments.get(0);
            changePaymentInfo();
        }
    }

    public void popFavor() {
        // Favour is refused on free bills. The employee must then hold permission 401 before
        // popDsc(false) runs.
        if(curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        AuthUtil.checkLoginEmpPermission(401, getContext(), () -> popDsc(false));
    }

    public void popDiscount() {
        // Discount needs the whole-order discount permission.
        AuthUtil.checkLoginEmpPermission(Constants.AUTH_SALE_MAINDSC, getContext(), () -> popDsc(true));
    }

    private void popCustomDialog(boolean isDsc, double maxFavor) {
        // Discount hint: HSJ asks for 1 up to 100 minus the employee maximum, other builds for the
        // employee maximum up to 100. The favour hint shows the maximum favour amount.
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        if (isDsc) {
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.zdzk));
            double hsjMax = MathUtils.hsjRefinedCaculationSub(100, AppBaseData.getInstance().getEmpDscMax());
            String oldHint = String.format("请输入%s~100的有效整数值", AppBaseData.getInstance().getEmpDscMax());
            String hsjHint = "请输入1~" + hsjMax + "的有效整数值";
            customDialog.setEditHint(FlavorUtil.isHSJ() ? hsjHint : oldHint);
        }else {
            customDialog.setDotText();
            customDialog.setChangePrice(true);
            customDialog.setTitle(getContext().getString(R.string.whole_single_discount));
            customDialog.setEditHint("最大优惠金额：" + maxFavor + "元");
        }

        customDialog.setOkOnClick(view -> {
            // Values go to manualDscOrFavor as a ContentValues bag. HSJ adds the discount now
            // shown, the employee discount amount and the payment code. Error 0 means applied, and
            // the dialog stays open on any other code.
            ContentValues cv = new ContentValues();
            cv.put("num", Double.valueOf(customDialog.getNumber()));
            cv.put("empMaxDsc", empMaxDiscount);
            cv.put("empMaxFavor", empMaxFavor);
            cv.put("isDsc", isDsc);
            cv.put("isPop", false);
            if (FlavorUtil.isHSJ()) {
                cv.put("oldDsc", StringUtils.string2Double(ViewUtils.getText(discountView)));
                cv.put("haveDscAmt", discount_amount);
                cv.put("paymentCode",curSelectedPayment.getPayment_code() );
            }
            ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
            if (ep.getErr() == 0) {
                setUpData();
                customDialog.dismiss();
            }else {
                DialogShowManager.show(ep.getDescription(), getContext());
            }

        });
    }

    private void popFavorDialog(double maxFavor) {

        // joinMl is the real price with the current whole-order favour added back, the base the
        // favour dialog works from.
        double joinMl = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getMainYouhui());
        int sp_moling_range = AppBaseData.getInstance().getSp_moling_range();
        //抹零范围为2时，重新计算应收
        if (sp_moling_range == 2) {
            // With rounding range 2 the receivable is reset before the dialog opens, and rounding
            // is applied again for the selected payment.
            BaseUtil.caculateReceive(curCash);
        }
        double filterNotAllowDscGoods = GoodsAndCashCenter.i().filterNotAllowDscGoods(curCash);

        molingByPayment();
        WholeOrderDiscountDialog wd = new WholeOrderDiscountDialog(getContext(), maxFavor, joinMl, filterNotAllowDscGoods );
        wd.show();
        wd.setTitle(getContext().getString(R.string.whole_single_discount));
        wd.setOkOnClick(view -> {
            //这里必须要在去判断一次
            if (sp_moling_range == 2) {
                BaseUtil.caculateReceive(curCash);
            }
            ContentValues cv = new ContentValues();
            cv.put("num", wd.getNumber());
            cv.put("empMaxDsc", empMaxDiscount);
            cv.put("empMaxFavor", empMaxFavor);
            // Dialog position 0 means discount. Position 2 sends pos 1 and every other position
            // sends pos 0.
            cv.put("isDsc", wd.getPosition() == 0);
            cv.put("isPop", false);
            cv.put("pos", wd.getPosition() == 2 ? 1 : 0);
            // Manual rounding is cleared before the favour is applied.
            curCash.getAmountInfo().setSdmlAmt(0);

            ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
            // Error 0 applies the change and closes. Error 87 asks for authorisation with the same
            // values. Any other code reapplies rounding and shows the message.
            if (ep.getErr() == 0) {
                setUpData();
                molingByPayment();
                wd.dismiss();
            } else if (ep.getErr() == 87) {
                //超过上限，需要授权
                go2Auth(wd, ep, wd.getNumber(), wd.getPosition() == 0, wd.getPosition() == 2 ? 1 : 0);
            } else {
                //需要重新抹零
                molingByPayment();
                DialogShowManager.show(ep.getDescription(), getContext());
            }
        });
    }

    private void go2Auth(
            WholeOrderDiscountDialog wholeOrderDiscountDialog,
            ErrReporter ep,
            final String dsc,
            final boolean isDsc,
            final int pos
    ) {
        // Shows why authorisation is needed and then retries manualDscOrFavor with the authorising
        // user's limits. Another error 87 starts the process again.
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);

        //折扣操作时，优惠金额超过员工优惠上限则提示优惠上限，否则提示折扣上限
        if (isDsc) {
            Bundle bundle = ep.getBundle();
            if (    bundle != null
                    &&  bundle.containsKey("discountFee")
                    &&  bundle.getDouble("discountFee") > AppBaseData.getInstance().getEmpFavorMax()) {
                authDialog.setContent(
                        String.format(
                                "您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                                AppBaseData.getInstance().getEmpFavorMax()
                        )
                );
            } else {
                // The rate is divided by 10 for display; for example, 85 shows as 8.5.
                authDialog.setContent(
                        String.format(
                                "您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。",
                                MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10)
                        )
                );
            }
        } else {
            authDialog.setContent(
                    String.format(
                            "您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                            AppBaseData.getInstance().getEmpFavorMax()
                    )
            );
        }

        authDialog.setAuthListener(
                String.valueOf(ep.getPermissionValue()),
                new AuthDialog.AuthListener() {
                    @Override
                    public void onAuthSuc(User user) {
                        authDialog.dismiss();
                        // The number and mode are the ones captured when authorisation began, and
                        // the limits come from the authorising user.
                        ContentValues cv = new ContentValues();
                        cv.put("num", dsc);
                        cv.put("empMaxDsc", user.getDiscount_rate());
                        cv.put("empMaxFavor", user.getDiscount_amount());
                        cv.put("isDsc", isDsc);
                        cv.put("isPop", false);
                        cv.put("pos", pos);
                        ErrReporter ep2 = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);

                        if (ep2.getErr() == 0) {
                            setUpData();
                            molingByPayment();
                            wholeOrderDiscountDialog.dismiss();
                        } else if (ep2.getErr() == 87) {
                            go2Auth(
                                    wholeOrderDiscountDialog,
                                    ep2,
                                    wholeOrderDiscountDialog.getNumber(),
                                    wholeOrderDiscountDialog.getPosition() == 0,
                                    wholeOrderDiscountDialog.getPosition() == 2 ? 1 : 0
                            );
                        } else {
                            molingByPayment();
                            DialogShowManager.show(ep2.getDescription(), getContext());
                        }
                    }

                    @Override
                    public void onAuthFail(String err) {
                        AppHandler.showUIToast(err);
                    }
                }
        );
    }

    private void popDsc(boolean isDsc) {
        // The first call, with isPop true, asks GoodsAndCashCenter whether input is needed. Error
        // 6 returns maxFavor in the bundle and opens the input. Discount and HSJ use the number
        // dialog, while non-HSJ favour uses the whole-order dialog.
        if (ButtonUtils.isFastDoubleClick()) {
            LogUtil.D("重复点击");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("isDsc", isDsc);
        cv.put("isPop", true);
        cv.put("empMaxDsc", empMaxDiscount);
        cv.put("empMaxFavor", empMaxFavor);
        if (FlavorUtil.isHSJ()) {
            cv.put("oldDsc", StringUtils.string2Double(ViewUtils.getText(discountView)));
            cv.put("haveDscAmt", discount_amount);
        }

        ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor( cv, curCash);
        if (ep.getErr() == 6) {
            Bundle bundle = ep.getBundle();
            double maxDsc = 0;
            if (bundle != null) {
                maxDsc = bundle.getDouble("maxFavor");
            }
            if(isDsc || FlavorUtil.isHSJ()) popCustomDialog(isDsc, maxDsc);
            else popFavorDialog(maxDsc);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    public void refreshHavePayListView() {
        // Called after a payment is added. A new member token is drawn so the next stored-value
        // payment has a fresh one.
        if (payAdapter != null){
            LogUtil.D("更新支付方式");
            LogUtil.D("curCash.sapList : " + curCash.getSapList().toString());
            memberToken = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000);
            payAdapter.change(curCash.getSapList());
            setUpData();
            if(IotUtil.getInstance().isSuccess()){
                IotUtil.getInstance().sendGoodsList();
            }
        }else {
            LogUtil.D("payAdapter 为空");
        }

    }

    //查询到支付，金额判断
    private void queryPay(SalesAndPayment sp, int position) {
        // Refused when adding this amount would go over the real price. For example, real 100 with
        // 80 received and a 30 payment gives 110.
        if (MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), sp.getAmount()) > curCash.getRealPrice()) {
            DialogShowManager.show(getContext().getString(R.string.not_allow_query_cash),getContext());
            return;
        }

        final List<SalesAndPayment> sapList = curCash.getSapList();
        TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.pay_query_self_weigh));
        new CtrlTask<>(new CtrlTask.ICtrlWork<WxAliTradeResult>() {
            @Override
            public CtrlResult<WxAliTradeResult> doWork() {
                try {
                    return CtrlResult.createSuccessResult(
                            ThirdPayUtil.startQuery(sp)
                    );
                } catch (Exception exception) {
                    LogUtil.w("CASHDIALOG QUERY", exception);
                    return CtrlResult.createErrorResult("");
                }

            }
        }, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> cr) {
                loadDialog.dismiss();
                WxAliTradeResult data = cr.getData();
                // respCode 4 leaves the line unchanged, 2 removes it, and any other code marks it
                // paid (status 1) and adds its amount to the received total.
                if (data.getRespCode() != 4) {
                    if (data.getRespCode() == 2) {
                        LogUtil.I("查询到支付失败");
                        sapList.remove(position);
                        payAdapter.change(sapList);
                    } else {
                        LogUtil.I("查询到支付成功");
                        sp.setTransStatus(1);
                        payAdapter.change(sapList);
                        querySuccfinish(sp.getAmount());
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> cr) {
                loadDialog.dismiss();
            }
        }).exec();
    }

    //查询成功后累加已收金额，达到应收则完成收银
    private void querySuccfinish(double turnedAmt) {

        // Reaching the real price finishes the bill on a background task. Otherwise the amounts
        // are redrawn.
        double newHaveReceiveAmount = MathUtils.refinedCaculationAdd(this.curCash.getHaveReceiveAmount(), turnedAmt);
        curCash.setHaveReceiveAmount(newHaveReceiveAmount);

        if (newHaveReceiveAmount >= curCash.getRealPrice()) {
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    GeneralController.cashFinish(curCash);
                    return null;
                }
            }).exec();
        } else {
            setUpData();
        }
    }

    private void clickX(SalesAndPayment sp, int position) {
        LogUtil.I("[点击组合支付叉号]");

        //惠支付不可退
        if (PosPayment.isHZF(sp.getPayment_code())){
            // HZF payments cannot be reversed here.
            showMsg("惠支付不可退!");
            return;
        }

        final TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.loading_return_order_wait));

        // cancelLed reverses the payment. If every refund status failed or was cancelled the line
        // stays, and an HSJ once-card payment gets its own message.
        new CtrlTask<>(() -> {
            ArrayList<RefundStatus> refundStatuses = new ArrayList<>();
            RefundUtilTemp utilTemp = new RefundUtilTemp();
            utilTemp.setContext(ApplicationUtil.getApp(), new AppBackRefund());
            long serviceId = curCash.getVipId();
            utilTemp.cancelLed(sp.getPayVipId(), sp, refundStatuses, serviceId, curCash.getBillCode());
            if (utilTemp.isAllFailOrCancel(refundStatuses)) {
                //会员次卡支付不允许撤销
                if(FlavorUtil.isHSJ()
                        && PosPayment.isHYZF(sp.getPayment_code())
                        && sp.getIs_hsj_once() == 1
                ){
                    return CtrlResult.createErrorResult("次卡支付不允许撤销");
                }

                return CtrlResult.createErrorResult(getContext().getString(R.string.cancel_fail_try_again));
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> cr) {
                loadDialog.dismiss();
                changeUiAfterCancelSuc(position);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> cr) {
                loadDialog.setConfirmStyle();
                loadDialog.setContent(cr.getRespMsg());
                loadDialog.setOnClickOk(view -> loadDialog.dismiss());
            }
        }).exec();
    }

    //退款成功，更新ui
    private void changeUiAfterCancelSuc(int position) {

        // Removes the line and undoes its effects. Stored value gets a new token and the member
        // balance goes back up, points get a new token, and voucher counts go down by one. The
        // received total drops, the temp bill is saved with the current tokens, and the amounts
        // are redrawn.
        SalesAndPayment salesAndPayment = this.curCash.getSapList().remove(position);
        if (PosPayment.isHYZF(salesAndPayment.getPayment_code())) {
            this.memberToken = AppBaseData.getInstance().getTenantId() + this.curCash.getBillCode() + (int) (Math.random() * 10000);
            Membership ms = this.curCash.getMs();
            if (ms != null) {
                double newBanlance = MathUtils.refinedCaculationAdd(ms.getWallet_balance(), salesAndPayment.getAmount());
                ms.setWallet_balance(newBanlance);
            }
        }
        if (PosPayment.isJF(salesAndPayment.getPayment_code())) {
            this.jfToken = AppBaseData.getInstance().getBranchCode() + this.curCash.getBillCode() + (int) (Math.random() * 10000);
        }

        // Only vouchers with a counted entry are decremented, and a missing entry is left as it
        // is.
        if (salesAndPayment.isVoucher() && !voucherMap.isEmpty()){
            Integer curVoucherNum = voucherMap.get(salesAndPayment.getPayment_code());
            if(curVoucherNum != null ){
                curVoucherNum --;
                voucherMap.put(salesAndPayment.getPayment_code(),curVoucherNum);
            }
        }

        double newReceive =  MathUtils.refinedCaculationSubt(this.curCash.getHaveReceiveAmount(), salesAndPayment.getAmount());
        this.curCash.setHaveReceiveAmount(newReceive);

        this.payAdapter.change(this.curCash.getSapList());
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, memberToken, jfToken);
        setUpData();
    }

    // 扫码内容传给聚合支付和会员登录框
    public void setSunmiScan(String barBody) {
        // Scanned text goes to the payment helper, and to the member login box while it is
        // showing.
        if (aggPayUtil != null) aggPayUtil.setSunmiScan(barBody);
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.setEditText(barBody);
        }
    }

    public void clearData() {
        // Drops the payment helper. The next payment path gets it again through getInstance.
        aggPayUtil = null;
    }

    @Override
    public void onBackPressed() {

        // Back closes an open settings drawer first, and otherwise works like the close button.
        if (rl_settings.getVisibility() == View.VISIBLE) {
            LogUtil.I("设置弹出先关设置");
            closeSettings(rl_settings);
        } else {
            closeAndVoid();
        }

    }

    private void scannerOption() {
        // Scanner bursts are sorted like this: an empty code with Escape closes the drawer or the
        // dialog. More than 10 characters with Enter is a payment code. Empty with Enter presses
        // confirm unless the drawer is open. Other multi-character codes, except 'Space', are
        // ignored, and the rest are passed on as shortcut keys.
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
        // Tab is swallowed while the drawer is open. Every other event is fed to the scanner and
        // still dispatched normally.
        LogUtil.D("CashDialog : " + event.toString());

        if (rl_settings.getVisibility() == View.VISIBLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
                LogUtil.I("设置弹出不执行tab键");
                return true;
            }
        }

        scannerUtil.judgeEvent(event);

        return super.dispatchKeyEvent(event);
    }

    private void scanResponse(String code) {

        // Scanned payment code. It needs the payment list loaded and a stored-value or HZF method
        // in it.
        if (this.payments == null || this.payments.isEmpty()) {
            LogUtil.E("payments is invalid");
            return;
        }

        boolean isWxPay = false;
        // A code of 19 or more characters starting with wx is paid with stored value after
        // dropping its first 8 characters. Any other code uses HZF.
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
        if (isWxPay ? hyzf != null : hzf != null) {
            curSelectedPayment = isWxPay ? hyzf : hzf;
        } else {
            LogUtil.E("not find hzf payment");
            return;
        }

        //金额输入框
        String amtStr = amtEditText.getText().toString();

        // An empty box restores the grid selection and stops.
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

        // Codes that fail checkAuthCode are dropped, and the grid selection is restored.
        if (!ContextUtil.checkAuthCode(code)) {
            LogUtil.E("非支付码");
            curSelectedPayment = cashAdapter.getChoosePayment();
            return;
        }

        cashAdapter.setPayment(curSelectedPayment);
        gridView.smoothScrollToPosition(cashAdapter.getChoose());

        // With scanMem not 0 and no member, the member is looked up by the code. Setting 1 uses it
        // straight away and other values ask first. With priority member pay and enough balance,
        // the full new price is paid by member on a clone with a new bill code; otherwise HZF is
        // used with the member's pay user id.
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

                    // The price is recalculated for the found member only when nothing has been
                    // received yet.
                    if (curCash.getHaveReceiveAmount() == 0) {
                        GoodsAndCashCenter.i().reCaculate(curCash, newMs);
                    }
                    double newRealPrice = curCash.getRealPrice();

                    if (param == 1) {
                        if (oldMs == null) {
                            curCash.setMs1(newMs);
                        }
                        // Available balance is the wallet balance minus the deposit.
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
                            // "No member" recalculates with the original member and pays the
                            // original box amount through HZF.
                            GoodsAndCashCenter.i().reCaculate(curCash, oldMs); // 还原
                            hzfInner2(code, null, amt);
                        });
                    }
                }

                @Override
                public void onFailOrCancel(CtrlResult<Membership> result) {
                    dialog2.dismiss();
                    hzfInner2(code, null, amt);
                }
            });
        } else {
            // 未开启扫码识别会员或已有会员，直接支付
            hzfInner2(code, null, amt);
        }
    }

    public synchronized void startTimer() {
        // Codes are used only when the top floating window belongs to this dialog. Any HZF
        // way-choice dialog from the payment helper is dismissed before handling.
        PYPUtil.getInstance().setPypCallback(new PYPCallback() {
            @Override
            public void onFinish(String s) {
                // 判断最上层的浮窗是否属于当前弹窗，否则丢弃条码
                boolean isSafe = false;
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
        // Clears the callback, so the PYP utility no longer sends codes to this dialog.
        PYPUtil.getInstance().setPypCallback(null);
    }

    private void hzfInner2(String code, String payUserId, double amt) {
        if (checkMoney()) {// 检测一遍
            return;
        }
        // The double-click guard with id -1 drops a second scan that comes in quickly.
        if (ButtonUtils.isFastDoubleClick(-1)) {
            LogUtil.I("连续扫码拦截");
            return;
        }

        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.hzfPay(payUserId, code, amt, curSelectedPayment);
    }

    public void payKey(Payment payment) {

        // Shortcut-key payment: selects the payment and pays in one step, like a grid click plus
        // confirm. It stops quietly when the payment is not in the grid.
        if (!cashAdapter.checkPaymentExists(payment)) {
            LogUtil.E("所选支付方式不在支付方式列表里");
            return;
        }
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0 && AppBaseData.getInstance().isStartScanMoreHou()) {
            if (!NetworkUtils.isConnected()) {
                DialogShowManager.show("网络连接异常,请检查网络", getContext());
                return;
            }
        }

        curSelectedPayment = payment;
        //修改当前支付方式 修改所选的position值
        cashAdapter.setPayment(curSelectedPayment);

        // Any typed value counts as the amount tendered, or for non-cash as a smaller part
        // payment, as in the grid handler.
        gridView.smoothScrollToPosition(cashAdapter.getChoose());
        double collect;// 面值

        try {
            collect = Double.parseDouble(this.numVector.toString());
        } catch (Exception e) {
            LogUtil.w("无效数据", e);
            collect = 0;
        }

        // 按支付方式抹零
        molingByPayment();

        // Rounding has already run through setUpData, so the typed value is applied again below.
        changePaymentInfo();

        // 可找零的现金
        if (PosPayment.isCash(payment.getPayment_code()) && payment.getTo_change() == 1) {
            if (collect != 0) {
                inputAmt(collect + "");
            }
        } else {
            double amount = Double.parseDouble(amtEditText.getText().toString());
            if (collect != 0 && collect < amount) {
                unpaidView.setText(collect + "");
                amtEditText.setText(collect + "");
                PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
            }
        }

        // 现金
        if (PosPayment.isCash(payment.getPayment_code())) {
            // The same change ceilings as the confirm handler, but with plain subtraction.
            double received_amt = Double.parseDouble(amtEditText.getText().toString());
            double unpaid_amt = Double.parseDouble(unpaidView.getText().toString());

            if (curCash.getRetreatMode() == 0 && received_amt > unpaid_amt) {
                double changeAmt = received_amt - unpaid_amt;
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
                if (!isRefundMode) {
                    // With change-zero at 0 outside refunds, the confirmation dialog finishes the
                    // payment.
                    if (configBean.getChangeZero() == 0) {
                        showTipDialog(received_amt, changeAmt);
                        return;
                    }
                }

                // Stores the overpayment part first and pays the rest in the callback, with no
                // button to re-enable.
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
            // Non-cash payments cannot overpay, and ZDY codes need confirmation when the
            // custom-pay-money setting is 0.
            if (checkMoney()) {
                return;
            }
            if (systemConfigBean.getCustomPayMoney() == 0) {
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
            payment.setPayAmount(amtEditText.getText().toString());
            aggPayUtil.startPay(payment,
                    Double.parseDouble(amtEditText.getText().toString()),
                    mPosSaleTemp);
        }
    }

    public void openBox() {
        // Opening goes through the button so the permission check and recording run.
        if (mOpenCashboxView != null) mOpenCashboxView.performClick();
    }

    public void resumePay(Payment payment) {
        // Only for recovered bills: pays the stored temp amount with the extra resume flag set to
        // true.
        if (mPosSaleTemp == null) return;
        aggPayUtil = FtrAggPayUtil.getInstance();
        aggPayUtil.setWeakReference(weakReference);
        aggPayUtil.setM(curCash);
        aggPayUtil.setMemberToken(memberToken);
        aggPayUtil.setBonousToken(jfToken);  //适用积分
        aggPayUtil.setVoucherMap(voucherMap);
        aggPayUtil.startPay(payment, mPosSaleTemp.getAmt(), mPosSaleTemp, true);
    }

    private void showMemInfoView(Membership membership) {
        // Member details view with editing off and the once-card consumption info hidden.
        MemberInfoDialog memberInfoDialog = new MemberInfoDialog(getWeakReference(), membership);
        memberInfoDialog.show();
        memberInfoDialog.disableEditMember();
        memberInfoDialog.hideOnceCardConsumeMemInfo();

        memberInfoDialog.setOnMemberCallback(new MemberCallback() {
            @Override
            public void onMemberCallback(Membership m) {
                memberLogin(m);
            }
        });

        // The CPOS HSJ build uses the card number, other CPOS builds the member id, and non-CPOS
        // builds the member code. Closing the view reloads the member by that value.
        String id = null;
        if (MyResManager.getInstance().isCpos()) {
            if (FlavorUtil.isHSJ()) {
                id = "" + membership.getCardNo();
            } else {
                id = "" + membership.getId();
            }
        } else {
            id = membership.getMem_code();
        }

        memberInfoDialog.setOnCLickLoginOut(view -> {
            // Logout is refused once any payment exists. Otherwise it passes null through
            // refreshMemberInfo.
            if (!curCash.getSapList().isEmpty()) {
                AppHandler.showUIToast("已经支付不允许再登出会员");
                return;
            }
            memberInfoDialog.dismiss();
            if (curCash.getMs() != null) {
                refreshMemberInfo(curCash.getMs().getId(), null);
            }
        });

        String finalId = id;
        memberInfoDialog.setOnClose(view -> {
            MemberAction.getMemberShipById(finalId, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership membership) {
                    memberInfoDialog.dismiss();
                    // calculate-main is set so the reload recalculates the whole-order amounts.
                    curCash.setCalculateMain(true);
                    refreshMemberInfo(membership.getId() ,membership);
                }

                @Override
                public void onFail(CtrlResult<Membership> result) {
                    memberInfoDialog.dismiss();
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        // Settings switches flip their stored flags and redraw. Mode tabs and member actions are
        // checked against existing payments.
        switch (v.getId()) {
            case R.id.image_switch_open_box:
                boolean sp_cashbox = AppBaseData.getInstance().isSp_cashbox();
                AppBaseData.getInstance().setSp_cashbox(!sp_cashbox);
                refreshImgBtnStatus(image_switch_open_box, !sp_cashbox);
                break;
            case R.id.image_switch_open_change:
                // Flips the change-zero flag, writes it at position 10 of the sale config string,
                // and reloads configBean from that string.
                if (mPositionChangeZero == 1) {
                    mPositionChangeZero = 0;
                } else {
                    mPositionChangeZero = 1;
                }
                refreshImgBtnStatus(image_switch_open_change, mPositionChangeZero == 0);
                SharedPreferencesUtil.putString(ApplicationUtil.getApp(), "sale_config", saveConfig(10, mPositionChangeZero));
                configBean= BaseUtil.getSaleConfig();
                break;
            case R.id.image_switch_show_audio:
                boolean sp_voiceopen = AppBaseData.getInstance().isSp_voiceopen();
                AppBaseData.getInstance().setSp_voiceopen(!sp_voiceopen);
                refreshImgBtnStatus(image_switch_show_audio, !sp_voiceopen);
                break;
            case R.id.image_switch_show_audio_money:
                boolean sp_voiceopenmoney = AppBaseData.getInstance().isSp_voiceopenmoney();
                AppBaseData.getInstance().setSp_voiceopenmoney(!sp_voiceopenmoney);
                refreshImgBtnStatus(image_switch_show_audio_money, !sp_voiceopenmoney);
                break;
            case R.id.image_switch_show_index:
                boolean sp_ll_index = AppBaseData.getInstance().isSp_ll_index();
                AppBaseData.getInstance().setSp_ll_index(!sp_ll_index);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_index, !sp_ll_index);
                break;
            case R.id.image_switch_show_memo:
                boolean sp_ll_memo = AppBaseData.getInstance().isSp_ll_memo();
                AppBaseData.getInstance().setSp_ll_memo(!sp_ll_memo);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_memo, !sp_ll_memo);
                break;
            case R.id.image_switch_show_guider:
                boolean sp_ll_guide = AppBaseData.getInstance().isSp_ll_guide();
                AppBaseData.getInstance().setSp_ll_guide(!sp_ll_guide);
                refreshUI();
                refreshImgBtnStatus(image_switch_show_guider, !sp_ll_guide);
                break;
            case R.id.image_switch_gj:
                boolean sp_quick_gai_jia = AppBaseData.getInstance().isSp_quick_gai_jia();
                AppBaseData.getInstance().setSp_quick_gai_jia(!sp_quick_gai_jia);
                refreshImgBtnStatus(image_switch_gj, !sp_quick_gai_jia);
                break;
            case R.id.btn_change_change:
                modifyZero();
                break;
            case R.id.btn_all_to_store:
                allChangeToStore();
                break;
            case R.id.textView_close_settings:
                if (ButtonUtils.isFastDoubleClick(R.id.textView_close_settings)) {
                    LogUtil.D("多次点击空白位置会打断动画，拦截一下");
                    return;
                }
                closeSettings(rl_settings);
                break;
            case R.id.textView_settings:
                showByAnim(rl_settings);
                break;
            case R.id.view_title://登录会员
                // Without a member, login is refused once payments exist. With a member, the
                // details view opens.
                if (curCash.getMs() == null) {
                    if(!curCash.getSapList().isEmpty()){
                        AppHandler.showUIToast("已经支付不允许再录入会员");
                        return;
                    }
                    loginByQuery(null, true, null);
                } else {//点开详情
                    showMemInfoView(curCash.getMs());
                }
                break;
            case R.id.tv_tang:
                // Switching to dine-in removes box prices when pack or take-out was selected, and
                // this is refused after payment. Selecting dine-in again does nothing.
                if (!tv_tang.isSelected()) {
                    if (tv_pack.isSelected() || tv_take_out.isSelected()) {
                        if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                            if (tv_pack.isSelected()) {
                                showMsg("已经支付不允许取消打包！");
                            } else {
                                showMsg("已经支付不允许取消外卖！");
                            }
                            return;
                        }
                        useBoxPrice(false);
                    }
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(0);
                }
                break;
            case R.id.tv_pack:
                // After payment, the only change allowed is switching from take-out to pack. Box
                // prices are not reapplied between pack and take-out.
                if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                    if (tv_pack.isSelected()) {
                        showMsg("已经支付不允许取消打包！");
                        return;
                    } else if (!tv_take_out.isSelected()) {
                        showMsg("已经支付不允许打包！");
                        return;
                    }
                }
                // Taking pack off goes back to dine-in mode 0, and selecting it sets mode 1.
                boolean preTake = tv_take_out.isSelected();

                if (tv_pack.isSelected()) {
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(0);
                } else {
                    tv_pack.setSelected(true);
                    tv_tang.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(1);
                }

                // Moving from take-out to pack keeps the box price already applied.
                if (preTake && tv_pack.isSelected()) {
                    break;
                }
                useBoxPrice(tv_pack.isSelected());
                break;
            case R.id.tv_take_out:
                if (!(curCash.getSapList() == null || curCash.getSapList().isEmpty())) {
                    if (tv_take_out.isSelected()) {
                        showMsg("已经支付不允许取消外卖！");
                        return;
                    } else if (!tv_pack.isSelected()) {
                        showMsg("已经支付不允许外卖！");
                        return;
                    }
                }
                // Same rules as pack. Take-out is mode 2, and moving from pack keeps the box
                // price.
                boolean preBag = tv_pack.isSelected();
                if (tv_take_out.isSelected()) {
                    tv_tang.setSelected(true);
                    tv_pack.setSelected(false);
                    tv_take_out.setSelected(false);
                    curCash.setBillMode(0);
                } else {
                    tv_take_out.setSelected(true);
                    tv_tang.setSelected(false);
                    tv_pack.setSelected(false);
                    curCash.setBillMode(2);
                }
                if(preBag && tv_take_out.isSelected()){
                    break;
                }
                useBoxPrice(tv_take_out.isSelected());
                break;
            case R.id.tv_add_guider:
                showSalesDialog(curCash);
                break;
            case R.id.tv_add_memo:
                addMainMark(curCash);
                break;
            case R.id.tv_add_index:

                showTableDialog(configBean.getCustomName(), curCash);
                break;
            case R.id.img_logout:
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.I("重复点击会员登出");
                    return;
                }
                // Logout is refused once any payment exists, and it asks for confirmation first.
                if (!curCash.getSapList().isEmpty()) {
                    AppHandler.showUIToast("已经支付不允许再登出会员");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.kindly_reminder));
                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.is_sure_exit_member));
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        if (curCash.getMs() != null) {
                            refreshMemberInfo(curCash.getMs().getId(), null);
                        }
                    }
                });
                break;
        }
    }

    public void modifyZero() {//抹零
        // The box minus the unpaid amount caps the change the cashier may enter. For example, 100
        // tendered against 58.5 allows up to 41.5.
        if (curSelectedPayment != null && PosPayment.isCash(curSelectedPayment.getPayment_code()) && !BaseUtil.isNull(amtEditText.getText().toString())) {
            double pay = MathUtils.refinedCaculationSubt(Double.parseDouble(amtEditText.getText().toString()), Double.parseDouble(unpaidView.getText().toString()));

            NumberInputDialog numberInputDialog = new NumberInputDialog(getContext());
            numberInputDialog.show();
            numberInputDialog.setEditTextNumberText(mChangeInput + "");
            numberInputDialog.setTitle(getContext().getString(R.string.modify_zero));
            numberInputDialog.setMaxValue(pay);
            numberInputDialog.setOnCLickOk(view -> {
                numberInputDialog.dismiss();
                // The entered text goes to changeInputChange, where a parse failure sets change
                // and store to 0.
                String modifyZero = numberInputDialog.getInput();
                changeInputChange(modifyZero);
            });
        }
    }

    private void showByAnim(View view) {
        // The drawer becomes visible before the slide-in animation starts.
        view.setVisibility(View.VISIBLE);
        Animation level1ShowLeftAnim = AnimationUtils.loadAnimation(getWeakReference(), R.anim.popshowleft_anim);
        view.startAnimation(level1ShowLeftAnim);
    }

    private void hideByAnim(View view) {
        // GONE is set before the animation starts.
        view.setVisibility(View.GONE);
        Animation leftHiddenAnim = AnimationUtils.loadAnimation(getWeakReference(), R.anim.pophiddenleft_anim);
        view.startAnimation(leftHiddenAnim);
    }

    private void showSalesDialog(HaveChooseCashingMessage curCash) {
        addGuider(true, null, curCash);
    }

    private void addGuider(boolean pop, String guider, HaveChooseCashingMessage curCash) {
        // pop true asks GoodsAndCashCenter whether input is needed, while false passes the entered
        // guider code.
        ContentValues cv = new ContentValues();
        cv.put("pop", pop);
        cv.put("guider", guider);
        GoodsAndCashCenter.i().asyncAddGuider(cv, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ret) {
                ErrReporter ep = ret.getData();
                actionAddGuider(ep, curCash);
            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ret) {
                DialogShowManager.show(ret.getRespMsg(), getContext());
            }
        });
    }

    private void actionAddGuider(ErrReporter ep, HaveChooseCashingMessage curCash) {
        // On success the guider is written to both curCash and the global cashing message. Error 6
        // asks for input, and HSJ uses a plain code entry for it.
        if (ep.isSuccess(ep.getErr())) {//成功
            curCash.setGuiderInfo((GuiderInfo) ep.getBundle().getSerializable("guider_info"));
            MyResManager.getInstance().theCashingMessage.setGuiderInfo((GuiderInfo) ep.getBundle().getSerializable("guider_info"));
            AppHandler.showUIToast(getContext().getString(R.string.daogou_enter_success));
            refreshGuiderInfo();
        } else if (ep.getErr() == 6) {//需要弹出输入
            if (FlavorUtil.isHSJ()) {
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.show();
                customDialog.setTitle("导购员工号");
                customDialog.setEditHint("请输入导购员工号");
                customDialog.setXText();
                customDialog.setOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        String guiderContent = FlavorUtil.isHSJ() ? customDialog.getHsjContent() : customDialog.getContent();
                        addGuider(false, guiderContent, curCash);
                    }
                });
            } else {

                GuiderDialog guiderDialog = new GuiderDialog(getContext());
                guiderDialog.show();
                guiderDialog.setOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guiderDialog.dismiss();
                        String guiderContent = guiderDialog.getContent();
                        addGuider(false, guiderContent, curCash);
                    }
                });
            }

        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }

    public void addMainMark(HaveChooseCashingMessage curCash) {//添加备注与做法--整单
        // Bills with no items cannot take a remark.
        if (curCash.getHaveChooseItems().isEmpty()) {
            return;
        }
        GiveDialog giveDialog = new GiveDialog(getContext(),(byte) 4);
        giveDialog.setDefaultSelectSpec(curCash.getMainSpecList());
        giveDialog.show();
        giveDialog.setDefaultSpecWrite(curCash.getMainWriteSpec());
        // The remark, written spec and spec list are copied to both curCash and the global cashing
        // message.
        giveDialog.setOkOnClick(view -> {
            giveDialog.dismiss();
            String memo = giveDialog.getMainRemark();
            curCash.setMainWriteSpec(giveDialog.getSpecWrite());
            curCash.setMainSpecList(giveDialog.getMainSpecList());
            curCash.setMainMark(memo);

            //同步到全局收银数据
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            theCashingMessage.setMainWriteSpec(giveDialog.getSpecWrite());
            theCashingMessage.setMainSpecList(giveDialog.getMainSpecList());
            theCashingMessage.setMainMark(memo);

            refreshMemoInfo();
        });
    }

    private void showTableDialog(int customName, HaveChooseCashingMessage curCash) {//输入序号，牌号，台号
        // The entry is read as a number. Math.round(x - 0.5) rounds positive input down, so 12.7
        // gives 12, and more than four digits is refused.
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        if (customName == 0) {
            customDialog.setTitle(getContext().getString(R.string.serial_number));
            customDialog.setEditHint(getContext().getString(R.string.please_enter_serial));
        } else if (customName == 1) {
            customDialog.setTitle(getContext().getString(R.string.table_Table));
            customDialog.setEditHint(getContext().getString(R.string.please_input_table));
        } else if (customName == 2) {
            customDialog.setTitle(getContext().getString(R.string.take_number));
            customDialog.setEditHint(getContext().getString(R.string.please_input_take));
        }
        customDialog.setXText();
        customDialog.setOkOnClick(view -> {
            try {
                String inputTableCode = String.valueOf(Math.round(customDialog.getNumber() - 0.5));
                if (!(inputTableCode.length() >= 1)) {
                    AppHandler.showUIToast(getContext().getString(R.string.not_null));
                    return;
                }
                if (inputTableCode.length() > 4) {
                    AppHandler.showUIToast(getContext().getString(R.string.table_code_max4));
                    return;
                }
                curCash.setInputTableCode(inputTableCode);
                MyResManager.getInstance().theCashingMessage.setInputTableCode(inputTableCode);
                refreshIndexInfo();
                customDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                AppHandler.showUIToast(getContext().getString(R.string.not_null));
            }
        });
    }

    void onCustomClick(int customName) {
        // Writes the index choice at position 6 of the sale config, reloads configBean, and tells
        // listeners that the config changed.
        SharedPreferencesUtil.putString(getWeakReference(), "sale_config", saveConfig(6, customName));
        configBean= BaseUtil.getSaleConfig();
        refreshIndexInfo();
        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.config_change));
    }

    private String saveConfig(int i, int x) {
        // Replaces the single character at index i with x. For example, "ABCDEF" with i = 2 and x
        // = 7 gives "AB7DEF". An x above 9 adds characters and shifts the later positions.
        StringBuilder sb = new StringBuilder();
        String origin = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "sale_config");
        // An empty stored config falls back to the flavour's default config string.
        if (origin.isEmpty()) {
            if (FlavorUtil.isHSJ()) {
                origin = Constants.CONFIG_SALE_HSJ;
            } else {
                origin = Constants.CONFIG_SALE;
            }
        }

        sb.append(origin.substring(0, i));
        sb.append(x);
        sb.append(origin.substring(i + 1));
        return sb.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each mode switch stores its state and redraws the tabs.
        switch (buttonView.getId()) {
            case R.id.cb_enable_tang:
                AppBaseData.getInstance().setSp_cb_enable_tang(isChecked);
                refreshUI();
                break;

            case R.id.cb_enable_pack:
                AppBaseData.getInstance().setSp_cb_enable_pack(isChecked);
                refreshUI();
                break;

            case R.id.cb_enable_take_out:
                AppBaseData.getInstance().setSp_cb_enable_take_out(isChecked);
                refreshUI();
                break;

        }
    }

    private void storeNow(double valueToStore, StoreCallback callback) {
        // With no member, an untouched split goes straight to onSuccessNoMember. Once the change
        // was edited by hand, member login opens first.
        if (curCash.getMs() == null) {
            if (!isManualZero) {
                callback.onSuccessNoMember();
                return;
            }
            //未登录会员时先查询会员再储值
            loginByQuery(membership -> storeToMember(valueToStore, callback, membership), false, callback);
        } else {
            storeToMember(valueToStore, callback, curCash.getMs());
        }
    }

    /**
     * 获取赠送数据
     */
    private void storeToMember(double storeMoney, StoreCallback callback, Membership membership){
        //请求
        new CtrlTask<>(() -> {
            // Gift rules come from the member's group. An error leaves the gift row null, which
            // means no gift.
            StoreBean.DataBean.RowsBean byStoreMoney = null;
            try {
                StoreBean first = MemberAction.queryStoreRulesCpos("" + membership.getMg().getId(), "" + membership.getId());
                byStoreMoney = MemberAction.caluteGiftData(storeMoney, first, membership);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return CtrlResult.createSuccessResult(byStoreMoney);
        }, new CtrlTask.ICtrlResp<StoreBean.DataBean.RowsBean>() {
            @Override
            public void onSuccess(CtrlResult<StoreBean.DataBean.RowsBean> data) {
                StoreBean.DataBean.RowsBean bean = data.getData();
                double giveMoney = 0;
                // Only a positive present limit counts as a gift amount.
                if(bean != null && bean.getPresentLimit() > 0){
                    giveMoney = bean.getPresentLimit();
                }
                if (FlavorUtil.isHSJ()){
                    getHsjMemberGiveInfo(storeMoney, giveMoney, membership, callback);
                }else {
                    requestServer(storeMoney, giveMoney, membership, callback);
                }

            }

            @Override
            public void onFailOrCancel(CtrlResult<StoreBean.DataBean.RowsBean> data) {
                if (FlavorUtil.isHSJ()){
                    getHsjMemberGiveInfo(storeMoney, 0, membership, callback);
                }else {
                    requestServer(storeMoney, 0, membership, callback);
                }
            }
        }).exec();
    }

    /**
     * 获取会员赠送
     */
    private void getHsjMemberGiveInfo(double storeMoney , double giveMoney , Membership membership,StoreCallback callback){
        //请求
        new CtrlTask<>(() -> {
            // Asks the server for HSJ gifts on the stored amount. A SUCCESS with a benefit group
            // opens the gift chooser, and the recharge waits for the choice.
            String totals = String.valueOf(storeMoney);
            totals = TextUtils.isEmpty(totals) ? "0" : totals;
            try {
                String memberGive = PosApi.getMemberGive(membership.getCardNo(), membership.getTypeCode(), "0", totals);
                return CtrlResult.createSuccessResult("", memberGive);
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult("");
            }
        }, new CtrlTask.ICtrlResp<String>() {
            @Override
            public void onSuccess(CtrlResult<String> data) {
                String resultStr = data.getData();
                try {
                    Gson gson = new Gson();
                    HsjVipGiveInfo hsjVipGiveInfo = gson.fromJson(resultStr, HsjVipGiveInfo.class);
                    if (null != hsjVipGiveInfo && "SUCCESS".equals(hsjVipGiveInfo.getResult())){
                        //展示会员赠送数据
                        HsjVipGiveInfo.DataBean data1 = hsjVipGiveInfo.getData();
                        if (data1 != null && data1.getBenefitgroup() != null){
                            HSJVipGiveDialog hsjVipGiveDialog = new HSJVipGiveDialog(getContext(), hsjVipGiveInfo, "0","");
                            if (!hsjVipGiveDialog.isShowing()){
                                hsjVipGiveDialog.show();
                            }
                            hsjVipGiveDialog.setSelectItemLintener(vipGiveInfo -> {
                                CashDialog.this.hsjVipGiveInfo = vipGiveInfo;
                                requestServer(storeMoney, giveMoney, membership, callback);
                            });
                        }else {
                            // With no benefit group, any earlier gift choice is cleared before the
                            // recharge.
                            CashDialog.this.hsjVipGiveInfo = null;
                            requestServer(storeMoney, giveMoney, membership, callback);
                        }

                    }else {
                        if (null == hsjVipGiveInfo) {
                            if (null != callback) {
                                callback.onFailOrCancel("数据异常");
                            }
                            return;
                        }
                        Object error = hsjVipGiveInfo.getError();
                        if (null != callback) {
                            callback.onFailOrCancel("错误:" + error);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (null != callback){
                        callback.onFailOrCancel(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<String> data) {
                if (null != callback){
                    callback.onFailOrCancel("数据异常");
                }
            }
        }).exec();

    }

    private void requestServer(double storeMoney, double giveMoney, Membership membership, StoreCallback callback) {

        // Needs a selected payment, which pays for the recharge, and opens the cash drawer first
        // when that method is set to.
        Payment selectedPayment = curSelectedPayment;
        if (selectedPayment == null) {
            if (callback != null) {
                callback.onFailOrCancel("未选中支付方式");
            }
            return;
        }
        //支付方式设置了开钱箱时打开钱箱
        if (selectedPayment.getTo_open_cashbox() == 1) {
            DeviceManager.getManager().cashBox();
        }

        storeMember(selectedPayment, giveMoney, storeMoney, membership, callback);
    }

    private void storeMember(Payment payment, double giveMoney, double storeMoney, Membership membership, StoreCallback callback) {
        // The payment is tagged with the member's card number and the store amount before the
        // recharge request.
        payment.setCardCode(membership.getCardNo());
        payment.setPayAmount(storeMoney + "");

        VipRechargeInfo vipRechargeInfo = new VipRechargeInfo();
        vipRechargeInfo.setRechargeamount(storeMoney);
        //设置会员赠送数据
        if (FlavorUtil.isHSJ()){
            if (null != hsjVipGiveInfo && hsjVipGiveInfo != null && hsjVipGiveInfo.getData() != null && hsjVipGiveInfo.getData().getBenefitgroup() != null){
                // HSJ adds the gift to the amount paid, while the recharge amount keeps the
                // original value.
                storeMoney = MathUtils.refinedCaculationAdd(storeMoney, giveMoney);
                int planid = hsjVipGiveInfo.getData().getPlanid();
                VipRechargeInfo.RechargegiftBean rechargegiftBean = new VipRechargeInfo.RechargegiftBean();
                List<VipRechargeInfo.RechargegiftBean.CouponinfoBean> couponinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.ScoreinfoBean> scoreinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.AmountinfoBean> amountinfoBeanList = new ArrayList<>();
                List<VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean> privilegeinfoBeanList = new ArrayList<>();

                rechargegiftBean.setPlanid(planid);
                for (int i = 0; i < hsjVipGiveInfo.getData().getBenefitgroup().size(); i++) {
                    HsjVipGiveInfo.DataBean.BenefitgroupBean benefitgroupBean = hsjVipGiveInfo.getData().getBenefitgroup().get(i);
                    List<HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean> benefitinfo = benefitgroupBean.getBenefitinfo();
                    for (int bi = 0; bi < benefitinfo.size(); bi++) {
                        HsjVipGiveInfo.DataBean.BenefitgroupBean.BenefitinfoBean benefitinfoBean = benefitinfo.get(bi);
                        String isCheck = benefitgroupBean.getIsCheck();//是否选中
                        // Each benefit group counts only when its isCheck is set to a value other
                        // than "0".
                        if ("0".equals(isCheck) || TextUtils.isEmpty(isCheck)){
                            continue;
                        }
                        String pretype = benefitinfoBean.getPretype();//标识是什么
                        double pretotal = benefitinfoBean.getPretotal();//赠送次数或金额
                        int serialno = benefitinfoBean.getSerialno();//赠送编号
                        String premode = benefitinfoBean.getPremode();//结算方式

                        // pretype "0" gives points, "1" amount or count, "2" coupons and "3"
                        // privileges, each keyed by serial number.
                        if ("0".equals(pretype)){
                            //积分
                            VipRechargeInfo.RechargegiftBean.ScoreinfoBean scoreinfoBean = new VipRechargeInfo.RechargegiftBean.ScoreinfoBean();
                            scoreinfoBean.setScore(pretotal);
                            scoreinfoBean.setSerialno(serialno);
                            scoreinfoBeanList.add(scoreinfoBean);
                        }

                        if ("1".equals(pretype)){
                            VipRechargeInfo.RechargegiftBean.AmountinfoBean amountinfoBean = new VipRechargeInfo.RechargegiftBean.AmountinfoBean();
                            if ("0".equals(premode)){
                                //金额
                                amountinfoBean.setAmount(pretotal);
                            }else if ("1".equals(premode)){
                                //次数
                                amountinfoBean.setAmount(pretotal);
                            }
                            amountinfoBean.setSerialno(serialno);
                            amountinfoBeanList.add(amountinfoBean);
                        }

                        if ("2".equals(pretype)){
                            VipRechargeInfo.RechargegiftBean.CouponinfoBean couponinfoBean = new VipRechargeInfo.RechargegiftBean.CouponinfoBean();
                            couponinfoBean.setSerialno(serialno);
                            couponinfoBeanList.add(couponinfoBean);
                        }

                        if ("3".equals(pretype)){
                            privilegeinfoBeanList.add(new VipRechargeInfo.RechargegiftBean.PrivilegeinfoBean(serialno));
                        }
                    }
                }
                //设置赠送数据
                rechargegiftBean.setScoreinfo(scoreinfoBeanList);
                rechargegiftBean.setAmountinfo(amountinfoBeanList);
                rechargegiftBean.setCouponinfo(couponinfoBeanList);
                rechargegiftBean.setPrivilegeinfo(privilegeinfoBeanList);
                vipRechargeInfo.setRechargegift(rechargegiftBean);
            }
        }

        HSJAddMemberInfoBean hsjAddMemberInfoBean = new HSJAddMemberInfoBean();
        hsjAddMemberInfoBean.setVipRechargeInfo(vipRechargeInfo);
        ArrayList<VipPayInfo> list = new ArrayList<>();
        VipPayInfo vipPayInfo = new VipPayInfo();
        vipPayInfo.setPaycode(payment.getPayment_code());
        vipPayInfo.setPayname(payment.getPayment_name());
        vipPayInfo.setPayaccount("");
        vipPayInfo.setPayamount(storeMoney);
        list.add(vipPayInfo);
        hsjAddMemberInfoBean.setVipPayInfo(list);
        String hsjExpireDate = membership.getHsjExpireDate();
        // A missing expiry gives an empty end date. Year and month go through string2Int, which
        // drops leading zeros, while the day keeps its text.
        if (BaseUtil.isNull(hsjExpireDate)) {
            hsjAddMemberInfoBean.setEndDate("");
        } else {
            String substring = hsjExpireDate.substring(0, 10);
            String[] split = substring.split("-");
            if (split.length >= 3) {
                String s = StringUtils.string2Int(split[0]) + "-" + StringUtils.string2Int(split[1]) + "-" + split[2];
                hsjAddMemberInfoBean.setEndDate(s);
            } else {
                hsjAddMemberInfoBean.setEndDate("");
            }
        }
        // HSJ sends a gift of 0, because the gift is already inside the store amount.
        if (FlavorUtil.isHSJ()){
            giveMoney = 0;
        }

        final double finalStoreMoney = storeMoney;
        final double finalGiveMoney = giveMoney;
        MemberAction.cPosMemberStore(true, hsjAddMemberInfoBean, payment, membership,  giveMoney , storeMoney, "",new CtrlTask.ICtrlResp() {

            @Override
            public void onSuccess(CtrlResult data) {
                // 记录充值完成0溢出金额
                curCash.setZeroDump(MathUtils.refinedCaculationAdd(finalStoreMoney, finalGiveMoney));

                Pair<Double, Double> result = (Pair<Double, Double>) data.getData();
                membership.setWallet_balance(result.second);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult data) {
                // Code -10 means no store permission. Any other failure also uploads an abnormal
                // recharge record.
                if (data.getRespCode() == -10) {
                    //没有储值权限
                    if (callback != null) {
                        callback.onFailOrCancel("抱歉,您没有储值权限!");
                    }
                } else {
                    if (callback != null) {
                        callback.onFailOrCancel("充值失败");
                    }
                    // 充值失败，记录流水到废单表
                    saveTheAbandonedOrder(payment, "", finalStoreMoney, finalGiveMoney, 1,
                            null == membership ? 0 : membership.getId());
                }
            }
        });

    }

    /**
     * 充值失败，记录流水到废单表
     */
    private void saveTheAbandonedOrder(Payment p, String tradeNo, double chongAmt, double giveAmt,
                                       int orderType, long vipId) {
        // Builds the abnormal recharge record and uploads it without waiting.
        AbnormalTradeInfo abatc = DataConverterUtils.consAbnormalChuZhiInfo(p, tradeNo, chongAmt, giveAmt, orderType, vipId);
        Gson gson = new Gson();
        String logTxt = gson.toJson(abatc);
        //上传异常交易记录
        UploadUtil.asyncUploadAbnormalTradeInfo(logTxt, false);

    }

    private void loginByQuery(MemberCallback callback, boolean isQueryIOT, StoreCallback storeCallback) {


        // The login box can be cancelled, scanned, opened by face, or used to add a member.
        // Cancelling continues the store flow without a member.
        loginDialog = new MemberLoginDialog(getContext(), true);
        loginDialog.setPosMainActivity(getWeakReference());
        loginDialog.show();
        loginDialog.setCancelOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
                if (null != storeCallback) {
                    storeCallback.onSuccessNoMember();
                }
            }
        });

        loginDialog.setScanOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码

                if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                    // Sunmi mini devices use the Sunmi scanner, iMin devices open the camera
                    // activity with request code 200, and other devices do nothing.
                    SunmiDeviceService.getInstance().scan(getWeakReference());
                } else if (DeviceUtil.isImin()) {
                    Intent cameraIntent = new Intent(getWeakReference(), CameraActivity.class);
                    getWeakReference().startActivityForResult(cameraIntent, 200);
                }
            }
        });
        loginDialog.setTvFaceMember(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IotUtil iotUtil = IotUtil.getInstance();
                // Face login is handed to the IoT second screen, with points mode off.
                iotUtil.setJF(false);
                iotUtil.sendMember(true);
                loginDialog.dismiss();
            }
        });
        loginDialog.setEditHint(getContext().getString(R.string.login_member_msg));
        loginDialog.setOkOnClick(view -> {
            // Non-HSJ builds need to be online to look up members.
            if (!FlavorUtil.isHSJ()) {
                if (BaseUtil.isOffline()) {
                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                    return;
                }
            }
            String memInfo = loginDialog.getMemInfo();
            LogUtil.I("会员编码/手机号:" + memInfo);
            if (FlavorUtil.isHSJ()) {
                // HSJ looks up by the typed value as a phone number, and others use fuzzy search.
                Membership membership = new Membership();
                membership.setPhone(memInfo);
                queryMember(0, membership, callback, isQueryIOT);
            } else {
                fuzzyQueryMem(memInfo, callback, isQueryIOT);
            }
        });
        loginDialog.setAddMemberOnClick(view -> {
            // Adding a member needs online mode and a network. HSJ also refuses in training mode.
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
            if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                DialogShowManager.show("网络不可用", getContext());
                return;
            }
            if (FlavorUtil.isHSJ()) {
                if(TrainingModeUtils.getInstance().isTrainingMode()){
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.show();
                    messageDialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                    return;
                }
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_VIP_ADD_AND_EDIT, getContext(), () -> {
                    loginDialog.dismiss();
                    AddMemberDialog dialog = new AddMemberDialog(getContext());
                    dialog.show();
                });

            } else {
                AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERADD, getContext(), () -> {
                    loginDialog.dismiss();

                    AddMemberDialog dialog = new AddMemberDialog(getContext());
                    dialog.show();

                    dialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                        @Override
                        public void ondissmiss(Membership membership, boolean isShowStored) {
                            // Storing right after adding opens the recharge dialog and logs in the
                            // member when it closes. Otherwise the new member is reloaded and
                            // logged in.
                            if (isShowStored) {
                                AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERSTORE, getContext(), () -> {
                                    EditMemberStored editMemberStored = new EditMemberStored(getContext());
                                    editMemberStored.setMembership(membership);
                                    editMemberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            memberLogin(editMemberStored.getMembership());
                                        }
                                    });
                                    editMemberStored.show();
                                });

                            } else {
                                MemberAction.getMemberShipById(FlavorUtil.isHSJ() ? "" + membership.getCardNo() : "" + membership.getId(), null, new MemberAction.onGetMemberSuccessListener() {
                                    @Override
                                    public void onSuccess(Membership membership1) {
                                        memberLogin(membership1);
                                    }

                                    @Override
                                    public void onFail(CtrlResult<Membership> res) {

                                    }
                                });
                            }
                        }
                    });
                });
            }
        });

    }

    private void fuzzyQueryMem(String phone, MemberCallback callback, boolean login) {
        // An empty search does nothing. Otherwise it searches page 1 with up to 20 results.
        if (phone == null || phone.isEmpty())
            return;
        final TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent("正在查询会员信息，请稍等...");

        MemberAction.fuzzyQueryVip(phone, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Membership>> ctrlResult) {


                        loadDialog.dismiss();

                        if (loginDialog != null) {
                            loginDialog.dismiss();
                        }

                        List<Membership> memlist = ctrlResult.getData();


                        // Exactly one match is used at once. Any other count opens the chooser,
                        // which reloads the chosen member by id.
                        if (memlist.size() == 1) {
                            Membership membership1 = memlist.get(0);
                            // The card face number is copied to the sale card face number before
                            // login.
                            membership1.setSaleCardFaceNum(membership1.getCardFaceNum());
                            if (login) {
                                memberLogin(membership1);
                                checkMemCouponTip();
                            }
                            if (callback != null) {
                                curCash.setMs1(membership1);
                                callback.onMemberCallback(membership1);
                            }
                        } else {
                            //控制选择会员信息弹出框
                            MemberChooseDialog chooseDialog = new MemberChooseDialog(getContext());
                            chooseDialog.setMemList(memlist);
                            chooseDialog.show();

                            chooseDialog.setOnConfirmCallback(membership -> {
                                MemberAction.queryVipById(membership.getId() + "", null, new CtrlTask.ICtrlResp<Membership>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Membership> ctrlResult) {
                                        chooseDialog.dismiss();
                                        Membership membership = ctrlResult.getData();

                                        membership.setSaleCardFaceNum(membership.getCardFaceNum());

                                        if (login) {
                                            memberLogin(membership);
                                            checkMemCouponTip();
                                        }
                                        if (callback != null) {
                                            curCash.setMs1(membership);
                                            callback.onMemberCallback(membership);
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Membership> ctrlResult) {
                                        chooseDialog.dismiss();
                                        DialogShowManager.show("查询会员失败", getContext());
                                    }
                                });

                            });

                        }


                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Membership>> ctrlResult) {
                        // A card-not-found result without a callback offers to open a card. Any
                        // other failure just shows the message.
                        if (ctrlResult.getRespMsg().
                                equals(ApplicationUtil.getApp1().getString(R.string.no_search_card_number))
                                && callback == null) {
                            loadDialog.setContent(
                                    ApplicationUtil.getApp1().getString(R.string.no_search_card_number_isquick_add_card));
                            loadDialog.set2BtnStyle();
                            loadDialog.setOKText("前往办卡");
                            loadDialog.setCancelText("取消");
                            loadDialog.setOnClickCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadDialog.dismiss();
                                }
                            });
                            loadDialog.setOnClickOk(view -> {
                                loadDialog.dismiss();

                                if (BaseUtil.isOffline()) {
                                    DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                                } else if (!NetUtil.isNetworkAvailable(ApplicationUtil.getApp())) {
                                    DialogShowManager.show(getContext().getString(R.string.net_no), getContext());
                                } else {
                                    if (FlavorUtil.isHSJ()) {
                                        if (TrainingModeUtils.getInstance().isTrainingMode()) {
                                            MessageDialog mdialog = new MessageDialog(getContext());
                                            mdialog.show();
                                            mdialog.setMessage("当前是\"练习模式\"，不支持此功能，请退出\"练习模式\"再使用。");
                                            return;
                                        }
                                        loginDialog.dismiss();
                                        AddMemberDialog memberDialog = new AddMemberDialog(getContext());
                                        memberDialog.show();
                                    } else {
                                        AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERADD, getContext(), () -> {
                                            loginDialog.dismiss();
                                            //控制添加会员弹出框
                                            AddMemberDialog memberDialog = new AddMemberDialog(getContext());
                                            memberDialog.show();
                                            // Only an 11-digit number starting with 1 is copied
                                            // into the add form.
                                            if (phone.matches("^[1]\\d{10}$")) {
                                                memberDialog.setPhone(phone);
                                            }
                                            memberDialog.setOnDissMiss(new AddMemberDialog.onDissMiss() {
                                                @Override
                                                public void ondissmiss(Membership membership, boolean isStore) {
                                                    if (isStore) {
                                                        AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERSTORE, getContext(), () -> {
                                                            EditMemberStored editMemberStored = new EditMemberStored(getContext());
                                                            editMemberStored.setMembership(membership);
                                                            editMemberStored.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    memberLogin(editMemberStored.getMembership());
                                                                }
                                                            });
                                                            editMemberStored.show();
                                                        });

                                                    } else {
                                                        if (FlavorUtil.isHSJ()) {
                                                            MemberAction.getMemberShipById(membership.getCardNo() + "", null, new MemberAction.onGetMemberSuccessListener() {
                                                                @Override
                                                                public void onSuccess(Membership membership) {
                                                                    memberLogin(membership);
                                                                }

                                                                @Override
                                                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                                                }
                                                            });
                                                        } else {
                                                            MemberAction.getMemberShipById(membership.getId() + "", null, new MemberAction.onGetMemberSuccessListener() {
                                                                @Override
                                                                public void onSuccess(Membership membership) {
                                                                    memberLogin(membership);

                                                                }

                                                                @Override
                                                                public void onFail(CtrlResult<Membership> ctrlResult) {
                                                                }
                                                            });
                                                        }


                                                    }
                                                }
                                            });
                                        });
                                    }
                                }
                            });
                        } else {
                            loadDialog.setContent(ctrlResult.getRespMsg());
                            loadDialog.setConfirmStyle();
                            loadDialog.setOnClickOk((v) -> {
                                loadDialog.dismiss();
                            });
                        }
                    }
                }
        );
    }

    public void queryMember(int type, Membership pm, MemberCallback callback, boolean login) {
        // type 2 follows an add: the found record takes the name, user id, sex and photo given,
        // and is then saved. Types 1 and 0 only show the error when the lookup fails.
        final TipDialog loadDialog = new TipDialog(getContext());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent("正在查询会员信息，请稍等...");
        MemberAction.getMemberShipWrapper(pm.getPhone(), null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                loadDialog.dismiss();

                if (loginDialog != null) {
                    loginDialog.dismiss();
                }

                if (type == 2) {
                    //新增会员后，用传入的会员资料更新查询到的会员信息
                    membership.setMem_name(pm.getMem_name());
                    membership.setUserId(pm.getUserId());
                    membership.setSex(pm.getSex());
                    membership.setPhoto(pm.getPhoto());
                    MemberAction.updateMember(membership, new CtrlTask.ICtrlResp() {
                        @Override
                        public void onSuccess(CtrlResult result) {
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            if (login)
                                memberLogin(membership);
                            if (callback != null)
                                callback.onMemberCallback(membership);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult result) {
                            AppHandler.showUIToast("会员信息更新失败");
                            membership.setSaleCardFaceNum(membership.getCardFaceNum());
                            if (login)
                                memberLogin(membership);
                            if (callback != null)
                                callback.onMemberCallback(membership);
                        }
                    });
                } else {
                    membership.setSaleCardFaceNum(membership.getCardFaceNum());
                    if (login)
                        memberLogin(membership);
                    if (callback != null)
                        callback.onMemberCallback(membership);
                }
            }

            @Override
            public void onFail(CtrlResult<Membership> ctrlResult) {

                if (type == 1) {
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk((v) -> {
                        loadDialog.dismiss();
                    });
                } else if (type == 2) {
                    //限制重新新增会员的次数
                    if (num > 2) {
                        // A failed lookup after adding retries addMember until the counter passes
                        // 2.
                        return;
                    }
                    num++;

                    addMember(pm, callback, login);
                } else {
                    loadDialog.setContent(ctrlResult.getRespMsg());
                    loadDialog.setConfirmStyle();
                    loadDialog.setOnClickOk((v) -> {
                        loadDialog.dismiss();
                    });
                }

            }
        });
    }

    public void addMember(Membership pm, MemberCallback callback, boolean login) {
        // A successful add is followed by a type 2 query, and a failed add does nothing.
        MemberAction.addCposMember(pm, null, new CtrlTask.ICtrlResp() {
            @Override
            public void onSuccess(CtrlResult ctrlResult) {
                queryMember(2, pm, callback, login);
            }

            @Override
            public void onFailOrCancel(CtrlResult ctrlResult) {

            }
        });
    }

    /**
     * Called when a member changes, matched by id against the first slot and then the second.
     * After payments, only the stored member object is replaced and redrawn; otherwise a full
     * memberLogin runs. The logout paths pass null as the membership.
     */
    @Override
    public void refreshMemberInfo(long id, Membership membership) {
        Membership preMember = curCash.getMs1();
        if (preMember != null && preMember.getId() == id) {
            LogUtil.I("memberLogin refreshMs2: false");

            boolean goodsIsEmpty = curCash.getSapList().isEmpty();
            if (!goodsIsEmpty) {
                curCash.setMs1(membership);
                setUpData();
                return;
            }

            memberLogin(membership);
            return;

        } else {
            Membership membership1 = curCash.getMs2();
            if (membership1 != null && membership1.getId() == id) {
                LogUtil.I("memberLogin refreshMs2: true");
                boolean goodsIsEmpty = curCash.getSapList().isEmpty();
                if (!goodsIsEmpty) {
                    curCash.setMs2(membership);
                    setUpData();
                    return;
                }

                memberLogin(membership, true);

            }
        }

    }

    /**
     * A preset box is saved when it loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            saveSpByView(v);
        }

    }

    private void saveSpByView(View v) {

        // Maps each preset box id to its AppBaseData setter.
        switch (v.getId()) {
            case R.id.ed_lj_1:
                AppBaseData.getInstance().setSp_ed_lj_1(ed_lj_1.getText().toString());
                break;
            case R.id.ed_lj_2:
                AppBaseData.getInstance().setSp_ed_lj_2(ed_lj_2.getText().toString());
                break;
            case R.id.ed_lj_3:
                AppBaseData.getInstance().setSp_ed_lj_3(ed_lj_3.getText().toString());
                break;
            case R.id.ed_lj_4:
                AppBaseData.getInstance().setSp_ed_lj_4(ed_lj_4.getText().toString());
                break;
            case R.id.ed_zk_1:
                AppBaseData.getInstance().setSp_ed_zk_1(ed_zk_1.getText().toString());
                break;
            case R.id.ed_zk_2:
                AppBaseData.getInstance().setSp_ed_zk_2(ed_zk_2.getText().toString());
                break;
            case R.id.ed_zk_3:
                AppBaseData.getInstance().setSp_ed_zk_3(ed_zk_3.getText().toString());
                break;
            case R.id.ed_zk_4:
                AppBaseData.getInstance().setSp_ed_zk_4(ed_zk_4.getText().toString());
                break;
        }
    }

    public void jhtgSkuPay(JhtgEventBean jhtgEventBean) {
        // Uses the payment helper as an earlier payment left it. If the coupon write-off or the
        // payment add fails, the successful vouchers are refunded and removed from the cart.
        GoodsAndCashCenter.i().jhtgSkuPay(curCash, jhtgEventBean, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ctrlResult) {
                LogUtil.I("后置核销商品券完成");
                aggPayUtil.setWeakReference(weakReference);
                aggPayUtil.setM(curCash);
                aggPayUtil.addPaymentByJhtgEventBean(jhtgEventBean, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> ctrlResult) {
                        setUpData();
                        // The loading message is hidden only when something is still unpaid.
                        if (MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                                MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(),
                                        curCash.getJhtgDiscountAmount())) != 0) {
                            getWeakReference().hideLoadingMsg();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                        LogUtil.E("聚合团购商品券核销添加支付方式报错，回撤。");
                        cancelJHTGWhenError(jhtgEventBean);
                        getWeakReference().hideLoadingMsg();
                    }
                });
            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult) {
                LogUtil.E("聚合团购商品券核销报错，回撤。");
                cancelJHTGWhenError(jhtgEventBean);
                getWeakReference().hideLoadingMsg();
            }
        });
    }

    private void cancelJHTGWhenError(JhtgEventBean jhtgEventBean) {
        // Refunds the successful vouchers first, then removes them from the cart and redraws. A
        // failed refund is only logged.
        JHTGPayUtils.refundJHTGByVoucherList(null, getWeakReference(), jhtgEventBean.getSuccessVoucherList(),
                new CtrlTask.ICtrlResp<List<Pair<Boolean, VoucherItemData>>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Pair<Boolean, VoucherItemData>>> ctrlResult1) {
                        LogUtil.I("券撤销结果：" + Arrays.toString(ctrlResult1.getData().toArray()));

                        GoodsAndCashCenter.i().cancelCurCashVoucher(curCash, jhtgEventBean, new CtrlTask.ICtrlResp<ErrReporter>() {
                            @Override
                            public void onSuccess(CtrlResult<ErrReporter> ctrlResult1) {
                                ErrReporter reporter = ctrlResult1.getData();
                                LogUtil.I("购物车团购券已撤销");
                                setUpData();
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult1) {
                                LogUtil.I("购物车团购券撤销出错：" + ctrlResult1.getRespMsg());
                            }
                        });
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Pair<Boolean, VoucherItemData>>> ctrlResult1) {
                        LogUtil.E("券撤销失败：" + Arrays.toString(jhtgEventBean.getSuccessVoucherList().toArray()));
                    }
                });
    }

    public void printReckon() {



    }

    public void updateKeyParams() {


    }

    public void useBoxPrice(boolean use) {

        // Applies or removes box prices, then shows the total, with a minus sign in refund mode,
        // and redraws.
        GoodsAndCashCenter.i().useBoxPrice(curCash, use, new CtrlTask.ICtrlResp<ErrReporter>() {
            @Override
            public void onSuccess(CtrlResult<ErrReporter> ctrlResult) {



                if (isRefundMode) {

                    textViewTotal.setText("-" + curCash.getTotalPrice());
                }else{

                    textViewTotal.setText("" + curCash.getTotalPrice());
                }
                setUpData();

            }

            @Override
            public void onFailOrCancel(CtrlResult<ErrReporter> ctrlResult) {

            }
        });

    }
}
