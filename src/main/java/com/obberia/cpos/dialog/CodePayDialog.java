/*
 * Collects a payment code in a dialog, either tapped on an on-screen digit keypad or sent as
 * hardware key events by a scanner. Digits and scanned codes are appended to one shared
 * StringBuilder, which is the value callers read back; the EditText only mirrors it. An Enter
 * key-down from the scanner appends the collected code and clicks the OK button, so the caller's
 * OK listener handles both input paths. getDYInputNum then sorts the buffer into a URL or a plain
 * code.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;

public class CodePayDialog extends Dialog {

    private TextView mTvTitle;
    private EditText mEditTextInput;
    private Button btnCancel;//取消
    private Button btnPoint;//清除
    private Button btnOk;//确定
    private Button btnClear;//退格
    private LinearLayout scanLayout;
    private TextView tv_err_msg;


    /**
     * Source of truth for the input: getInputNum reads this, not the EditText, so text placed in
     * the field any other way is not returned.
     */
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * Gathers scanner key events between Enter presses; reset by clear() and after each completed
     * scan.
     */
    private final ScannerUtil scannerUtil = new ScannerUtil();
    /**
     * When true, dispatchKeyEvent passes only number keys on to the scanner buffer.
     */
    private boolean mOnlyNumber;

    public CodePayDialog(Context context, int themeResId) {

        super(context, themeResId);
    }

    protected CodePayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EditText getEditTextInput() {
        return mEditTextInput;
    }

    public CodePayDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_by_code);
        scanLayout = findViewById(R.id.scan_layout);
        tv_err_msg = findViewById(R.id.tv_hide_keyboard);

        // FLAG_ALT_FOCUSABLE_IM on a focusable window marks it as not interacting with the input
        // method, so the soft keyboard stays hidden and input comes from the keypad buttons and
        // key events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mTvTitle = findViewById(R.id.textView_title);
        mEditTextInput = findViewById(R.id.editText_guqing);
        // Every setText from changeShowEdit fires this watcher, so any new input hides a
        // previously shown error.
        mEditTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCancel = findViewById(R.id.btn_guqing_cancel);
        btnPoint = findViewById(R.id.btn_guqing_point);
        // Must run after btnPoint is found, because setXText dereferences it.
        setXText();
        btnClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_br);

        // 按键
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

        btnZero.setOnClickListener(view -> changeShowEdit(0, mEditTextInput));
        btnOne.setOnClickListener(view -> changeShowEdit(1, mEditTextInput));
        btnTwo.setOnClickListener(view -> changeShowEdit(2, mEditTextInput));
        btnThree.setOnClickListener(view -> changeShowEdit(3, mEditTextInput));
        btnFour.setOnClickListener(view -> changeShowEdit(4, mEditTextInput));
        btnFive.setOnClickListener(view -> changeShowEdit(5, mEditTextInput));
        btnSix.setOnClickListener(view -> changeShowEdit(6, mEditTextInput));
        btnSeven.setOnClickListener(view -> changeShowEdit(7, mEditTextInput));
        btnEight.setOnClickListener(view -> changeShowEdit(8, mEditTextInput));
        btnNine.setOnClickListener(view -> changeShowEdit(9, mEditTextInput));
        // Default actions; setOnClickXListener, setOnClickBackListener and setCancelOnClick
        // replace them, and then clearing or backspacing only happens if the new listener calls
        // clear() or backSt().
        btnPoint.setOnClickListener(view -> clear());
        btnCancel.setOnClickListener(view -> dismiss());
        btnClear.setOnClickListener(view -> backSt());
    }

    /**
     * Empties the buffer, blanks the field and drops any partial scan.
     */
    public void clear() {
        stringBuilder.setLength(0);
        changeShowEdit("", mEditTextInput);
        scannerUtil.clear();
    }

    public boolean isStrBuilderEmpty() {
        return stringBuilder.length() == 0;
    }

    /**
     * Removes the last character and does nothing on an empty buffer; passing an empty string to
     * changeShowEdit appends nothing and just redraws the field, e.g. "1234" becomes "123".
     */
    public void backSt() {
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        changeShowEdit("", mEditTextInput);
    }

    /**
     * Like the other setters that touch views, call only after onCreate has run, since the views
     * are assigned there.
     */
    public void setOnClickXListener(View.OnClickListener listener) {
        btnPoint.setOnClickListener(listener);
    }

    public void setOnClickBackListener(View.OnClickListener listener) {
        btnClear.setOnClickListener(listener);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setOkOnClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public TextView getBtnOk() {
        return btnOk;
    }

    public void setCancelOnClick(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    /**
     * Unlike the button setters, this is a no-op when the scan layout is absent or not yet found.
     */
    public void setScanOnClick(View.OnClickListener listener) {
        if (scanLayout != null) {
            scanLayout.setOnClickListener(listener);
        }
    }

    public String getInputNum() {
        String inputNum = stringBuilder.toString();
        LogUtil.I("inputNum: " + inputNum);

        return inputNum;
    }

    public Pair<String, String> getDYInputNum() {
        String url = null;
        String inputNum = getInputNum();

        if (!BaseUtil.isNull(inputNum)) {
            String inputLowerCase = inputNum.toLowerCase();
            if (inputLowerCase.startsWith("https") || inputLowerCase.startsWith("http")) {
                if (inputNum.contains("HTTPS;")) {
                    inputNum = inputNum.replace("HTTPS;", "HTTPS:");
                }

                if (inputNum.contains("HTTP;")) {
                    inputNum = inputNum.replace("HTTP;", "HTTP:");
                }

                if (inputNum.contains("https;")) {
                    inputNum = inputNum.replace("https;", "https:");
                }

                if (inputNum.contains("http;")) {
                    inputNum = inputNum.replace("http;", "http:");
                }

                if (inputNum.contains("?")) {
                    inputNum = inputNum.replace("?", "/");
                }

                url = inputNum;
                inputNum = null;
            }
        } else {
            inputNum = null;
        }

        return new Pair<>(url, inputNum);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setXText(){
        btnPoint.setText("X");
    }

    public void setEditHint(String hint) {
        mEditTextInput.setHint(hint);
    }


    /**
     * Appends o (a digit or scanned code) through its string form, rewrites the field from the
     * whole buffer and puts the cursor at the end; an empty string only refreshes the display.
     */
    private void changeShowEdit(Object o, EditText editText) {
        stringBuilder.append(o);
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Consumes every key that ScannerUtil does not class as another key, so those never reach the
     * EditText; all other keys get the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("dispatchKeyEvent : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (!scannerUtil.isOtherKey(keyCode)) {
            // Runs for both down and up events, before the Enter check.
            scannerUtil.filter(event);
            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                // Enter key-down ends a scan: the code is taken and the scanner cleared, then the
                // code is appended after any digits already in the buffer and OK is clicked.
                String code = scannerUtil.getCode();
                LogUtil.I("code:" + code);
                scannerUtil.clear();
                changeShowEdit(code, mEditTextInput);
                btnOk.performClick();
            } else {
                // Any other key is fed to the scanner buffer, limited to number keys when
                // mOnlyNumber is set.
                if (mOnlyNumber) {//只允许输入数字
                    if (scannerUtil.isKeyNumber(event)) {
                        scannerUtil.analysisKeyEvent(event);
                    }
                } else {
                    scannerUtil.analysisKeyEvent(event);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Stays visible until the next text change calls clearError.
     */
    public void setError(String msg) {
        tv_err_msg.setVisibility(View.VISIBLE);
        tv_err_msg.setText(msg);
    }

    public void clearError() {
        // INVISIBLE keeps the message's space reserved, so hiding it does not resize the layout.
        tv_err_msg.setVisibility(View.INVISIBLE);
        tv_err_msg.setText("");
    }

    public void setOnlyNumber(boolean isOnlyNumber) {
        this.mOnlyNumber = isOnlyNumber;
    }

    private CodePayDialog getThis(){
        return this;
    }
}
