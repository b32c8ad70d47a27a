/*
 * A numeric-entry dialog for the point-of-sale activity, used for quantities, prices, discounts,
 * table numbers, passwords and member-card lookup. On-screen digit keys, hardware key events
 * decoded by ScannerUtil, the hidden card field, the card reader callback and the activity's NFC
 * callback all write into one shared StringBuilder. That buffer usually mirrors the visible
 * EditText, and getters such as getNumber, getContent and getHsjContent read it and then reset
 * both. The mode flags memPay, hideKeyboard and scanGoods must be set before show(), because
 * onCreate reads them to pick the layout and start card search. Setters that touch views need
 * onCreate to have run first, and much of the behaviour depends on the HSJ/SYHSJ flavor and the
 * device model.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.util.IotUtil;
import com.obberia.cpos.util.MatcherUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PosOpt;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.security.MD5Utils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.DoubleUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled either in onCreate, from the inflated layout, or through the public
 * setters, and every input path shares them.
 */
public class CustomDialog extends BaseDialog{
    private PosMainActivity activity;
    private TextView titleView;
    private EditText editTextNumber;
    private Button btnCancel;
    private Button btnClear;
    private TextView btnOk;
    private RelativeLayout backgroundView,infoView;
    private RadioButton discountRadio,reductionRadio;
    private Button storeView;
    private TextView balanceView;
    /**
     * Holds the raw entry that was typed, scanned or read from a card. Key presses re-render the
     * EditText from it. Card reads may show a labelled string in the EditText while this keeps
     * only the bare number.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private TextView changeAbleView;
    /**
     * When true, the integer part is limited to five digits, both by the watcher added in
     * setInputLimit5 and by the checks in changeShowEdit.
     */
    private boolean isInputLimit5 = false;
    /**
     * memPay marks member-payment mode: onCreate then applies the member style and starts card
     * search, and the keypad refuses manual digits in some flavors. isChangeNum allows up to three
     * decimals; isChangePrice allows up to two.
     */
    private boolean memPay = false, isChangeNum = false, isChangePrice = false;
    private RadioGroup radioGroup;
    private Goods goods;
    private Membership membership;
    /**
     * Forced true for the HSJ flavor in onCreate, where it selects the HSJ layouts.
     */
    private boolean isShowKeyBoard = false;
    /**
     * Value of the "VipCZKByManul" POS option. When it is "0" in member-pay mode, the on-screen
     * digit keys add nothing.
     */
    private String vipByManul;
    /**
     * Delay in milliseconds for the card-swipe timeout. It stays -1 when the "VIPOverTime" option
     * is missing or unparsable, and any value of zero or less disables the timer.
     */
    private Long mVIPOverTime = -1L;
    /**
     * Read from the "cz_info" preference, default true. It decides the OK button label and how
     * isPay decides.
     */
    private boolean mCzInfo;
    private LinearLayout scanLayout;
    private TextView message,tvFaceMember;
    private RelativeLayout messageInfo;

    /**
     * Only looked up in the non-HSJ layout, so it stays null on the HSJ path.
     */
    private TextView tv_hide_keyboard;
    private boolean hideKeyboard = false;
    /**
     * Set by the caller while a member lookup is running, so that a card read in hideKeyboard mode
     * does not trigger a second OK click.
     */
    private boolean isQueryingMember = false;

    public boolean isQueryingMember() {
        return isQueryingMember;
    }

    public void setQueryingMember(boolean queryingMember) {
        isQueryingMember = queryingMember;
    }

    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }
    public boolean isHideKeyboard() {
        return hideKeyboard;
    }

    public void setScanGoods(boolean scanGoods) {
        this.scanGoods = scanGoods;
    }

    /**
     * When true, a code entered into the hidden card field is copied into the visible field as-is
     * instead of being handled as a member card.
     */
    private boolean scanGoods;

    public void setMemPay(boolean memPay) {
        this.memPay = memPay;
    }

    public void setChangeNum(boolean changeNum) {
        isChangeNum = changeNum;
    }

    /**
     * Must run after onCreate, because it uses editTextNumber. Each call with true attaches
     * another watcher.
     */
    public void setInputLimit5(boolean inputLimit5) {
        isInputLimit5 = inputLimit5;
        if (isInputLimit5) {
            editTextNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A lone "." becomes "0." with the cursor after the dot. The setText call
                    // re-enters this watcher with the new text.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        editTextNumber.setText(s);
                        editTextNumber.setSelection(2);
                    }
                    String splitValue = s.toString();
                    if (splitValue.contains(".")) {
                        splitValue = splitValue.split("\\.")[0];
                    }

                    // Example: "123456.7" has the integer part "123456" of length 6, so the text
                    // is cut to its first five characters, "12345", which drops the fraction as
                    // well.
                    if (splitValue.length() > 5) {
                        CharSequence sequence = s.toString().subSequence(0, 5);
                        editTextNumber.setText(sequence);
                        editTextNumber.setSelection(sequence.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * The MoneyTextWatcher trims the text to two decimals and syncs the buffer when a leading dot
     * is completed. Like setInputLimit5, this needs the views from onCreate.
     */
    public void setChangePrice(boolean changePrice) {
        isChangePrice = changePrice;
        if (isChangePrice){
            editTextNumber.addTextChangedListener(new MoneyTextWatcher(editTextNumber));
        }
    }

    /**
     * Defaults to the Transparent theme.
     */
    public CustomDialog(Context context) {
        this(context,R.style.Transparent);
    }

    public void setActivity(PosMainActivity activity) {
        this.activity = activity;
    }

    public void setGoods(Goods goods){this.goods = goods;}

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the HSJ flavor, hideKeyboard picks the scan-only variant of the HSJ layout, so
        // hideKeyboard must be set before show().
        if (FlavorUtil.isHSJ()){
            isShowKeyBoard = true;
        }
        if (isShowKeyBoard) {
            if (hideKeyboard)
                setContentView(R.layout.dialog_hsj_custom_only_scan);
            else
                setContentView(R.layout.dialog_hsj_custom);
            tvFaceMember = (TextView) findViewById(R.id.textView_member_face);
        } else {
            // Only this branch finds scanLayout, messageInfo, message and tv_hide_keyboard, which
            // is why setScanOnClick checks scanLayout for null.
            setContentView(R.layout.dialog_guqing);
            scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
            tvFaceMember = (TextView) findViewById(R.id.textView_member_face);
            messageInfo = findViewById(R.id.message_info);
            message = findViewById(R.id.message);
            tv_hide_keyboard = findViewById(R.id.tv_hide_keyboard);
            // The face-member hint shows only when IotUtil reports success and face capture is not
            // already open.
            if (IotUtil.getInstance().isSuccess()) {
                if (IotUtil.getInstance().isOpenGetFace()) {
                    tvFaceMember.setVisibility(View.GONE);
                } else {
                    tvFaceMember.setVisibility(View.VISIBLE);
                }
            } else {
                tvFaceMember.setVisibility(View.GONE);
            }
            // The scan shortcut appears only in the cpos resource set, on the listed Sunmi and
            // iMin models, in member-pay mode.
            if (MyResManager.getInstance().isCpos() && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) && memPay) {
                scanLayout.setVisibility(View.VISIBLE);
            } else
                scanLayout.setVisibility(View.GONE);
            if (isHideKeyboard() && memPay==true) {
                tv_hide_keyboard.setVisibility(View.VISIBLE);
            }else
                tv_hide_keyboard.setVisibility(View.GONE);
        }
        // Sets FLAG_ALT_FOCUSABLE_IM as both flag and mask. The dialog's text fields then do not
        // bring up the soft keyboard, so entry comes from the keypad and hardware keys.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mCzInfo = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cz_info", true);
        // The hidden field that takes keyboard-style input from card readers and scanners. onStart
        // gives it focus.
        hidedMemCardView = (EditText) findViewById(R.id.card_no_mem_hide);
        titleView = (TextView) findViewById(R.id.textView_title);
        editTextNumber = (EditText) findViewById(R.id.editText_guqing);
        btnCancel = (Button) findViewById(R.id.btn_guqing_cancel);
        changeAbleView = (Button) findViewById(R.id.btn_guqing_point);
        btnClear = (Button) findViewById(R.id.btn_guqing_clear);
        btnOk = (Button) findViewById(R.id.btn_guqing_br);
        Button btnZero = (Button) findViewById(R.id.btn_guqing_zero);
        Button btnOne = (Button) findViewById(R.id.btn_guqing_one);
        Button btnTwo = (Button) findViewById(R.id.btn_guqing_two);
        Button btnThree = (Button) findViewById(R.id.btn_guqing_three);
        Button btnFour = (Button) findViewById(R.id.btn_guqing_four);
        Button btnFive = (Button) findViewById(R.id.btn_guqing_five);
        Button btnSix = (Button) findViewById(R.id.btn_guqing_six);
        Button btnSeven = (Button) findViewById(R.id.btn_guqing_senven);
        Button btnEight = (Button) findViewById(R.id.btn_guqing_eight);
        Button btnNine = (Button) findViewById(R.id.btn_guqing_nine);
        backgroundView = (RelativeLayout)findViewById(R.id.rela_background);
        infoView = (RelativeLayout)findViewById(R.id.member_info);
        balanceView = (TextView)findViewById(R.id.member_balance);
        storeView = (Button) findViewById(R.id.member_store);
        keyView = (GridLayout) findViewById(R.id.key_layout);
        discountRadio = (RadioButton) findViewById(R.id.dialog_zk);//折扣
        reductionRadio = (RadioButton) findViewById(R.id.dialog_dsc);//优惠值
        // Switching between discount and reduction only changes the hint. The entered number is
        // read later together with getDscMethod.
        reductionRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //优惠值
                editTextNumber.setHint("优惠值");
            } else {
                // HSJ shows an upper bound computed from 100.0 and the employee maximum discount.
                // Other flavors show the employee maximum as the lower bound up to 100.0.
                double max = MathUtils.hsjRefinedCaculationSub(100.0, AppBaseData.getInstance().getEmpDscMax());
                String maxValue = FlavorUtil.isHSJ() ? "折扣率(1~" + max + ")" : "折扣率(" + AppBaseData.getInstance().getEmpDscMax() + "~100.0)";
                editTextNumber.setHint(maxValue);
            }
        });

        // Both options are read from the database under the "hsj" group each time the dialog is
        // created.
        PosOpt vipByManulOpt = CashierFunc.newInstance().selectPosOpt("VipCZKByManul", "hsj");
        PosOpt vipOverTimeOpt = CashierFunc.newInstance().selectPosOpt("VIPOverTime", "hsj");
        if (vipByManulOpt!=null) vipByManul=vipByManulOpt.getValue();
        if (vipOverTimeOpt!=null) {
            String value = vipOverTimeOpt.getValue();
            if (!BaseUtil.isNull(value)) {
                try{
                    // A value that does not parse is only printed, so mVIPOverTime keeps -1 and no
                    // timer runs.
                    mVIPOverTime = Long.parseLong(value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        radioGroup = (RadioGroup) findViewById(R.id.dis_method);
        // Every digit key goes through changeShowEdit(Object, EditText), which applies the flavor,
        // member-pay and decimal rules before appending.
        btnZero.setOnClickListener(v->changeShowEdit(0,editTextNumber));
        btnOne.setOnClickListener(v-> changeShowEdit(1,editTextNumber));
        btnTwo.setOnClickListener(v-> changeShowEdit(2,editTextNumber));
        btnThree.setOnClickListener(v-> changeShowEdit(3,editTextNumber));
        btnFour.setOnClickListener(v-> changeShowEdit(4,editTextNumber));
        btnFive.setOnClickListener(v-> changeShowEdit(5,editTextNumber));
        btnSix.setOnClickListener(v-> changeShowEdit(6,editTextNumber));
        btnSeven.setOnClickListener(v-> changeShowEdit(7,editTextNumber));
        btnEight.setOnClickListener(v-> changeShowEdit(8,editTextNumber));
        btnNine.setOnClickListener(v-> changeShowEdit(9,editTextNumber));
        // This key acts as the decimal point or as clear, depending on the label set by setDotText
        // or setXText. setOnClickXListener replaces this handler entirely.
        changeAbleView.setOnClickListener(v->{
            if (isHideKeyboard() && memPay==true)
                return;
            if (".".equals(changeAbleView.getText())) {
                changeShowEdit(changeAbleView.getText().toString(), editTextNumber);
            }else if ("X".equals(changeAbleView.getText())) {
                clear();
            }
        });
        btnCancel.setOnClickListener(v->dismiss());
        // The backspace key. setOnClickBackListener replaces this handler.
        btnClear.setOnClickListener(v->backSt());
        // Card readers and scanners that type into the hidden field end with Enter, so the whole
        // code is handled on that key-down.
        hidedMemCardView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String cardCode = hidedMemCardView.getText().toString().trim();
                LogUtil.I("mem cardCode length:" + cardCode.length());
                // In scanGoods mode the code goes to the visible field as-is, and the memInfo and
                // buffer updates below still run.
                if (scanGoods) {
                    editTextNumber.setText(cardCode);
                } else if (FlavorUtil.isHSJ()) {
                    // SYHSJ expects JSON with serialNumber and access_token. memInfo becomes
                    // "serial,token" while the visible field and buffer hold only the serial. If
                    // the JSON does not parse, the raw text falls through to the common path
                    // below.
                    if (FlavorUtil.isSYHSJ()) {
                        try {
                            JSONObject object = new JSONObject(cardCode);
                            String serialNumber = object.getString("serialNumber");
                            String access_token = object.getString("access_token");
                            setMemInfo(serialNumber + "," + access_token);
                            editTextNumber.setText(serialNumber);
                            hidedMemCardView.setText("");
                            stringBuilder.setLength(0);
                            stringBuilder.append(serialNumber);
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Other flavors show the code with the "编号：" label, while the buffer below
                    // keeps the bare code. HSJ outside SYHSJ leaves the visible field unchanged
                    // here.
                    editTextNumber.setText(String.format("编号：%s", cardCode));
                }
                setMemInfo(cardCode);
                hidedMemCardView.setText("");
                stringBuilder.setLength(0);
                stringBuilder.append(cardCode);
                return true;
            }
            return false;
        });

        // memPay must already be set when the dialog is shown, or neither member styling nor card
        // search happens.
        if (memPay) {
            setMemberStyle();
            searchCard();
        }

        storeView.setOnClickListener(v->{});

        // In hideKeyboard mode the hidden field can't take focus, so card data arrives only
        // through searchCard and dispatchKeyEvent.
        if (hideKeyboard) {
            hidedMemCardView.setFocusable(false);
            hidedMemCardView.setVisibility(View.GONE);
        }

        // Registered here and cleared in dismiss. memInfo and the buffer take the string even when
        // it is empty, but the visible field updates only for non-empty text.
        if (activity!=null){
            activity.setNfcCallBack(new PosMainActivity.NfcCallBack() {
                @Override
                public void strCallBack(String str) {
                    setMemInfo(str);
                    stringBuilder.setLength(0);
                    stringBuilder.append(str);
                    if (!TextUtils.isEmpty(str)) {
                        editTextNumber.setText(str);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Clears the NFC callback so that later NFC reads no longer reach this dialog after it
        // closes.
        super.dismiss();
        if (activity!=null){
            activity.setNfcCallBack(null);
        }
    }

    private boolean isTimeOutTimerEnable = false;

    /**
     * Started from dispatchKeyEvent on a key-down in HSJ hideKeyboard member pay. After
     * mVIPOverTime milliseconds it posts to the UI thread. Example: VIPOverTime "5000" closes the
     * dialog after five seconds unless Enter has cleared isTimeOutTimerEnable first.
     */
    private void runTimeOutTimer() {
        if (mVIPOverTime <= 0) {
            return;
        }

        if (isHideKeyboard() && memPay==true && FlavorUtil.isHSJ()) {
            isTimeOutTimerEnable = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppHandler.getUIHandler().post(() -> {
                        // getThis returns the outer dialog from inside the anonymous TimerTask.
                        CustomDialog dialog = getThis();
                        if (isTimeOutTimerEnable && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            MessageDialog messageDialog = new MessageDialog(dialog.getContext());
                            messageDialog.show();
                            messageDialog.setMessage("刷卡超时，请重试。");
                        }
                    });
                }
            }, mVIPOverTime);
        }
    }

    /**
     * Empties the buffer and then re-renders through the scanner overload with an empty key. That
     * sets the field to "", and in member pay also resets memInfo to "". The scanner's partial
     * code is dropped as well.
     */
    public void clear(){
        LogUtil.I("CustomDialog.clear()");
        stringBuilder.setLength(0);
        changeShowEdit(false, "", editTextNumber);
        scannerUtil.clear();
    }

    public boolean isStrBuilderEmpty(){
        return stringBuilder.length() == 0;
    }

    /**
     * Removes the last buffered character, then re-renders by appending "". The same call also
     * refreshes memInfo in member pay.
     */
    public void backSt(){
        if (stringBuilder.length() > 0){
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        changeShowEdit(false, "", editTextNumber);
    }

    public void setOnClickXListener(View.OnClickListener listener) {
        changeAbleView.setOnClickListener(listener);
    }

    public void setOnClickBackListener(View.OnClickListener listener) {
        btnClear.setOnClickListener(listener);
    }

    private GridLayout keyView;
    /**
     * Applies only outside HSJ. It shows the member panel, grows the background to 500dp, removes
     * the keypad's top margin and watches the text. The call below applies the current membership,
     * and null gives the OK label and a hidden balance.
     */
    private void setMemberStyle(){
        if (!FlavorUtil.isHSJ()) {
            infoView.setVisibility(View.VISIBLE);
            setMemberMs(membership);
            RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            bgLayoutParams.height = ConvertUtils.dp2px(500.0f);
            backgroundView.setLayoutParams(bgLayoutParams);

            RelativeLayout.LayoutParams keyLayoutParams = (RelativeLayout.LayoutParams) keyView.getLayoutParams();
            keyLayoutParams.topMargin = 0;
            keyView.setLayoutParams(keyLayoutParams);


            editTextNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    LogUtil.D("afterTextChanged" + s.toString() + ", memInfo : " + memInfo);
                    // Any visible text that lacks the member's name, such as a newly typed card
                    // number, drops the member and hides the balance.
                    if (membership != null && !s.toString().contains(membership.getMem_name())) {
                        setMemberMs(null);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        }
    }

    //显示或隐藏会员余额信息
    public void setMemberMs(Membership membership){
        // With a member, the OK label becomes "pay". Without one, it is "pay" only when cz_info is
        // off outside HSJ, which matches the rule used by isPay.
        if(membership!=null){
            this.membership = membership;
            balanceView.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.VISIBLE);
            balanceView.setText(String.format("%s : %s", getContext().getString(R.string.member_balance), membership.getWallet_balance()));
            btnOk.setText(getContext().getString(R.string.pay));
        }else {
            this.membership = null;
            if (!mCzInfo && !FlavorUtil.isHSJ()) {
                btnOk.setText(getContext().getString(R.string.pay));
            }else {
                btnOk.setText(getContext().getString(R.string.ok));
            }
            balanceView.setVisibility(View.GONE);
            storeView.setVisibility(View.GONE);
        }
    }

    //会员付费不足直接返回
    public void checkPayImmediately(){
        // Needs a non-null membership. It runs only when cz_info is off outside HSJ and an OK
        // listener exists. A zero balance shows a toast and stops; otherwise the OK listener runs
        // with a null view.
        if (!mCzInfo && !FlavorUtil.isHSJ() && mOkOnClicListener!=null){
            if (membership.getWallet_balance()==0.0){
                AppHandler.showUIToast(getContext().getString(R.string.member_is_empty));
                LogUtil.E("会员余额为0不再继续支付，方便储值或者切换会员。");
                return;
            }
            mOkOnClicListener.onClick(null);
        }
    }

    public void updateMemWallet(double wallet){
        // Does nothing until a member has been set through setMemberMs.
        if (membership!=null){
            membership.setWallet_balance(wallet);
            balanceView.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.VISIBLE);
            balanceView.setText(String.format("%s : %s", getContext().getString(R.string.member_balance), wallet));
            btnOk.setText(getContext().getString(R.string.pay));
        }
    }

    public boolean isPay(){
        // With cz_info on or in HSJ, the answer comes from the OK label, which setMemberMs and
        // updateMemWallet change. Otherwise it is true exactly when a member is held.
        if (mCzInfo || FlavorUtil.isHSJ())
            return btnOk.getText().toString().equals(getContext().getString(R.string.pay));
        else
            return membership != null;
    }

    public void showRadioGroup() {
        radioGroup.setVisibility(View.VISIBLE);
    }
    // 折扣是否勾选
    public boolean getDscMethod() {
        // True means the entry is a discount rate; false means a reduction value.
        return discountRadio.isChecked();
    }

    public void psdEncrypt() {
        editTextNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public static void showSoftInputFromWindow(Context context, EditText editText) {
        //HSJ版本不弹出软键盘
        if (FlavorUtil.isHSJ()){
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(editText, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focuses the hidden field on each start, so card reader keystrokes land there rather than
        // in the visible field.
        hidedMemCardView.requestFocus();
    }

    private View.OnClickListener mOkOnClicListener;
    /**
     * 设置确认按钮的点击事件
     * @param onClickListener
     */
    public void setOkOnClick(View.OnClickListener onClickListener){
        // Stored as well as attached, so that checkPayImmediately can invoke the same listener.
        mOkOnClicListener = onClickListener;
        btnOk.setOnClickListener(onClickListener);
    }

    //确认按钮
    public TextView getBtnOk() {
        return btnOk;
    }

    public void setCancelOnClick(View.OnClickListener onClickListener){
        btnCancel.setOnClickListener(onClickListener);
    }

    public void setScanOnClick(View.OnClickListener onClickListener) {
        if (scanLayout != null)
            scanLayout.setOnClickListener(onClickListener);
    }

    public void setIntegerInputType(){
        // The phone input class accepts digits and phone symbols, not general text.
        editTextNumber.setInputType(InputType.TYPE_CLASS_PHONE);
    }
    public void setEditInputType(int type){
        editTextNumber.setInputType(type);
    }


    /**
     * Uses the buffer first. When it is empty but the field has text, for example after
     * setEditText, the field is parsed instead. Non-numeric input returns 0.0 and keeps both.
     * Example: buffer "12.5" returns 12.5 and clears both the buffer and the field.
     */
    public double getNumber() throws NumberFormatException {
        String numberText = stringBuilder.toString();
        String editTextText = editTextNumber.getText().toString();
        if (numberText.isEmpty()&&!editTextText.isEmpty()){
            if (!MatcherUtil.isNumber(editTextText)){
                return 0.0;
            }
            double number = DoubleUtils.string2Double(editTextText);
            stringBuilder.setLength(0);
            editTextNumber.getText().clear();
            return number;
        }
        if (!MatcherUtil.isNumber(numberText)){
            return 0.0;
        }
        double number = DoubleUtils.string2Double(numberText);
        stringBuilder.setLength(0);
        editTextNumber.getText().clear();
        return number;
    }
    public String getInputNum(){
        // Reads the buffer without clearing it, unlike the other getters.
        return stringBuilder.toString();
    }

    public String getContent(){
        String text = editTextNumber.getText().toString();
        String numText = stringBuilder.toString().trim();
        // The case-insensitive comparison avoids doubling: buffer "1234" with text "1234" gives
        // "1234", while an empty buffer with text "abc" gives "abc".
        if(!text.equalsIgnoreCase(numText)){
            numText = numText+text;
        }
        stringBuilder.setLength(0);
        editTextNumber.getText().clear();
        // HSJ returns the MD5 digest of the entry, and the plain text only if MD5 is unavailable.
        // Both the buffer and the field are cleared before this point.
        if (FlavorUtil.isHSJ()){
            try {
                String encodeValue = MD5Utils.stringMD5(numText);
                numText = encodeValue;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return numText;
    }

    /**
     * Returns the bare buffer, without field text or hashing, and clears both.
     */
    public String getHsjContent(){
        String numText = stringBuilder.toString().trim();
        stringBuilder.setLength(0);
        editTextNumber.getText().clear();
        return numText;
    }

    public void setMemInfo(String info){
        memInfo = info;
    }
    private String memInfo;
    public String getMemInfo(){
        // With no stored info, it falls back to the member's card number and keeps it for later
        // calls.
        if (BaseUtil.isNull(memInfo)&&membership!=null){
            memInfo = membership.getCardNo();
        }
        return memInfo;
    }

    public String getInput(){
        // Both flavors prefer a non-empty memInfo and otherwise use the visible text. The SYHSJ
        // branch only adds logging.
        if (FlavorUtil.isSYHSJ()) {
            if (TextUtils.isEmpty(memInfo)){
                LogUtil.E("TextUtils.isEmpty(memInfo): " + editTextNumber.getText().toString());
                return editTextNumber.getText().toString();
            }
            LogUtil.E("memInfo is set");
            return memInfo;
        } else {
            if (!TextUtils.isEmpty(memInfo))
                return memInfo;
            else
                return editTextNumber.getText().toString();
        }
    }


    /**
     * Consumes the buffer but leaves the field text in place.
     */
    public String getTableNo(){
        String tableNo = stringBuilder.toString().trim();
        stringBuilder.setLength(0);
        return tableNo;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setDotText(){
        // With ".", the changeable key appends a decimal point. setXText makes the same key clear
        // the entry.
        changeAbleView.setText(".");
    }

    public void setXText(){
        changeAbleView.setText("X");
    }

    public void setEditHint(String hint){
        editTextNumber.setHint(hint);
    }

    public void setEditSize(float size){
        editTextNumber.setTextSize(size);
    }

    /**
     * Sets only the visible text, not the buffer, so getNumber reads it through its empty-buffer
     * path.
     */
    public void setEditText(String code){
        if (goods!=null) {
            editTextNumber.setText(code);
        }else {
            editTextNumber.setText(code);
        }
    }

    private boolean isChangeWeight(){
        return SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "weight_assist_show", false)
                && goods.getTo_weigh()==1 && goods.getPriceType()!=2 && !FlavorUtil.isHSJ();
    }

    /**
     * Seeds the buffer along with the field, so later key presses append to this price instead of
     * starting over.
     */
    public  void setEditTextPrice(String code){
        editTextNumber.setText(code);
        stringBuilder.setLength(0);
        stringBuilder.append(code);
    }

    /**
     * The keypad path. In SYHSJ member pay, with VipCZKByManul "0" in member pay, or in
     * hideKeyboard member pay, the digits are ignored. The card reader or scanner must then supply
     * the number.
     */
    private void changeShowEdit(Object key, EditText editText){
        if (FlavorUtil.isSYHSJ() && memPay)
            return;
        if ("0".equals(vipByManul) && memPay ==true)
            return;
        if (isHideKeyboard() && memPay ==true)
            return;
        // isChangeNum allows at most three decimals and one dot. "1.234" gives sub = 5-1-1 = 3, so
        // it rejects. "1.2" accepts digits but rejects another ".".
        if (isChangeNum) {
            String content = stringBuilder.toString();
            if (content.contains(".")) {
                int first = content.indexOf(".");
                int sub = content.length() - 1 - first;
                if (sub >= 3) {
                    return;
                }
                else if (key.equals(".")) {
                    return;
                }
            }
        }
        // Blocks a sixth integer digit: "12345" plus "6" is rejected, while "12345" plus "." is
        // allowed. Once a dot exists, the check no longer applies.
        if (isInputLimit5 && !key.equals(".")){
            //光标下标 5.xxx 可输入小数点
            String content = stringBuilder.toString();
            if (!content.startsWith(".")) {
                if (content.contains(".")) {
                    content = content.split("\\.")[0];
                }

                if (content.length() == 5 && !stringBuilder.toString().contains(".")) {
                    return;
                }
            }
        }

        // isChangePrice allows at most two decimals, so "3.45" rejects any further key and a
        // second "." is never accepted.
        if (isChangePrice && stringBuilder.toString().contains(".")){
            String content = stringBuilder.toString();
            int first = content.indexOf(".");
            int sub = content.length() - 1 - first;
            if (sub >= 2) {
                return;
            }
        }

        if (isChangePrice && stringBuilder.toString().contains(".") && key.equals(".")){
            return;
        }

        stringBuilder.append(key);
        // In member pay, the typed digits become memInfo, so getInput and getMemInfo return the
        // manual card number.
        if(memPay) {
            setMemInfo(stringBuilder.toString());
        }
        editText.setText(stringBuilder.toString());
        // Keeps the cursor at the end, because setText resets the selection. setText also runs
        // every attached TextWatcher.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Used for scanner keys, delete and clear. It has no member-pay guards, and SYHSJ ignores it
     * entirely, including the re-render after a delete. Unlike the keypad path, isChangeNum here
     * only caps the decimals.
     */
    private void changeShowEdit(boolean isScanner, Object key, EditText editText){
        if (FlavorUtil.isSYHSJ() && isScanner)
            return;
        if (isChangeNum) {
            String content = stringBuilder.toString();
            if (content.contains(".")) {
                int first = content.indexOf(".");
                int sub = content.length() - 1 - first;
                if (sub >= 3) {
                    return;
                }
            }
        }
        // An empty key, as used by clear and backspace, skips the five-digit check so the field
        // can still be re-rendered.
        if (isInputLimit5 && !key.toString().isEmpty() && !key.equals(".")){
            //光标下标 5.xxx 可输入小数点
            String content = stringBuilder.toString();
            if (!content.startsWith(".")) {
                if (content.contains(".")) {
                    content = content.split("\\.")[0];
                }

                if (content.length() == 5 && !stringBuilder.toString().contains(".")) {
                    return;
                }
            }

        }

        if (isChangePrice && stringBuilder.toString().contains(".")){
            String content = stringBuilder.toString();
            int first = content.indexOf(".");
            int sub = content.length() - 1 - first;
            if (sub >= 2) {
                return;
            }
        }

        if (isChangePrice && stringBuilder.toString().contains(".") && key.equals(".")){
            return;
        }

        stringBuilder.append(key);
        if(memPay) {
            setMemInfo(stringBuilder.toString());
        }
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    private EditText hidedMemCardView;

    /**
     * 刷卡
     */
    private void searchCard(){
        // Each call asks DeviceManager for one card read, and further reads come only from the
        // re-arming calls below.
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String cardNo) {
                // The buffer is replaced rather than appended to, so a card read discards any
                // typed digits.
                setMemInfo(cardNo);
                stringBuilder.setLength(0);
                stringBuilder.append(cardNo);
                if(!TextUtils.isEmpty(cardNo)) {
                    editTextNumber.setText(String.format("%s：%s", getContext().getString(R.string.card_number), cardNo));
                    LogUtil.E("卡号：" + cardNo);
                    // In hideKeyboard mode a successful read presses OK automatically, unless a
                    // lookup is running, and returns without re-arming the reader.
                    if (hideKeyboard) {
                        if (!isQueryingMember())
                            btnOk.performClick();
                        return;
                    }
                }
                // On Landi devices the search restarts while the reader's status is false. This
                // happens after an empty card number and after each failure.
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.E(msg);
                // Shows the reader's message, or the generic "pay card again" text when it is
                // empty.
                AppHandler.showUIToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.please_pay_card_again) : msg);
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops the reader only in member pay, the only mode in which onCreate started it.
        if (memPay) {
            DeviceManager.getManager().stopCard();
        }
        super.onStop();
    }

    public void setSunmiScan(String content){
        // Sets memInfo and the labelled display text only. The buffer is left as it was, so
        // getInput returns the scanned content.
        if (!TextUtils.isEmpty(content)) {
            setMemInfo(content);
            editTextNumber.setText(String.format("%s : %s", getContext().getString(R.string.card_number), content));
        }
    }


    /**
     * Turns individual key events into characters. It is cleared after each key and in clear().
     */
    private ScannerUtil scannerUtil = new ScannerUtil();



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CustomDialog : " + event.toString());
        int keycode = event.getKeyCode();
        int action = event.getAction();

        // The first key-down in HSJ hideKeyboard member pay starts the timeout. The flag stops
        // later keys from starting more timers until Enter clears it.
        if (isHideKeyboard() && memPay==true && FlavorUtil.isHSJ()) {
            if (!isTimeOutTimerEnable && action == KeyEvent.ACTION_DOWN)
                runTimeOutTimer();
        }

        if(keycode == KeyEvent.KEYCODE_ESCAPE || keycode == KeyEvent.KEYCODE_BACK){
            if (action == KeyEvent.ACTION_DOWN){
                // HSJ first passes the current cashing message to BaseUtil.caculateReceive, and
                // every flavor then closes the dialog.
                if (FlavorUtil.isHSJ()) {
                    BaseUtil.caculateReceive(MyResManager.getInstance().theCashingMessage);
                }
                LogUtil.D("dismiss");
                dismiss();
            }
        }
        else if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_NUMPAD_ENTER){
            if (action == KeyEvent.ACTION_DOWN){
                // For SYHSJ with card data waiting in the hidden field, the Enter goes to the
                // views first. The field's key listener then stores the card before OK runs, and
                // the event is consumed without being sent a second time.
                boolean cardPending = FlavorUtil.isSYHSJ() && hidedMemCardView.getText().length() > 0;
                if (cardPending) {
                    super.dispatchKeyEvent(event);
                }
                if (btnOk!=null){
                    // Pressing Enter disables the pending timeout before OK runs, so a running
                    // timer won't close the dialog afterwards.
                    isTimeOutTimerEnable = false;
                    btnOk.performClick();
                }
                if (cardPending) {
                    return true;
                }
            }
        }else {
            // Keys that the scanner utility does not filter are decoded one at a time. Each
            // key-down appends its character through the scanner path, and the decoder is then
            // reset.
            if (!scannerUtil.isFilterKey(keycode)){
                // Outside HSJ, hideKeyboard member pay swallows typed and deleted keys, leaving
                // card input to the reader.
                if (isHideKeyboard() && memPay==true && !FlavorUtil.isHSJ()) {
                    return true;
                }
                if (action == KeyEvent.ACTION_DOWN){
                    scannerUtil.analysisKeyEvent(event);
                    changeShowEdit(true,scannerUtil.getCode(), editTextNumber);
                    scannerUtil.clear();
                }
            }else {
                if (keycode == KeyEvent.KEYCODE_DEL){
                    if (isHideKeyboard() && memPay==true && !FlavorUtil.isHSJ()) {
                        return true;
                    }
                    if (action == KeyEvent.ACTION_DOWN){
                        // Delete removes one buffered character, then re-renders with an empty
                        // key, just like backSt.
                        if (stringBuilder.length() > 0){
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        changeShowEdit(true,"", editTextNumber);
                    }
                }
            }
        }

        // Only HSJ passes events on to the views, including the hidden card field's key listener.
        // On Enter, the OK click above runs before that listener sees the key, except for SYHSJ
        // with card data in the hidden field, which is passed on before the click. Other flavors
        // consume every key here.
        if (FlavorUtil.isHSJ()) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    private CustomDialog getThis() {
        // Lets the anonymous TimerTask in runTimeOutTimer reach this dialog instance.
        return this;
    }

    //用来控制edittext的状态的函数
    public class MoneyTextWatcher implements TextWatcher {
        /**
         * The watched field. The trimming below rewrites it in place, which re-enters this
         * watcher.
         */
        private EditText editText;
        /**
         * Maximum number of decimal places kept.
         */
        private int digits = 2;

        public MoneyTextWatcher(EditText et){
            editText = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //删除“.”后面超过2位后的数据
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > digits) {
                // Example: "3.456" has its dot at 1 and three decimals, more than two, so it
                // becomes subSequence(0, 4), "3.45".
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
            //如果"."在起始位置,则起始位置自动补0
            if (s.toString().trim().substring(0).equals(".")) {
                // A lone "." becomes "0.", and the buffer is reset to the field text. Later key
                // presses then append after "0." instead of the bare dot.
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
                stringBuilder.setLength(0);
                stringBuilder.append(editText.getText().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
