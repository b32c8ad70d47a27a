/*
 * Drives a keypad payment dialog for three modes chosen by `type`: electronic gift card (0),
 * member points (1) and face-value card (2). One shared `stringBuilder` collects every input
 * source: on-screen digits, hardware or scanner keys, NFC, the card reader and a hidden scan
 * field. `changeShowEdit` renders that buffer into the code field or the password field. In member
 * mode an 11-character entry, a scan or a reader callback runs `queryMem`, and the chosen member
 * flows through `setMInfo` into `updateMember`, which fills the rate, the deductible amount and
 * the min/max point limits. Callers must set the pay type, the cashing message and any logged-in
 * member before `show()`, and attach click handlers only after it.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.TenantConfig;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

import java.math.RoundingMode;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * 会员积分 / 电子礼品卡 / 面值卡支付Dialog
 */
public class JFPayDialog extends BaseDialog {
    /**
     * Code field shared by every mode. It shows the card number, phone or coupon code, and
     * `getCardCode` reads its trimmed text back.
     */
    private EditText memInfoView;
    private TextView rateView;
    private TextView canUsePoint;
    private TextView feeView;
    private TextView keyCardCodeView;
    private TextView keyCodePointView;
    private TextView keyRateView;
    private TextView keyPointView;
    private TextView keyFeeView;
    private TextView tvPWD;

    private TextView key_fee_jf_point;
    private TextView key_rate_jf_point;
    private TextView key_used_jf_point;

    private TextView key_used_jf_max;
    private TextView value_used_jf_max; //此单最高可用积分
    private TextView key_used_jf_min;
    private TextView value_used_jf_min; //此单最低可用积分

    private EditText pwd;

    private TextView titleView;
    private Button btnOk;
    /**
     * Points-to-money rate taken from the member grade's score usage. `setRateText` divides
     * remaining points by it to get the deductible amount, and `updateMember` multiplies by it to
     * turn a price percentage into points.
     */
    private double score;
    /**
     * The member's remaining points. It is zeroed, together with `score`, when the member-mode
     * buffer is emptied.
     */
    private double remainScore;
    private long vipId;
    /**
     * Amount supplied by the caller. `setMInfo` lowers it when a member recalculation makes the
     * order cheaper than this value.
     */
    private double mAmt;
    private TextView tvFaceMember;
    private HaveChooseCashingMessage chooseCashingMessage;
    private PosMainActivity posMainActivity;
    /**
     * Duplicate-payment token for face-value card mode, built once in `onCreate` and read through
     * `getMzkToken`.
     */
    private String mzkToken;
    /**
     * Single input buffer behind both the code field and the password field. It is cleared
     * whenever the password field gains focus, so the password is typed from an empty buffer.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private ScannerUtil scannerUtil = new ScannerUtil();

    /**
     * 仅允许扫码查询会员的提示
     */
    private TextView tv_hide_keyboard;
    /**
     * 是否屏蔽键盘输入(仅允许扫码)
     */
    private boolean mHideKeyboard;

     /**
     * 当前登录会员信息
     */
    private Membership loginedMem;

    /**
     * 支付方式
     * 0 电子礼品卡
     * 1 会员
     * 2 面值卡
     */
    private int type;
    /**
     * Scan button container. It is only assigned in `onCreate`, so `setScanOnClick` must run after
     * the dialog has been shown.
     */
    private LinearLayout scanLayout;

    public void setPosMainActivity(PosMainActivity posMainActivity) {
        this.posMainActivity = posMainActivity;
    }

    public void setChooseCashingMessage(HaveChooseCashingMessage chooseCashingMessage) {
        this.chooseCashingMessage = chooseCashingMessage;
    }

    public JFPayDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public JFPayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `type` is read here and throughout `onCreate`, so `setPayType` has to be called before
        // `show()`. For modes other than face-value card, this window flag keeps the soft keyboard
        // from attaching, and entry goes through the dialog's own keypad.
        if (this.type != 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        setContentView(R.layout.layout_pay_jf);
        titleView = findViewById(R.id.textView_title_jf);
        keyCardCodeView = findViewById(R.id.key_memcard_jf);
        keyRateView = findViewById(R.id.key_rate_jf);
        keyPointView = findViewById(R.id.key_used_jf);
        keyFeeView = findViewById(R.id.key_fee_jf);
        EditText cardHideInput = findViewById(R.id.card_no_jf_hide);
        memInfoView = findViewById(R.id.card_code_jf);
        rateView = findViewById(R.id.value_rate_jf);
        canUsePoint = findViewById(R.id.value_used_jf);
        key_fee_jf_point = findViewById(R.id.key_fee_jf_point);
        key_rate_jf_point = findViewById(R.id.key_rate_jf_point);
        key_used_jf_point = findViewById(R.id.key_used_jf_point);
        keyCodePointView = findViewById(R.id.key_memcard_jf_point);
        feeView = findViewById(R.id.value_fee_jf);
        tvPWD = findViewById(R.id.key_memcard_pwd);
        key_memcard_pwd_point = findViewById(R.id.key_memcard_pwd_point);
        scanLayout = findViewById(R.id.scan_layout);
        tvFaceMember = findViewById(R.id.textView_member_face);
        tv_hide_keyboard = findViewById(R.id.tv_hide_keyboard);
        key_used_jf_max = findViewById(R.id.key_used_jf_max);
        key_used_jf_min = findViewById(R.id.key_used_jf_min);
        value_used_jf_max = findViewById(R.id.value_used_jf_max);
        value_used_jf_min = findViewById(R.id.value_used_jf_min);

        // The HSJ flavor hides the whole rate, points and deductible block in every mode.
        if (FlavorUtil.isHSJ()) {
            keyRateView.setVisibility(View.GONE);
            keyPointView.setVisibility(View.GONE);
            keyFeeView.setVisibility(View.GONE);
            rateView.setVisibility(View.GONE);
            canUsePoint.setVisibility(View.GONE);
            feeView.setVisibility(View.GONE);

            key_fee_jf_point.setVisibility(View.GONE);
            key_rate_jf_point.setVisibility(View.GONE);
            key_used_jf_point.setVisibility(View.GONE);
        }

        // The scan shortcut appears only in member mode, with the Cpos resource set, on the listed
        // Sunmi mini models.
        if (MyResManager.getInstance().isCpos()
                && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini())
                && type == 1) {
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }

        // The face-lookup link appears only in member mode when the IoT layer reports success and
        // face capture is not already open.
        if (IotUtil.getInstance().isSuccess() && type == 1) {
            if (IotUtil.getInstance().isOpenGetFace()) {
                tvFaceMember.setVisibility(View.GONE);
            } else {
                tvFaceMember.setVisibility(View.VISIBLE);
            }
        } else {
            tvFaceMember.setVisibility(View.GONE);
        }

        pwd = findViewById(R.id.card_code_pwd);
        // Resetting the buffer on focus means digits typed earlier for the card code do not leak
        // into the password.
        pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stringBuilder.setLength(0);
                }
            }
        });
        // The HSJ flavor hides the password row regardless of mode. Member mode does the opposite
        // below and hides it for every other flavor.
        if (FlavorUtil.isHSJ()) {
            pwd.setVisibility(View.GONE);
            tvPWD.setVisibility(View.GONE);
            key_memcard_pwd_point.setVisibility(View.GONE);
        }
        Button btnCancel = findViewById(R.id.btn_guqing_cancel);
        Button btnPoint = findViewById(R.id.btn_guqing_point);
        // The point key is repurposed as a clear-all key (see its listener below).
        btnPoint.setText("X");
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_br);
        // `btnOk` is only assigned here, so `setOkOnClick` and `setBtnEnble` depend on the dialog
        // having been shown first.
        setOkView(btnOk);
        Button btn0 = findViewById(R.id.btn_guqing_zero);
        Button btn1 = findViewById(R.id.btn_guqing_one);
        Button btn2 = findViewById(R.id.btn_guqing_two);
        Button btn3 = findViewById(R.id.btn_guqing_three);
        Button btn4 = findViewById(R.id.btn_guqing_four);
        Button btn5 = findViewById(R.id.btn_guqing_five);
        Button btn6 = findViewById(R.id.btn_guqing_six);
        Button btn7 = findViewById(R.id.btn_guqing_senven);
        Button btn8 = findViewById(R.id.btn_guqing_eight);
        Button btn9 = findViewById(R.id.btn_guqing_nine);
        btn0.setOnClickListener(view -> changeShowEdit(0, memInfoView));
        btn1.setOnClickListener(view -> changeShowEdit(1, memInfoView));
        btn2.setOnClickListener(view -> changeShowEdit(2, memInfoView));
        btn3.setOnClickListener(view -> changeShowEdit(3, memInfoView));
        btn4.setOnClickListener(view -> changeShowEdit(4, memInfoView));
        btn5.setOnClickListener(view -> changeShowEdit(5, memInfoView));
        btn6.setOnClickListener(view -> changeShowEdit(6, memInfoView));
        btn7.setOnClickListener(view -> changeShowEdit(7, memInfoView));
        btn8.setOnClickListener(view -> changeShowEdit(8, memInfoView));
        btn9.setOnClickListener(view -> changeShowEdit(9, memInfoView));
        // Gift card mode keeps only the coupon-code row and title.
        if (type == 0) {
            titleView.setText(getContext().getString(R.string.card_verification));
            keyCardCodeView.setText(getContext().getString(R.string.coupon_code));
            keyFeeView.setVisibility(View.GONE);
            keyPointView.setVisibility(View.GONE);
            keyRateView.setVisibility(View.GONE);
            rateView.setVisibility(View.GONE);
            canUsePoint.setVisibility(View.GONE);
            feeView.setVisibility(View.GONE);
            pwd.setVisibility(View.GONE);
            tvPWD.setVisibility(View.GONE);
            key_fee_jf_point.setVisibility(View.GONE);
            key_memcard_pwd_point.setVisibility(View.GONE);
            key_rate_jf_point.setVisibility(View.GONE);
            key_used_jf_point.setVisibility(View.GONE);
            keyCodePointView.setVisibility(View.GONE);
        } else if (type == 2) {
            titleView.setText(getContext().getString(R.string.face_card_payment));
            keyCardCodeView.setText(getContext().getString(R.string.face_card_payment_code));
            keyFeeView.setVisibility(View.GONE);
            keyPointView.setVisibility(View.GONE);
            keyRateView.setVisibility(View.GONE);
            rateView.setVisibility(View.GONE);
            canUsePoint.setVisibility(View.GONE);
            feeView.setVisibility(View.GONE);
            pwd.setVisibility(View.GONE);
            tvPWD.setVisibility(View.GONE);
            key_fee_jf_point.setVisibility(View.GONE);
            key_memcard_pwd_point.setVisibility(View.GONE);
            key_rate_jf_point.setVisibility(View.GONE);
            key_used_jf_point.setVisibility(View.GONE);
            keyCodePointView.setVisibility(View.GONE);
            searchCard();
            // Needs `chooseCashingMessage` set beforehand for the bill code. The random suffix is
            // an int from 0 to 9999 appended after tenant id and bill code.
            mzkToken = AppBaseData.getInstance().getTenantId() + chooseCashingMessage.getBillCode() + (int) (Math.random() * 10000);
            LogUtil.I("面值卡支付防重标志:" + mzkToken);
        } else if (type == 1) {
            if (!FlavorUtil.isHSJ()) {
                pwd.setVisibility(View.GONE);
                tvPWD.setVisibility(View.GONE);
                key_memcard_pwd_point.setVisibility(View.GONE);
            }
            // A member set through `setLoginedMem` before `show()` pre-fills the field with the
            // card number, or the phone when no card number exists. The same text is appended to
            // the buffer so further keys extend it.
            if (loginedMem != null) {
                vipId = loginedMem.getId();
                remainScore = loginedMem.getRemaining_points();
                String result;
                if (BaseUtil.isNull(loginedMem.getCardNo())) {
                    result = loginedMem.getPhone();
                } else {
                    result = loginedMem.getCardNo();
                }
                if (result == null) {
                    result = "";
                }
                memInfoView.setText(result);
                stringBuilder.append(result);

                score = loginedMem.getMg().getScoreUsage();
            }

            // In member mode the card reader also runs, so a swiped member card lands in the code
            // field.
            searchCard();
        }
        btnCancel.setOnClickListener(v -> {
            // On cancel the HSJ flavor recalculates the received amounts on the cashing message
            // before closing.
            if (FlavorUtil.isHSJ()) {
                BaseUtil.caculateReceive(chooseCashingMessage);
            }

            dismiss();
        });
        btnClear.setOnClickListener(v -> {
            // Backspace: drops the last buffered character, then re-renders. Appending the empty
            // string leaves the length unchanged, so an emptied member buffer still triggers the
            // reset branch.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            changeShowEdit("", memInfoView);
        });
        btnPoint.setOnClickListener(v -> {
            // Clears the whole buffer. In member mode this also wipes the rate fields and zeroes
            // `score` and `remainScore`.
            stringBuilder.setLength(0);
            changeShowEdit("", memInfoView);
        });
        // Hidden field for devices that type a scanned code followed by Enter. On Enter down it
        // moves the trimmed text into the visible field and empties both the hidden field and the
        // buffer. Only member mode queries the code. The event is consumed so Enter goes no
        // further.
        cardHideInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String code = cardHideInput.getText().toString().trim();
                LogUtil.I("mem cardCode:" + code);
                memInfoView.setText(code);
                cardHideInput.setText("");
                stringBuilder.setLength(0);
                if (type == 1) {
                    queryMem(code);
                }
                return true;
            }
            return false;
        });

        tv_hide_keyboard.setVisibility(View.GONE);
        // Scan-only mode: the tenant config `search_member_only_scan` set to "true" blocks keypad
        // entry in member mode. When the config row is missing, typing is allowed.
        if (!FlavorUtil.isHSJ()) {
            TenantConfig config = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
            if (config == null) {
                mHideKeyboard = false;
            } else {
                mHideKeyboard = "true".equals(config.getValue()) && type == 1;
                tv_hide_keyboard.setVisibility(mHideKeyboard ? View.VISIBLE : View.GONE);
            }
        }
        // NFC reads from the host activity are routed into the same buffer. The callback is
        // removed again in `dismiss`.
        if (posMainActivity != null) {
            posMainActivity.setNfcCallBack(new PosMainActivity.NfcCallBack() {
                @Override
                public void strCallBack(String str) {
                    changeShowEdit(str, memInfoView);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the callback stops the activity from pushing NFC data into a dialog that is no
        // longer shown.
        if (posMainActivity != null) {
            posMainActivity.setNfcCallBack(null);
        }
    }

    //获取面值卡防重标志
    public String getMzkToken() {
        return mzkToken;
    }

    /**
     * 开启读卡
     */
    private void searchCard() {
        // Each non-empty card id is appended to the buffer via `changeShowEdit`. On Landi devices
        // the search restarts itself after both success and failure while the MT3 card status is
        // false, so reading continues until that status changes.
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String cardId) {
                if (!TextUtils.isEmpty(cardId)) {
                    changeShowEdit(cardId, memInfoView);
                }
                if (DeviceUtil.isLandi()) {
                    if (!DeviceManager.getManager().getMt3Card().isStatus()) {
                        searchCard();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.E(msg);
                // Falls back to a generic "tap the card again" message when the reader gives no
                // text.
                AppHandler.showUIToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.please_pay_card_again) : msg);
                if (DeviceUtil.isLandi()) {
                    if (!DeviceManager.getManager().getMt3Card().isStatus()) {
                        searchCard();
                    }
                }
            }
        });
    }

    /**
     * 从外部更新会员及积分信息
     *
     * @param loginMem 会员, 为空时还原显示
     */
    public void updateMember(Membership loginMem) {
        // Stores the member and refreshes the rate display in any mode, but writes the code field
        // and min/max limits only in member mode. Passing null hides and blanks the min/max rows
        // only. The rate, points and amount texts stay as they were.
        loginedMem = loginMem;
        if (loginMem != null) {
            MemGrade memGrade = loginMem.getMg();

            vipId = loginedMem.getId();
            remainScore = loginedMem.getRemaining_points();
            score = memGrade.getScoreUsage();
            setRateText();

            String result;
            if (BaseUtil.isNull(loginedMem.getCardNo())) {
                result = loginedMem.getPhone();
            } else {
                result = loginedMem.getCardNo();
            }
            // Appends to, rather than replaces, the buffer, so text already typed stays in front
            // of the member's card number or phone.
            if (type == 1) {
                memInfoView.setText(result);
                stringBuilder.append(result);
            }

            if (type == 1) {
                Double scorePayMax = memGrade.getScorePayMax(); //最高
                Double scorePayMaxPercent = memGrade.getScorePayMaxPercent(); //最高百分比
                // A fixed maximum wins over a percentage when both are set. For a percentage, the
                // limit in points is price × percent/100 × rate, e.g. price 50, 20 %, rate 100
                // gives 1000. It is shown with two decimals rounded down.
                if (scorePayMax != null || scorePayMaxPercent != null) {
                    key_used_jf_max.setVisibility(View.VISIBLE);
                    value_used_jf_max.setVisibility(View.VISIBLE);
                    // This local `score` shadows the rate field, which is why the rate is
                    // referenced as `this.score`.
                    double score = scorePayMax != null ? scorePayMax :
                            MathUtils.refinedCaculationMulti(chooseCashingMessage.getRealPrice(), scorePayMaxPercent / 100, this.score);

                    value_used_jf_max.setText(MathUtils.number2Dec(score, RoundingMode.DOWN));
                } else {
                    key_used_jf_max.setVisibility(View.GONE);
                    value_used_jf_max.setVisibility(View.GONE);
                    value_used_jf_max.setText("");
                }

                Double scorePayMin = memGrade.getScorePayMin(); //最低
                Double scorePayMinPercent = memGrade.getScorePayMinPercent(); //最低百分比
                // Same rule as the maximum: a fixed minimum takes precedence, otherwise price ×
                // percent/100 × rate, rounded down to two decimals.
                if (scorePayMin != null || scorePayMinPercent != null) {
                    key_used_jf_min.setVisibility(View.VISIBLE);
                    value_used_jf_min.setVisibility(View.VISIBLE);

                    double score = scorePayMin != null ? scorePayMin :
                            MathUtils.refinedCaculationMulti(chooseCashingMessage.getRealPrice(), scorePayMinPercent / 100, this.score);

                    value_used_jf_min.setText(MathUtils.number2Dec(score, RoundingMode.DOWN));
                } else {
                    key_used_jf_min.setVisibility(View.GONE);
                    value_used_jf_min.setVisibility(View.GONE);
                    value_used_jf_min.setText("");
                }
            }
        } else { //还原
            key_used_jf_max.setVisibility(View.GONE);
            value_used_jf_max.setVisibility(View.GONE);
            value_used_jf_max.setText("");
            key_used_jf_min.setVisibility(View.GONE);
            value_used_jf_min.setVisibility(View.GONE);
            value_used_jf_min.setText("");
        }
    }

    public TextView getTvFaceMember() {
        return tvFaceMember;
    }

    /**
     * Attaches the face-lookup click handler. `tvFaceMember` is only assigned in `onCreate`, so
     * this must be called after `show()`.
     */
    public void setTvFaceMember(View.OnClickListener onClickListener) {
        this.tvFaceMember.setOnClickListener(onClickListener);
    }

    public void setLoginedMem(Membership loginedMem) {
        this.loginedMem = loginedMem;
    }

    public Membership getLoginedMem() {
        return loginedMem;
    }

    /**
     * Must be set before `show()`: 0 gift card, 1 member, 2 face-value card.
     */
    public void setPayType(int coupon) {
        this.type = coupon;
    }

    public double getScore() {
        return score;
    }

    public long getVipId() {
        return vipId;
    }

    public double getRemainScore() {
        return remainScore;
    }

    public void setOkOnClick(View.OnClickListener okOnClick) {
        btnOk.setOnClickListener(okOnClick);
    }

    public String getCardCode() {
        return memInfoView.getText().toString().trim();
    }

    /**
     * Returns the MD5 of the trimmed password text. It returns an empty string if the MD5
     * algorithm is unavailable.
     */
    public String getPWD() {
        try {
            return MD5Utils.stringMD5(pwd.getText().toString().trim());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void changeShowEdit(Object code, EditText editText) {
        // Scan-only mode drops every input routed through here, including keypad digits, hardware
        // keys, NFC and card-reader text. The hidden Enter field and `setSunmiScan` do not go
        // through this method.
        if (!FlavorUtil.isHSJ() && mHideKeyboard) {
            return;
        }
        stringBuilder.append(code);
        // While the password has focus the whole buffer is mirrored into it, with the cursor at
        // the end, and no member lookup happens.
        if (pwd.hasFocus()) {
            String value = stringBuilder.toString();
            pwd.setText(value);
            pwd.setSelection(value.length());
        } else {
            if (type == 1) {
                int sl = stringBuilder.length();
                // An empty buffer in member mode clears the displayed rate, points and amount and
                // zeroes `score` and `remainScore`, so the getters report no member points.
                if (sl == 0) {
                    editText.setText(stringBuilder.toString());
                    editText.setSelection(stringBuilder.toString().length());
                    rateView.setText(""); //兑换比例
                    canUsePoint.setText(""); //可用积分
                    feeView.setText(""); //可抵扣金额
                    score = 0;
                    remainScore = 0;
                } else if (sl == 11) {
                    String phone = stringBuilder.toString();
                    editText.setText(phone);
                    editText.setSelection(stringBuilder.toString().length());
                    if (!phone.toLowerCase(Locale.ROOT).startsWith("wx")) {
                        queryMem(phone);
                    }
                } else {
                    editText.setText(stringBuilder.toString());
                    editText.setSelection(stringBuilder.toString().length());
                }
            } else {
                editText.setText(stringBuilder.toString());
                editText.setSelection(stringBuilder.toString().length());
            }
        }
    }

    public void setmAmt(double mAmt) {
        this.mAmt = mAmt;
    }

    public double getmAmt() {
        return mAmt;
    }

    /**
     * Looks up members matching the phone or card text, requesting page 1 with 20 results. A blank
     * code only shows a prompt. A blocking tip dialog stays up until the first response arrives.
     */
    public void queryMem(String code) {
        if (BaseUtil.isNull(code)) {
            AppHandler.showUIToast(getContext().getString(
                    R.string.please_enter_member_phone_card_info));
            return;
        }
        final TipDialog dialog = new TipDialog(getContext());
        dialog.show();
        dialog.setNoneBtnStyle();
        dialog.setContent(getContext().getString(R.string.search_member_info));
        MemberAction.fuzzyQueryVip(code, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
            @Override
            public void onSuccess(CtrlResult<List<Membership>> result) {
                dialog.dismiss();
                List<Membership> memList = result.getData();
                //如果只查到一个会员,自动填充;
                if (memList.size() == 1) {
                    Membership Membership = memList.get(0);
                    setMInfo(Membership);

                } else {

                    MemberChooseDialog chooseDialog = new MemberChooseDialog(getContext());
                    chooseDialog.setMemList(memList);
                    chooseDialog.show();
                    chooseDialog.setOnConfirmCallback(p -> {
                        MemberAction.queryVipById(String.valueOf(p.getId()), null, new CtrlTask.ICtrlResp<Membership>() {
                            @Override
                            public void onSuccess(CtrlResult<Membership> result) {
                                chooseDialog.dismiss();
                                Membership vip = result.getData();
                                setMInfo(vip);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Membership> result) {
                                // A failed detail fetch clears the points display and shows a
                                // failure message, and the chooser closes.
                                setNull();
                                chooseDialog.dismiss();
                                DialogShowManager.show(getContext().getString(R.string.search_member_fail), getContext());
                            }
                        });
                    });
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                // On failure the tip dialog is reused: it shows the server message and gains a
                // confirm button that closes it.
                setNull();
                dialog.setContent(result.getRespMsg());
                dialog.setConfirmStyle();
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                });
            }
        });


    }


    /**
     * Binds the found member to the order by setting it as `ms2` on the cashing message.
     */
    private void setMInfo(Membership Membership) {
        vipId = Membership.getId();
        remainScore = Membership.getRemaining_points();
        chooseCashingMessage.setMs2(Membership);

        LogUtil.D("login mem: " + loginedMem);
        // Repricing happens only for the first member bound while nothing has been received.
        // Setting `loginedMem` afterwards makes later lookups skip this block.
        if (loginedMem == null && chooseCashingMessage.getHaveReceiveAmount() == 0d) {
            //未登录会员且尚未收款时,按会员重新计算应付金额
            double oldPayable = chooseCashingMessage.getRealPrice();
            GoodsAndCashCenter.i().reCaculate(chooseCashingMessage, Membership);
            double newPayable = chooseCashingMessage.getRealPrice();
            LogUtil.I("会员重算后应付金额：" + newPayable);
            if (oldPayable != newPayable) {
                AppHandler.showUIToast(getContext().getString(R.string.original_amount_payable) + "：" + oldPayable
                        + String.format(",%s：", getContext().getString(R.string.current_amount_payable))
                        + newPayable);
                // Caps the caller's amount at the new payable. For example, `mAmt` 100 with a new
                // payable of 90 becomes 90, while `mAmt` 80 with a new payable of 90 stays 80.
                newPayable = mAmt < newPayable ? mAmt : newPayable;
                if (mAmt > newPayable) {
                    mAmt = newPayable;
                }
            }
            LogUtil.I("当前订单已经支付 : " + chooseCashingMessage.getHaveReceiveAmount());
        }
        loginedMem = Membership;
        updateMember(Membership);
    }

    /**
     * Clears only the three displayed texts. `vipId`, `score` and `remainScore` keep their values.
     */
    private void setNull() {
        /**
         * 清空积分显示
         */
        rateView.setText("");
        canUsePoint.setText("");
        feeView.setText("");
    }

    /**
     * The rate label is the raw rate followed by the "points per 1 yuan" text. The deductible
     * amount is remaining points divided by rate to two decimals, e.g. 250 points at rate 100
     * shows 2.50.
     */
    private void setRateText() {
        String rate = score
                + getContext().getString(R.string.jf_di_1_yuan);
        rateView.setText(rate);
        canUsePoint.setText(String.valueOf(remainScore));
        feeView.setText(MathUtils.getFormatNumber2Dec(remainScore / score)
                + getContext().getString(R.string.first_first));
    }

    public void setScanOnClick(View.OnClickListener scanOnClick) {
        this.scanLayout.setOnClickListener(scanOnClick);
    }


    /**
     * Only member mode lets callers toggle the OK button, and only once `onCreate` has assigned
     * it.
     */
    public void setBtnEnble(boolean isEnable) {
        if (type == 1 && btnOk != null) {
            btnOk.setEnabled(isEnable);
        }
    }

    /**
     * 处理扫码结果
     *
     * @param result 扫码内容
     */
    public void setSunmiScan(String result) {
        // A scan result replaces the field text and queries immediately in any mode, without going
        // through the shared buffer or the 11-character rule.
        if (!TextUtils.isEmpty(result)) {
            memInfoView.setText(result);
            queryMem(result);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Keys the scanner helper does not filter are treated as scanner or typed input. On key
        // down the decoded text is appended through `changeShowEdit` and the helper is reset. Both
        // down and up are consumed so focused views never receive them.
        if (!scannerUtil.isFilterKey(keyCode)) {
            if (action == KeyEvent.ACTION_DOWN) {
                scannerUtil.analysisKeyEvent(event);
                changeShowEdit(scannerUtil.getCode(), memInfoView);
                scannerUtil.clear();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DEL)) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                changeShowEdit("", memInfoView);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        // Stops the card reader for the two modes that started it in `onCreate`.
        if (type == 1 || type == 2) {
            DeviceManager.getManager().stopCard();
        }
        super.onStop();
    }

    /**
     * Password-row marker. It is hidden in every mode except the HSJ-free member case and, like
     * the other views, assigned in `onCreate`.
     */
    private TextView key_memcard_pwd_point;
}
