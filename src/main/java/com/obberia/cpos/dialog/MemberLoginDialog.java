/*
 * Collects a member identifier for the POS and exposes it through getMemInfo, from five sources:
 * the on-screen digit pad, key events handled in dispatchKeyEvent, a hidden field committed by
 * Enter, an NFC callback registered on PosMainActivity, and a card search started through
 * DeviceManager. Every source writes into the shared stringBuilder and memInfo, so the most recent
 * input wins. The NFC callback is only registered if setPosMainActivity ran before onCreate. The
 * set*OnClick and setter methods use views looked up in onCreate, so they only work after the
 * dialog has been created. dismiss removes the NFC callback, and onStop stops the card reader.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.TenantConfig;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLoginDialog extends Dialog {
    private TextView titleView;
    private TextView tv_hide_keyboard;
    private EditText editTextNumber;
    private Button btnCancel;
    private PosMainActivity posMainActivity;

    public void setPosMainActivity(PosMainActivity posMainActivity) {
        this.posMainActivity = posMainActivity;
    }

    public TextView getTvFaceMember() {
        return tvFaceMember;
    }

    /**
     * Despite its name, this only attaches a click listener to the face-member view and does not
     * replace the view.
     */
    public void setTvFaceMember(View.OnClickListener onClickListener ) {
        this.tvFaceMember.setOnClickListener(onClickListener);
    }

    private TextView tvFaceMember;
    private TextView btnOk;
    private Button btnSearch;
    private Button btnAdd;
    private LinearLayout scanLayout;
    /**
     * The result that callers read. It holds the digit buffer, a scanned, swiped or NFC code, or
     * in SYHSJ a "card,token" pair, and it is null until something is entered.
     */
    private String memInfo;
    /**
     * Tracks the characters entered so far. Each input path resets it, trims it or appends to it,
     * so that it stays in step with memInfo.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Gets focus in onStart so that readers which type like a keyboard land here. Its text is only
     * taken as a code when Enter is pressed.
     */
    private EditText hidedMemCardView;
    private ScannerUtil scannerUtil = new ScannerUtil();
    /**
     * True outside HSJ when the tenant config search_member_only_scan is "true". The digit pad,
     * point, clear and typed keys are then ignored, so only scans, NFC or card reads can set the
     * member.
     */
    private boolean mHideKeyboard;
    /**
     * Fixed at construction. It selects the reduced layout and keeps the face-member entry hidden.
     */
    private final boolean mOnlyLogin;
    /**
     * An HSJ-only option read from PosOpt. The value "0" makes the digit buttons ignore presses.
     */
    private String vipByManul;

    public MemberLoginDialog(Context context) {
        this(context, false);
    }

    public MemberLoginDialog(Context context, boolean onlyLogin) {
        this(context, R.style.Transparent, onlyLogin);
    }

    public MemberLoginDialog(Context context, int themeResId, boolean onlyLogin) {
        super(context, themeResId);
        mOnlyLogin = onlyLogin;
    }

    /**
     * This path sets no style and always uses the full layout with the face entry allowed.
     */
    protected MemberLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mOnlyLogin = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOnlyLogin) {
            setContentView(R.layout.dialog_mem_login_only);
        } else {
            setContentView(R.layout.dialog_mem_login);
        }
        // ALT_FOCUSABLE_IM on a focusable window stops it from interacting with the input method,
        // so the soft keyboard is not raised for the edit fields. Input comes from the pad, a
        // scanner or a card reader instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        hidedMemCardView = findViewById(R.id.card_no_mem_hide);
        titleView = findViewById(R.id.textView_title);
        tv_hide_keyboard = findViewById(R.id.tv_hide_keyboard);
        editTextNumber = findViewById(R.id.editText_guqing);
        btnCancel = findViewById(R.id.btn_guqing_cancel);
        Button btnPoint = findViewById(R.id.btn_guqing_point);
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_sure);
        btnAdd = findViewById(R.id.btn_guqing_add);
        btnSearch = findViewById(R.id.btn_guqing_infomem);

        tvFaceMember = findViewById(R.id.textView_member_face);


        Button btnZero = findViewById(R.id.btn_guqing_zero);
        Button btnOne = findViewById(R.id.btn_guqing_one);
        Button btnTwo = findViewById(R.id.btn_guqing_two);
        Button btnThree = findViewById(R.id.btn_guqing_three);
        Button btnFour = findViewById(R.id.btn_guqing_four);
        Button btnFive = findViewById(R.id.btn_guqing_five);
        Button btnSix = findViewById(R.id.btn_guqing_six);
        Button btnSeven = findViewById(R.id.btn_guqing_senven);
        Button btnEight = findViewById(R.id.btn_guqing_eight);
        Button btnNine = findViewById(R.id.btn_guqing_nine);
        scanLayout = findViewById(R.id.scan_layout);

        // The scan entry is shown only on CPOS builds running on one of the listed device models.
        if (MyResManager.getInstance().isCpos() && (DeviceUtil.isSunmiT2mini() || DeviceUtil.isImin() || DeviceUtil.isSunmiT1mini()|| DeviceUtil.isSunmiD3mini())) {
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }

        //是否显示人脸会员按钮
        if (IotUtil.getInstance().isSuccess()) {
            if (IotUtil.getInstance().isOpenGetFace()) {
                tvFaceMember.setVisibility(View.GONE);
            } else {
                if (FlavorUtil.isHSJ()) {
                    tvFaceMember.setVisibility(View.GONE);
                } else if(mOnlyLogin) {
                    tvFaceMember.setVisibility(View.GONE);
                } else {
                    tvFaceMember.setVisibility(View.VISIBLE);
                }

            }
        } else {
            tvFaceMember.setVisibility(View.GONE);
        }
        tv_hide_keyboard.setVisibility(View.GONE);
        // In HSJ, mHideKeyboard stays false and only vipByManul is read. Outside HSJ, vipByManul
        // stays null and the tenant config decides mHideKeyboard.
        if (FlavorUtil.isHSJ()) {
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("VipByManul", "hsj");
            if (posOpt != null){
                vipByManul = posOpt.getValue();
            }
        } else{
            TenantConfig config = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
            mHideKeyboard = null != config &&
                    "true".equals(config.getValue());
            tv_hide_keyboard.setVisibility(mHideKeyboard ? View.VISIBLE : View.GONE);
            editTextNumber.setFocusable(true);
            editTextNumber.setFocusableInTouchMode(true);
        }

        //0
        btnZero.setOnClickListener(v -> changeShowEdit(0, editTextNumber));
        //1
        btnOne.setOnClickListener(v -> changeShowEdit(1, editTextNumber));
        //2
        btnTwo.setOnClickListener(v -> changeShowEdit(2, editTextNumber));
        //3
        btnThree.setOnClickListener(v -> changeShowEdit(3, editTextNumber));
        //4
        btnFour.setOnClickListener(v -> changeShowEdit(4, editTextNumber));
        //5
        btnFive.setOnClickListener(v -> changeShowEdit(5, editTextNumber));
        //6
        btnSix.setOnClickListener(v -> changeShowEdit(6, editTextNumber));
        //7
        btnSeven.setOnClickListener(v -> changeShowEdit(7, editTextNumber));
        //8
        btnEight.setOnClickListener(v -> changeShowEdit(8, editTextNumber));
        //9
        btnNine.setOnClickListener(v -> changeShowEdit(9, editTextNumber));
        //.
        btnPoint.setOnClickListener(v -> {
            // The point key acts as clear-all: it empties the buffer, and the empty append redraws
            // the field as blank.
            if(!FlavorUtil.isHSJ() && mHideKeyboard) {
                return;
            }
            stringBuilder.setLength(0);
            changeShowEdit(false, "", editTextNumber);
        });
        //取消
        btnCancel.setOnClickListener(v -> dismiss());
        //清除
        btnClear.setOnClickListener(v -> {

            if(!FlavorUtil.isHSJ() && mHideKeyboard) {
                return;
            }
            // Removes only the last buffered character, then redraws the field from the buffer
            // with the cursor at the end. An empty buffer is left as it is.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            changeShowEdit(false, "", editTextNumber);
        });
        // Keys reach this listener only through super.dispatchKeyEvent, which dispatchKeyEvent
        // calls only in the HSJ flavor. The code is committed on ACTION_DOWN, so memInfo is set
        // before the matching ACTION_UP clicks OK.
        hidedMemCardView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String cardCode = hidedMemCardView.getText().toString().trim();
                LogUtil.I("mem cardCode:" + cardCode);
                if (FlavorUtil.isSYHSJ()) {
                    try {
                        // In SYHSJ the code must be JSON with serialNumber and access_token.
                        // memInfo becomes "card,token", while the field shows only the card. If
                        // the JSON is invalid, it is logged and memInfo, the buffer and both
                        // fields are cleared.
                        JSONObject jsonObject = new JSONObject(cardCode);
                        String memCard = jsonObject.getString("serialNumber");
                        String memToken = jsonObject.getString("access_token");
                        setMemInfo(memCard + "," + memToken);
                        editTextNumber.setText(memCard);
                        hidedMemCardView.setText("");
                        stringBuilder.setLength(0);
                        stringBuilder.append(memCard);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setMemInfo(null);
                        editTextNumber.setText("");
                        hidedMemCardView.setText("");
                        stringBuilder.setLength(0);
                    }
                } else {
                    // Outside SYHSJ, the trimmed text is used as is for the field, memInfo and the
                    // buffer.
                    editTextNumber.setText(cardCode);
                    setMemInfo(cardCode);
                    hidedMemCardView.setText("");
                    stringBuilder.setLength(0);
                    stringBuilder.append(cardCode);
                }

                return true;
            }
            return false;
        });
        // The card search starts once, when the view is built. onStop stops it.
        searchCard();

        if (posMainActivity != null) {
            posMainActivity.setNfcCallBack(new PosMainActivity.NfcCallBack() {
                @Override
                public void strCallBack(String str) {
                    LogUtil.D("NFC CONTENT: " + str);
                    setMemInfo(str);
                    stringBuilder.setLength(0);
                    stringBuilder.append(str);

                    // An empty NFC read still clears memInfo and the buffer but leaves the field's
                    // text unchanged.
                    if (!TextUtils.isEmpty(str)) {
                        editTextNumber.setText(str);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pulls focus to the hidden field each time the dialog starts, so the next Enter from a
        // reader commits through its key listener.
        hidedMemCardView.requestFocus();
    }

    public void setOkOnClick(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }
    public void setCancelOnClick(View.OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }
    public void setAddMemberOnClick(View.OnClickListener onClickListener) {
        btnAdd.setOnClickListener(onClickListener);
    }
    public void setInfoMemberOnClick(View.OnClickListener onClickListener) {
        btnSearch.setOnClickListener(onClickListener);
    }
    public void setScanOnClick(View.OnClickListener onClickListener) {
        scanLayout.setOnClickListener(onClickListener);
    }


    private void setMemInfo(String memInfo) {
        this.memInfo = memInfo;
    }

    public String getMemInfo() {
        return memInfo;
    }

    public void setEditHint(String str) {
        editTextNumber.setHint(str);
    }

    /**
     * Handles the digit pad. It is blocked in HSJ when vipByManul is "0" and elsewhere when
     * mHideKeyboard is set. Otherwise it appends to the buffer and memInfo, and inserts the digit
     * at the field's cursor through addString instead of rewriting the field.
     */
    private void changeShowEdit(Object o, EditText editText) {
        if (FlavorUtil.isHSJ()) {
            if ("0".equals(vipByManul)) {
                return;
            }
        } else {
            if(mHideKeyboard) {
                return;
            }
        }
        stringBuilder.append(o);
        setMemInfo(stringBuilder.toString());
        addString(o.toString());
    }

    /**
     * Rewrites the whole field from the buffer and moves the cursor to the end. For example,
     * buffer "12" plus "3" shows "123" with the selection at 3. In SYHSJ the key-event path
     * (fromBarCode true) is skipped, because codes arrive as JSON through the hidden field.
     */
    private void changeShowEdit(boolean fromBarCode, Object o, EditText editText) {
        if (FlavorUtil.isSYHSJ() && fromBarCode){
            return;
        }
        stringBuilder.append(o);
        setMemInfo(stringBuilder.toString());
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Clearing the callback keeps later NFC reads from writing into a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (posMainActivity != null) {
            posMainActivity.setNfcCallBack(null);
        }
    }


    // 查询卡号
    private void searchCard() {
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String card) {
                LogUtil.D("查询卡号成功辣：" + card);
                setMemInfo(card);
                stringBuilder.setLength(0);
                stringBuilder.append(card);
                if (!TextUtils.isEmpty(card)) {
                    editTextNumber.setText(String.format("卡号 : %s", card));
                }
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.E(msg);
                // A fixed re-swipe prompt is shown when the failure message is empty.
                AppHandler.showUIToast(TextUtils.isEmpty(msg) ? "请重新刷卡" : msg);
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }

        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceManager.getManager().stopCard();
    }

    /**
     * Empty content is ignored. The field gets the same prefix as a card read, but stringBuilder
     * is left untouched.
     */
    public void setEditText(String content) {
        if (!TextUtils.isEmpty(content)) {
            setMemInfo(content);
            editTextNumber.setText(String.format("卡号 : %s", content));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("MemberLoginDialog : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Escape or Back dismisses on key release. Enter or numpad Enter clicks OK on release, if
        // the view exists.
        if ((keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) && action == KeyEvent.ACTION_UP) {
            dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_UP) {
                if(null!=btnOk){
                    btnOk.performClick();
                }
            }
        } else {
            // Each unfiltered key press is decoded and appended on its own: analyse, read the
            // code, then clear scannerUtil. The field grows one character per key.
            if (!scannerUtil.isFilterKey(keyCode) && action == KeyEvent.ACTION_DOWN) {
                if(!FlavorUtil.isHSJ() && mHideKeyboard) {
                    return true;
                }
                scannerUtil.analysisKeyEvent(event);
                changeShowEdit(true, scannerUtil.getCode(), editTextNumber);
                scannerUtil.clear();
            } else if (keyCode == KeyEvent.KEYCODE_DEL && action == KeyEvent.ACTION_DOWN) {
                if(!FlavorUtil.isHSJ() && mHideKeyboard) {
                    return true;
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                // After a DEL the field is redrawn from the trimmed buffer. In SYHSJ this redraw
                // is skipped because fromBarCode is true.
                changeShowEdit(true, "", editTextNumber);
            }
        }
        // Only HSJ passes keys on to the views. Elsewhere every key is consumed here, so focused
        // fields never receive them.
        if(FlavorUtil.isHSJ()){
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * A cursor inside the text gets an insert at that point; a cursor at the end or missing (-1)
     * gets an append. For example, "123" with cursor 1 and "9" gives "1923", and with cursor 3
     * gives "1239".
     */
    public void addString(String str) {
        int selection = getEditSelection();
        boolean cursorInTheLast = selection < 0 || selection >= getEditTextViewString().length();
                if (!cursorInTheLast) {
                    editTextNumber.getEditableText().insert(selection, str);
                } else {
                    editTextNumber.append(str);
                }
    }

    public int getEditSelection() {
        return editTextNumber.getSelectionStart();
    }

    public String getEditTextViewString() {
        return editTextNumber.getText().toString();
    }

    /**
     * Deletes the character just before the cursor. For example, "123" with selection 2 becomes
     * "13". A selection of 0 or less does nothing. Neither the buffer nor memInfo changes.
     */
    public void deleteEditValue(int selection) {
        if (selection <= 0) {
            return;
        }
        editTextNumber.getText().delete(selection - 1, selection);
    }

    public Button getBtnAdd() {
        return btnAdd;
    }
}
