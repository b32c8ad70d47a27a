/*
 * Collects a member card number or phone number for payment and exposes it through getInput and
 * getMemInfo. Input can come from the on-screen keypad, from scanner key events, from
 * Enter-terminated reads in a hidden field, from NFC, or from the device card search. Every path
 * writes into the shared stringBuilder and memInfo, and shows the value in editTextNumber.
 * onCreate inflates the subclass layout, then runs initBeforeBase, initBase and initAfterBase in
 * that order, so the base view fields exist only from initBase onward. Attaching a member through
 * setMemberMs switches the OK label and store button between confirm and pay modes.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.db.entity.Membership;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 支付时的 会员号输入对话框基类
 */
@SuppressWarnings("all")
public abstract class BaseIVipDialog extends Dialog implements IVipDialog {

    /**
     * The single buffer behind editTextNumber. Keypad, scanner and delete edits change it and copy
     * it into memInfo. Card, NFC and hidden-field reads replace its contents instead of appending.
     */
    protected final StringBuilder stringBuilder = new StringBuilder();//会员支付时会员卡号/手机号输入字符拼接
    /**
     * Only reset to false here, on Enter. While it is false, a key down in hidden-keyboard HSJ
     * mode calls runTimeOutTimer.
     */
    protected boolean isTimeOutTimerEnable = false;
    protected Button changeAbleView, btnClear, btnOk, btnCancel, storeView;
    protected EditText editTextNumber, hidedMemCardView;
    protected TextView titleView;
    /**
     * Last captured member identifier. getInput prefers it over the edit text, and getMemInfo
     * falls back to the member's card number when it is empty.
     */
    public String memInfo;//输入会员号/手机号/扫码号
    /**
     * Non-null once a member has been found. It decides isPay outside recharge and HSJ mode, and
     * it is handed to the stored-value dialog.
     */
    protected Membership membership;

    protected double mAmt;// 金额
    /**
     * Recharge flag read in initBase from preference key cz_info, defaulting to true. It changes
     * the OK label and the isPay rule.
     */
    protected boolean mCzInfo;
    protected PosMainActivity activity;

    /**
     * When true, keypad digits and the X button do nothing and the hidden card field is removed. A
     * successful card read then presses OK by itself.
     */
    private boolean hideKeyboard = false; // 是否隐藏键盘
    protected boolean isQueryingMember = false; // 是否正在查询会员，防止多次点击重复查会员
    /**
     * Stored along with being attached to btnOk; this class does not read it again.
     */
    protected View.OnClickListener mOkOnClickListener;

    // 构造方法
    protected BaseIVipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseIVipDialog(Context context) {
        // Defaults to the Transparent style.
        this(context, R.style.Transparent);
    }

    public BaseIVipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Turns scanner key events into a code. dispatchKeyEvent feeds it one key at a time and clears
     * it after each append, and clear() resets it too.
     */
    public final ScannerUtil scannerUtil = new ScannerUtil();

    /**
     * 绑定布局文件
     */
    abstract int getContentViewResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId()); // 布局资源id由子类实现
        // 输入框不弹出软键盘
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The hook order matters. initBeforeBase runs with the layout set but the base view fields
        // still null. initAfterBase can rely on those fields and may replace the default listeners
        // set in initBase.
        initBeforeBase();
        initBase();
        initAfterBase();
    }

    private void initBase() {
        mCzInfo = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "cz_info", true);// 是否有充值业务
        hidedMemCardView = (EditText) findViewById(R.id.card_no_mem_hide);
        editTextNumber = (EditText) findViewById(R.id.editText_guqing);
        changeAbleView = (Button) findViewById(R.id.btn_guqing_point);
        // Relabelled X; its listener below clears all input.
        changeAbleView.setText("X");
        btnClear = (Button) findViewById(R.id.btn_guqing_clear);
        btnOk = (Button) findViewById(R.id.btn_guqing_br);
        btnCancel = (Button) findViewById(R.id.btn_guqing_cancel);
        titleView = (TextView) findViewById(R.id.textView_title);
        storeView = (Button) findViewById(R.id.member_store);
        Button btnZero = (Button) findViewById(R.id.btn_guqing_zero);
        Button btnOne = (Button) findViewById(R.id.btn_guqing_one);
        Button btnTwo = (Button) findViewById(R.id.btn_guqing_two);
        Button btnThree = (Button) findViewById(R.id.btn_guqing_three);
        Button btnFour = (Button) findViewById(R.id.btn_guqing_four);
        Button btnFive = (Button) findViewById(R.id.btn_guqing_five);
        Button btnSix = (Button) findViewById(R.id.btn_guqing_six);
        Button btnSenven = (Button) findViewById(R.id.btn_guqing_senven);
        Button btnEight = (Button) findViewById(R.id.btn_guqing_eight);
        Button btnNine = (Button) findViewById(R.id.btn_guqing_nine);

        //手机号编辑框  设置点击数字
        (btnZero).setOnClickListener(v -> changeShowEdit(0, editTextNumber));
        (btnOne).setOnClickListener(v -> changeShowEdit(1, editTextNumber));
        (btnTwo).setOnClickListener(v -> changeShowEdit(2, editTextNumber));
        (btnThree).setOnClickListener(v -> changeShowEdit(3, editTextNumber));
        (btnFour).setOnClickListener(v -> changeShowEdit(4, editTextNumber));
        (btnFive).setOnClickListener(v -> changeShowEdit(5, editTextNumber));
        (btnSix).setOnClickListener(v -> changeShowEdit(6, editTextNumber));
        (btnSenven).setOnClickListener(v -> changeShowEdit(7, editTextNumber));
        (btnEight).setOnClickListener(v -> changeShowEdit(8, editTextNumber));
        (btnNine).setOnClickListener(v -> changeShowEdit(9, editTextNumber));

        // Ignored while the keyboard is hidden. setOnClickXListener replaces this listener
        // entirely.
        changeAbleView.setOnClickListener(v -> {
            if (isHideKeyboard()) return;
            clear();
        });

        // Handles one Enter-terminated read in the hidden field. In SYHSJ builds the text is
        // parsed as JSON with serialNumber and access_token. If parsing fails, or in other HSJ
        // builds, the raw code is stored without changing the display. Non-HSJ builds show the
        // code with a prefix. The field is emptied each time so the next read starts fresh.
        hidedMemCardView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String cardCode = hidedMemCardView.getText().toString().trim();
                LogUtil.I("mem cardCode:" + cardCode);
                // 会员卡扫码需要mem_info和access_token
                if (FlavorUtil.isHSJ()) {
                    if (FlavorUtil.isSYHSJ()) {
                        try {
                            // Example: {"serialNumber":"88","access_token":"t"} sets memInfo to
                            // "88,t", while the field and buffer hold only "88".
                            JSONObject jsonObject = new JSONObject(cardCode);
                            String serialNumber = jsonObject.getString("serialNumber");
                            String access_token = jsonObject.getString("access_token");
                            setMemInfo(serialNumber + "," + access_token);
                            editTextNumber.setText(serialNumber);
                            hidedMemCardView.setText("");
                            stringBuilder.setLength(0);
                            stringBuilder.append(serialNumber);
                            return true;
                        } catch (JSONException e) {
                            // Falls through to the raw-code handling below, so the unparsed text
                            // becomes memInfo.
                            e.printStackTrace();
                        }
                    }
                } else {
                    editTextNumber.setText(String.format("编号：%s", cardCode));
                }
                setMemInfo(cardCode);
                hidedMemCardView.setText("");
                stringBuilder.setLength(0);
                stringBuilder.append(cardCode);
                return true;
            }
            // Other keys pass on so the field can collect the characters.
            return false;
        });

        // 隐藏键盘
        if (isHideKeyboard()) {
            hidedMemCardView.setFocusable(false);
            hidedMemCardView.setVisibility(View.GONE);
        }

        // setMemberStyle is empty here. It runs before the card search starts, so a subclass can
        // style views first.
        setMemberStyle();
        // Starts reading cards as soon as the dialog is created; onStop ends it.
        searchCard();

        // 会员储值
        storeView.setOnClickListener(v -> {
            // HSJ builds refuse stored value when the member's isSave is "0". Otherwise HSJ builds
            // open the stored-value dialog directly, while other builds first check the logged-in
            // employee's AUTH_MEMBERSTORE permission.
            if (FlavorUtil.isHSJ() && "0".equals(membership.getIsSave())) {
                AppHandler.showUIToast(getContext().getString(R.string.no_store_auth));
            } else {
                if (FlavorUtil.isHSJ()) {
                    EditMemberStored editMember = new EditMemberStored(this.getContext());
                    editMember.setMembership(membership);
                    editMember.setCustomDialog(this);
                    editMember.setActivity(activity);
                    editMember.show();
                } else {
                    AuthUtil.checkLoginEmpPermission(Constants.AUTH_MEMBERSTORE, getContext(), () -> {
                        EditMemberStored editMember = new EditMemberStored(this.getContext());
                        editMember.setMembership(membership);
                        editMember.setCustomDialog(this);
                        editMember.setActivity(activity);
                        editMember.show();
                    });
                }
            }
        });

        // nfc读卡
        if (DeviceUtil.isiMinI24T01() && activity != null) {
            // setActivity must be called before the dialog is created, or no NFC callback is
            // registered. Each read replaces the buffer and memInfo even when empty, but only a
            // non-empty value is shown.
            activity.setNfcCallBack(msg -> {
                this.setMemInfo(msg);
                stringBuilder.setLength(0);
                stringBuilder.append(msg);
                if (!TextUtils.isEmpty(msg)) {
                    editTextNumber.setText(msg);
                }
            });
        }
    }

    @Override
    public void setMemberStyle() {
    }

    @Override
    public boolean isCzInfo() {
        return mCzInfo;
    }

    @Override
    public BaseIVipDialog getThis() {
        return this;
    }

    @Override
    public boolean isQueryingMember() {
        return isQueryingMember;
    }

    @Override
    public void setQueryingMember(boolean queryingMember) {
        this.isQueryingMember = queryingMember;
    }

    @Override
    public void setActivity(PosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters the NFC callback so later reads no longer reach this dialog.
        if (DeviceUtil.isiMinI24T01() && activity != null) {
            activity.setNfcCallBack(null);
        }
    }

    @Override
    public void clear() {
        LogUtil.I("BaseVipPayDialog.clear()");
        // After the buffer is emptied, appending "" re-renders an empty field and sets memInfo to
        // "".
        stringBuilder.setLength(0);
        changeShowEdit(false, "", editTextNumber);
        scannerUtil.clear();
    }

    @Override
    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    @Override
    public boolean isHideKeyboard() {
        return this.hideKeyboard;
    }

    @Override
    public boolean isStrBuilderEmpty() {
        return stringBuilder.length() == 0;
    }

    @Override
    public void backSt() {
        // Example: buffer "135" becomes "13", and appending "" then refreshes the field and
        // memInfo. Neither hidden-keyboard mode nor SYHSJ blocks this path.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        changeShowEdit(false, "", editTextNumber);
    }

    @Override
    public void setOnClickXListener(View.OnClickListener listener) {
        // Replaces the default clear handler set in initBase.
        changeAbleView.setOnClickListener(listener);
    }

    @Override
    public void setOnClickBackListener(View.OnClickListener listener) {
        btnClear.setOnClickListener(listener);
    }

    @Override
    public void setMemberMs(Membership ms) {
        // A found member shows the store button and labels OK as pay. Without one, OK reads ok
        // when recharge is on or in HSJ builds, and pay otherwise. The store button keeps its
        // layout space but is hidden.
        if (ms != null) {
            membership = ms;
            storeView.setVisibility(View.VISIBLE);
            btnOk.setText(getContext().getString(R.string.pay));
        } else {
            membership = null;
            if (mCzInfo || FlavorUtil.isHSJ()) {
                btnOk.setText(getContext().getString(R.string.ok));
            } else {
                btnOk.setText(getContext().getString(R.string.pay));
            }
            storeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isPay() {
        // In these modes payment is inferred from the OK label set by setMemberMs, so changing
        // that label elsewhere changes this result. Otherwise it only tests for a member.
        if (mCzInfo || FlavorUtil.isHSJ()) {
            return btnOk.getText().toString().equals(getContext().getString(R.string.pay));
        }
        return membership != null;
    }

    @Override
    public void setScanOnClick(View.OnClickListener listener) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Gives the hidden field focus so reads typed into it reach its key listener.
        hidedMemCardView.requestFocus();
    }

    @Override
    public void setOkOnClick(View.OnClickListener listener) {
        this.mOkOnClickListener = listener;
        this.btnOk.setOnClickListener(listener);
    }

    @Override
    public TextView getBtnOk() {
        return this.btnOk;
    }

    public abstract void initBeforeBase();

    public abstract void initAfterBase();

    @Override
    public void setCancelOnClick(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    @Override
    public void setMemInfo(String memInfo) {
        this.memInfo = memInfo;
    }

    @Override
    public String getMemInfo() {
        // When BaseUtil.isNull(memInfo) holds and a member is attached, the member's card number
        // is cached into memInfo and returned.
        if (BaseUtil.isNull(memInfo) && this.membership != null) {
            memInfo = this.membership.getCardNo();
        }
        return memInfo;
    }

    @Override
    public String getInput() {
        // Both branches return memInfo when it is non-empty and the edit text otherwise; the SYHSJ
        // branch also logs which one it used. In SYHSJ builds memInfo may hold "serial,token"
        // while the field shows only the serial.
        if (FlavorUtil.isSYHSJ()) {
            if (TextUtils.isEmpty(memInfo)) {
                LogUtil.E("TextUtils.isEmpty(memInfo): " + editTextNumber.getText().toString());
                return editTextNumber.getText().toString();
            } else {
                LogUtil.E("memInfo: " + memInfo);
                return memInfo;
            }
        } else {
            if (!TextUtils.isEmpty(memInfo)) {
                return memInfo;
            } else {
                return editTextNumber.getText().toString();
            }
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setEditHint(String title) {
        editTextNumber.setHint(title);
    }

    @Override
    public void setEditText(String msg) {
        LogUtil.E("setEditText: " + msg);
        editTextNumber.setText(msg);
    }

    @Override
    public void changeShowEdit(Object value, EditText editText) {
        // Keypad path, ignored in SYHSJ builds and while the keyboard is hidden. Example: with
        // buffer "13", digit 5 makes the buffer, memInfo and field all "135", and the cursor moves
        // to position 3.
        if (FlavorUtil.isSYHSJ()) {
            return;
        }
        if (this.isHideKeyboard()) {
            return;
        }
        stringBuilder.append(value);
        this.setMemInfo(stringBuilder.toString());
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void changeShowEdit(boolean isScanner, Object value, EditText editText) {
        // Scanner and edit path. Only SYHSJ scanner-flagged calls are dropped, so clear and backSt
        // still work in SYHSJ builds and in hidden-keyboard mode.
        if (FlavorUtil.isSYHSJ() && isScanner) {
            return;
        }
        stringBuilder.append(value);
        this.setMemInfo(stringBuilder.toString());
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    public void searchCard() {
        // Each success overwrites the buffer and memInfo with the number read, even if it is
        // empty. In hidden-keyboard mode a non-empty read presses OK unless a member query is
        // already running, and no new search starts. Otherwise, on isLandi devices whose
        // getMt3Card() status is false, the search restarts itself, and failures toast and restart
        // the same way.
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String CardNo) {
                setMemInfo(CardNo);
                stringBuilder.setLength(0);
                stringBuilder.append(CardNo);
                if (!TextUtils.isEmpty(CardNo)) {
                    editTextNumber.setText(String.format("%s：%s", getContext().getString(R.string.card_number), CardNo));

                    LogUtil.E("卡号：" + CardNo);
                    if (isHideKeyboard()) {
                        if (!isQueryingMember()) {
                            btnOk.performClick();
                        }
                        return;
                    }
                }
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }

            @Override
            public void onFail(final String error) {
                LogUtil.E(error);
                AppHandler.showUIToast(!TextUtils.isEmpty(error) ? error : getContext().getString(R.string.please_pay_card_again));
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }
        });
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        // Ends the card search started in initBase before the window stops.
        DeviceManager.getManager().stopCard();
        super.onStop();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setAmt(double amt) {
        this.mAmt = amt;
    }

    @Override
    public void setSunmiScan(final String msg) {
        // Empty scans are ignored. This path leaves the buffer untouched, so a later keypad digit
        // appends to the old buffer and overwrites memInfo.
        if (!TextUtils.isEmpty(msg)) {
            this.setMemInfo(msg);
            editTextNumber.setText(String.format("%s : %s", getContext().getString(R.string.card_number), msg));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back or Escape dismisses on key down, and HSJ builds first call BaseUtil.caculateReceive
        // on the current cashing message. Enter presses OK, keys that scannerUtil does not filter
        // are appended as scanner input, and Delete removes one character. Non-HSJ builds then
        // return true, consuming the key so default dialog handling does not see it. HSJ builds
        // pass the event on.
        LogUtil.D("CustomDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Calls the timeout hook on a key down in hidden-keyboard HSJ mode while the flag is
        // false; Enter resets the flag.
        if (isHideKeyboard() && FlavorUtil.isHSJ() && !isTimeOutTimerEnable && action == KeyEvent.ACTION_DOWN) {
            runTimeOutTimer();
        }
        if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (FlavorUtil.isHSJ()) {
                    BaseUtil.caculateReceive(MyResManager.getInstance().theCashingMessage);
                }
                LogUtil.D("dismiss");
                BaseIVipDialog.this.dismiss();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (btnOk != null) {
                    isTimeOutTimerEnable = false;
                    if (FlavorUtil.isHSJ()) {
                        // Let the hidden card field store the scanned code before OK runs.
                        boolean handled = super.dispatchKeyEvent(event);
                        btnOk.performClick();
                        // Returns here instead of reaching the end, which would dispatch the same
                        // event a second time.
                        return handled;
                    }
                    btnOk.performClick();
                }
            }
        } else if (!scannerUtil.isFilterKey(keyCode)) {
            // In non-HSJ hidden-keyboard mode typed characters are swallowed entirely.
            if (isHideKeyboard() && !FlavorUtil.isHSJ()) {
                return true;
            }
            if (action == KeyEvent.ACTION_DOWN) {
                // Each key down is parsed and its code appended at once, then the scanner state is
                // reset. Codes therefore build up in stringBuilder rather than in scannerUtil.
                scannerUtil.analysisKeyEvent(event);
                changeShowEdit(true, scannerUtil.getCode(), editTextNumber);
                scannerUtil.clear();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (isHideKeyboard() && !FlavorUtil.isHSJ()) {
                return true;
            }
            if (action == KeyEvent.ACTION_DOWN) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                // Appending "" only re-renders. In SYHSJ builds this scanner-flagged refresh
                // returns early, so the buffer shrinks while the field and memInfo keep the old
                // text.
                changeShowEdit(true, "", editTextNumber);
            }
        }
        if (FlavorUtil.isHSJ()) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Empty in this class; dispatchKeyEvent is its only caller here.
     */
    @Override
    public void runTimeOutTimer() {
    }

    /**
     * Empty in this class and not called within it.
     */
    @Override
    public void checkPayImmediately() {

    }
}
