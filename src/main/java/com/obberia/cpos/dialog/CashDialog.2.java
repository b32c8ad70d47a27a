package com.obberia.cpos.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.CashAdapter;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.adapter.SpinnerArrayCashAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.KeyEventUtil;
import com.obberia.cpos.util.PYPUtil;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.PosSaleTemp;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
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
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.TrainingModeUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 收银对话框 支付界面
 */
public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener {

    private Button okBtn;
    private TextView cashbillShow;
    private CheckBox cb_enable_pack, cb_enable_take_out, cb_enable_tang; //标签，是否启用打包，外卖，堂食
    private CheckBox textViewMLBtn;

    private List<Payment> payments;
    private CashAdapter cashAdapter;
    private ConfigBean configBean = BaseUtil.getSaleConfig();
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    private WeakReference<PosMainActivity> weakReference;
    private CashierPayListAdapter payAdapter;
    private TagFlowLayout list_pay;
    private FtrAggPayUtil aggPayUtil;
    private TextView unpaidView, tv_zero, tv_add_guider, tv_add_index_name, tv_add_index, tv_add_memo;//未收按钮
    private TextView lingQianView;//零钱按钮
    private TextView receiveView;//实收按钮
    private TextView zhaoling;
    private Button btn_all_to_store, btn_change_change;
    private Spinner spinner_decimals, spinner_to_print, spinner_to_store;
    private RelativeLayout rl_settings, rl_quick_zdzk;
    private LinearLayout ll_index, ll_memo, ll_guide, ll_change, ll_show_tang, applyView;
    private ImageView textView_settings, textView_close_settings;
    GridView gridView;
    private Button mFavBtn, mDscBtn, mOpenCashboxView,mianDanBtn;
    private TextView cashNumber, textViewPayment, textViewDate, textViewTotal, textView_cash_expend_total, amtEditText,
            discountView, molingView;
    private TextView tv_input_to_store,tv_guide;
    private TextView tv_member_name, tv_member_phone, tv_member_money, tv_member_jifen, tv_member_login;
    private ImageView image_switch_open_box, image_switch_open_change, image_switch_gj, image_switch_show_index,
            image_switch_show_guider, image_switch_show_memo, image_switch_show_audio, image_switch_show_audio_money,imgLogout;
    private AppCompatTextView tvPrint, tvNotPrint, tv_pack, tv_take_out, tv_tang;
    private EditText ed_zk_1, ed_zk_2, ed_zk_3, ed_zk_4, ed_lj_1, ed_lj_2, ed_lj_3, ed_lj_4;
    private View tv_custom_index, view_line1, tv_show_index, view_line2, view_title;

    private StringBuilder numVector = new StringBuilder();
    private boolean isRefundMode = false;
    private Payment curSelectedPayment;
    private HaveChooseCashingMessage curCash;

    private String memberToken;//会员储值支付防重标志
    private String jfToken;//积分支付防重标志
    private HashMap<String, Integer> voucherMap = new HashMap<>();

    /**
     * 断电恢复的流水
     */
    private PosSaleTemp mPosSaleTemp;

    private int mPositionChangeZero, mPositionChangeToStore;

    private double mToStore;

    private boolean mBooleanShowTang;

    private KeyEventUtil keyEventUtil = new KeyEventUtil(getContext());

    public interface StoreCallback {
        void onFailOrCancel(String msg);

        void onSuccess();

        void onSuccessNoMember();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cash_new);

        // hsj需求
        if (FlavorUtil.isHSJ()) {
            // For HSJ, the DisCoupon option for "hsj" set to "YES" turns the send-ZQ flag on by
            // default.
            PosOpt opt = CashierFunc.newInstance().selectPosOpt("DisCoupon", "hsj");
            if (opt != null) {
                String value = opt.getValue();
                if (!BaseUtil.isNull(value) && "YES".equals(value))
                    curCash.setSendZQ(true); // 收银界面，默认赠券按钮状态，若参数为YES，则设置默认为true
            }
        }

        startTimer();
        cashbillShow = (TextView) findViewById(R.id.textView_cash_bill);
        cashbillShow.setText(getContext().getString(R.string.bill_number) + "：");
        tv_zero = (TextView) findViewById(R.id.zero_store);
        tv_zero.setText(getContext().getString(R.string.zero_dump) + "：");
        zhaoling = (TextView) findViewById(R.id.textView_cash_change);
        zhaoling.setText(getContext().getString(R.string.odd_change) + "：");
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
        refreshImgBtnStatus(image_switch_open_box, AppBaseData.getInstance().isSp_cashbox());

        image_switch_open_change = (ImageView) findViewById(R.id.image_switch_open_change);
        image_switch_open_change.setOnClickListener(this);
        mPositionChangeZero = configBean.getChangeZero();
        // The change switch shows as on when changeZero is 0, the same value the OK handler uses
        // to decide on the change confirmation.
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
        // HSJ hides manual rounding and the quick discount block.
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
            // In HSJ the discount button is shown, and the reduce button is resized to dp_145 to
            // share the row.
            ViewGroup.LayoutParams layoutParams = mFavBtn.getLayoutParams();
            layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_145);
            mFavBtn.setLayoutParams(layoutParams);
        } else {
            mDscBtn.setVisibility(View.GONE);
        }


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

        // Refund mode is taken from the goods adapter of the cash desk. isRefundMode then disables
        // backspace and clear and skips the change confirmation.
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


        // The payment list adapter is built on curCash's payment list. Cancel on an item goes to
        // clickX and query goes to queryPay.
        payAdapter = new CashierPayListAdapter(curCash.getSapList());
        payAdapter.setCancelOnclick(new CashierPayListAdapter.cancelOnclick() {
            @Override
            public void onCancelClick(SalesAndPayment sp, int position) {
                clickX(sp, position);
            }

            @Override
            public void onQueryCLick(SalesAndPayment sp, int position) {
                queryPay(sp, position);
            }
        });

        list_pay.setAdapter(payAdapter);

        // Touching the amount field only moves focus to it. Returning true consumes the event, so
        // the field's own touch handling never runs.
        amtEditText.setOnTouchListener((v, event) -> {
            amtEditText.requestFocus();
            return true;
        });

        cashAdapter = new CashAdapter();
        gridView.setAdapter(cashAdapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            //训练模式
            if (TrainingModeUtils.getInstance().isTrainingMode() && !PosPayment.isCash(payments.get(position).getPayment_code())) {

                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.show();
                messageDialog.setMessage("当前是\"练习模式\"，只支持现金!");
                return;
            }
            //#判断该比订单中有没有其他支付，有就不让CIT
            if (PosPayment.isCIT(payments.get(position).getPayment_code())) {
                if (curCash.getSapList().size() > 0) {
                    DialogShowManager.show(getContext().getString(R.string.combination_payment_not_cit), getContext());
                    return;
                }
                //#判断全款是否支付，再考虑cit的支付方式
                String remainingText = String.valueOf(MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount()));
                // The amount is parsed once on its own so a non-numeric entry shows money_fail
                // instead of throwing at the comparison below.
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
            // numVector holds keypad input typed before a payment was chosen. It must be read
            // here, before it is cleared below. An empty or unparsable buffer counts as 0.
            double curInputNumber;
            try {
                curInputNumber = Double.parseDouble(numVector.toString());
            } catch (Exception e) {
                LogUtil.w("无效数据", e);
                curInputNumber = 0d;
            }

            cashAdapter.setChoose(position);
            numVector.setLength(0);
            curSelectedPayment = payments.get(position);

            changePaymentInfo();

            // 按支付方式抹零
            molingByPayment();


            //现金且支持找零
            if (PosPayment.isCash(curSelectedPayment.getPayment_code()) && curSelectedPayment.getTo_change() == 1) {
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

                // For other payments a typed amount is used only when it is smaller than the
                // current amount, which makes it a partial payment shown as both unpaid and
                // entered. For example, with 50 due, typing 20 gives 20, while typing 80 is
                // ignored.
                if (curInputNumber != 0 && curInputNumber < curInputAmount) {
                    unpaidView.setText(curInputNumber + "");
                    amtEditText.setText(curInputNumber + "");

                    //金额透传
                    PYPUtil.getInstance().nfcTransfer(Double.parseDouble(amtEditText.getText().toString()));
                }
            }

        });


        closeView.setOnClickListener(v -> closeAndVoid());

        mFavBtn.setOnClickListener(v -> popFavor());

        mDscBtn.setOnClickListener(v -> popDiscount());

        okBtn.setOnClickListener(v -> {
            LogUtil.I("点击确定");
            //阻止快速重复点击
            if (ButtonUtils.isFastDoubleClick(R.id.btn_guqing_br)) {
                LogUtil.I("fast click");
                return;
            }
            // The button stays disabled while this handler runs. Every early return below
            // re-enables it. Paths that call startPay re-enable it right after the call, and the
            // store-first path re-enables it inside its callbacks.
            okBtn.setEnabled(false);

            // 支付方式为空，不让支付
            if (curSelectedPayment == null) {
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
                AppHandler.showUIToast(getContext().getString(R.string.please_input_normal_price));
                okBtn.setEnabled(true);
                return;
            }
            //#判断金额是否有效
            try {
                Double.parseDouble(amtEditText.getText().toString());

            } catch (Exception e) {

                DialogShowManager.show(getContext().getString(R.string.money_fail), getContext());
                okBtn.setEnabled(true);
                return;
            }

            LogUtil.D("当前交易模式 : " + curCash.getRetreatMode());
            // CIT is handled apart from the normal pay flow. HSJ goes through citEnterMem.
            // Otherwise a member is required, so with no member a lookup runs first and citPay is
            // called from its callback. The button is re-enabled right away without waiting for
            // either.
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
                DialogShowManager.show("网络连接异常,请检查网络", getContext());
                okBtn.setEnabled(true);
                return;
            }
            if (PosPayment.isCash(curSelectedPayment.getPayment_code())) {
                double curInputCash = Double.parseDouble(amtEditText.getText().toString());
                double totalPrice = Double.parseDouble(unpaidView.getText().toString());
                // 收款金额大于未收金额时，找零金额超过上限给出提示
                if (curCash.getRetreatMode()==0&& curInputCash > totalPrice) {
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
                        showTipDialog(curInputCash, curChangeAmount);//提示确认找零
                    } else {
                        /**
                         * 先存值 再找零
                         */
                        if (mToStore > 0) {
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

                                    // The stored amount is taken off the tendered cash before
                                    // paying. For example, tendered 100 with mToStore 3.5 passes
                                    // 96.5 to startPay. The no-member callback below passes the
                                    // full tendered amount instead.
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
                // A true result from checkMoney means the amount failed, and the button is
                // restored without paying.
                if (checkMoney()) { //如果此时checkMoney有异常错，则按钮恢复可点击状态。
                    okBtn.setEnabled(true);
                } else {

                    // When getCustomPayMoney() is 0, a payment whose code contains "ZDY" opens the
                    // custom dialog instead of paying.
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


        btnTen.setOnClickListener(v -> inputAmt("10"));

        btnSeven.setOnClickListener(v -> inputAmt("7"));

        btnEight.setOnClickListener(v -> inputAmt("8"));

        btnNine.setOnClickListener(v -> inputAmt("9"));

        // Backspace does nothing in refund mode or when CIT is selected. It drops the last typed
        // character. The pass-through amount becomes 0 when the buffer empties, or else the parsed
        // buffer, so "12.5" goes to "12." and sends 12.0.
        btnCancel.setOnClickListener(v -> {
            if (isRefundMode || PosPayment.isCIT(curSelectedPayment.getPayment_code()))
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
            amtEditText.setText(numVector.toString());

            /* 清空是  重置 */
            changeAndStoreDefault();
            refreshChangeAndStore();
        });

        btnTwenty.setOnClickListener(v -> inputAmt("20"));

        btnFour.setOnClickListener(v -> inputAmt("4"));

        btnFive.setOnClickListener(v -> inputAmt("5"));

        btnSix.setOnClickListener(v -> inputAmt("6"));

        // Clear is blocked in refund mode. It empties the buffer and passes an empty string to
        // inputAmt, then resets change and store like backspace does.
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
            // The cash drawer opens only after the employee permission check passes. The record
            // insert and the drawer printout then run in a background CtrlTask.
            AuthUtil.checkLoginEmpPermission(108, getContext(), () -> {
                DeviceManager.getManager().cashBox();
                new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        CashierFunc.newInstance().insertDelErrDataOpenBox(curCash.getBillCode(), curCash.getMs(), curCash.getTable_id() + "", curCash.getRetreatMode());
                        PrinterUtil.openBoxPrinter(false, MyResManager.getInstance().theCashingMessage);
                        return null;
                    }
                }).exec();
            });
        });

        // 是否显示堂食、打包、外卖
        mBooleanShowTang = !FlavorUtil.isHSJ() && MyResManager.getInstance().appMode != 1 && curCash.getRetreatMode() != 1;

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

            // The tabs start unselected even when the matching checkboxes were restored as checked
            // above.
            tv_take_out.setSelected(false);
            tv_pack.setSelected(false);
            tv_tang.setSelected(false);
        }

        // hsj 单独处理
        if (FlavorUtil.isHSJ())
            hsjInit();

        // This fills payments, which the grid click handler indexes by position.
        loadPayment();//加载支付方式

        checkMemCouponTip();

        // 新订单生成流水号
        if (mPosSaleTemp == null && (curCash.getTable_id() <= 0 || curCash.getRetreatMode() == 1) && BaseUtil.isNull(curCash.getBillCode())) {
            String flowSN = BaseUtil.genarateTradeBillCode();
            LogUtil.I("流水号：" + flowSN);
            curCash.setBillCode(flowSN);
        }
        /**
         * 防重标志：断电恢复时沿用原标志，否则每次付款生成带随机数的新标志
         */
        if (this.mPosSaleTemp != null) {
            memberToken = this.mPosSaleTemp.getMemberToken();
            LogUtil.I("断电流水恢复，会员储值支付防重标志：" + memberToken);
            jfToken = this.mPosSaleTemp.getJfToken();
            LogUtil.I("断电流水恢复，积分支付防重标志：" + jfToken);
        } else {
            // Each token is the tenant id (or branch code for jfToken) + bill code + a random int
            // in 0..9999. For example, tenant "T1", bill "B100" and random 42 give "T1B10042". The
            // token embeds the bill code, so this must run after the bill code is generated above.
            memberToken = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000);
            LogUtil.I("会员储值支付防重标志：" + memberToken);
            // 积分支付防重标志
            jfToken = AppBaseData.getInstance().getBranchCode() + curCash.getBillCode() + (int) (Math.random() * 10000);
            LogUtil.I("积分支付防重标志：" + jfToken);
        }

        // This runs after the bill code and both tokens are set.
        onPayStart();

        scannerOption();


        applyView = (LinearLayout) findViewById(R.id.pay_apply);
        // HSJ hides the apply view but still reserves its space.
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


        // The change-to-store option is read from AppBaseData. Each new choice is written back and
        // resets the change/store split.
        mPositionChangeToStore = AppBaseData.getInstance().getSp_change_to_store();
        spinner_to_store.setAdapter(new SpinnerArrayCashAdapter(getContext(), getWeakReference().getResources().getStringArray(R.array.change_to_store)));
        spinner_to_store.setSelection(mPositionChangeToStore, true);
        // 找零转储值
        spinner_to_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        // The saved "to_print" choice wins. With none saved, the default is 0 when printReckon is
        // set and 2 otherwise. Position 0 selects the print tab, 2 selects the no-print tab, and 1
        // selects neither.
        int print = SharedPreferencesUtil.getInt(getWeakReference(), "to_print", printReckon ? 0 : 2);

        spinner_to_print.setAdapter(new SpinnerArrayCashAdapter(getContext(), getWeakReference().getResources().getStringArray(R.array.to_print)));
        spinner_to_print.setSelection(print, true);
        spinner_to_print.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //存放spinner的选择值
                SharedPreferencesUtil.putInt(getWeakReference(), "to_print", position);
                // The spinner choice is saved and mirrored onto the two tabs with the same 0/2/1
                // mapping used at startup.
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

        // The tab clicks set the spinner and save the same value, keeping tabs, spinner and
        // preference in step.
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

        // The initial tab state repeats the listener mapping because the listener may not run for
        // the restored selection.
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

        // popStyle 1 uses the white tab background; any other value uses the default one.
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

        // These refreshes run last, after every view is bound and the payment list and tokens are
        // set.
        refreshUI();
        refreshGuiderInfo();
        refreshMemoInfo();
        refreshIndexInfo();
    }


}
