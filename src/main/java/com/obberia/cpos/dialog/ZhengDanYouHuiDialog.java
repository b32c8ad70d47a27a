/*
 * Shows a keypad dialog with two tabs for entering a whole-order discount. With xianluYouHui set,
 * tab 0 takes a discount rate capped at 100 and tab 1 an amount capped at maxFavor; otherwise tab
 * 0 takes an amount capped at maxFavor and tab 1 the amount after discount, uncapped. Keypad
 * buttons and hardware keys feed the EditText, a TextWatcher trims and caps its text, and
 * onTabSelected clears it, swaps the hint and saves the tab index in shared preferences for the
 * next opening. Callers set the flag and limits before showing, then read getNumber and
 * getPosition.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.TypeInUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * 整单优惠
 */
@Deprecated
public class ZhengDanYouHuiDialog extends BaseDialog implements TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;

    private EditText mEditText;

    /**
     * Upper limit for the discount amount; it stays 0 unless given to the constructor or
     * setMaxFavor. It caps typed amounts and appears in the hints, which are built only in
     * onCreate and onTabSelected, so a later change shows in the hint only after a tab switch.
     */
    private double maxFavor;

    /**
     * Amount due; read only to build the tab 1 hint when xianluYouHui is false.
     */
    private double receiveMoney;

    /**
     * Assigned in onCreate, so setOkOnClick called before the dialog is created would hit null.
     */
    private Button btnOk;

    /**
     * 当前选中的标签页（0 或 1）
     */
    private int mPosition;

    /**
     * Helper that applies the synthesized key presses from typeIn to mEditText.
     */
    final TypeInUtils mTypeInUtils = new TypeInUtils();

    private TabLayout.Tab mTab0, mTab1;

    /**
     * 是否为线路优惠
     */
    private boolean xianluYouHui;

    /**
     * Must be called before the dialog is created, because onCreate reads the flag for the tab
     * labels and the first hint; the watcher and onTabSelected read it again on each use.
     */
    public void setXianluYouHui(boolean xianluYouHui) {
        this.xianluYouHui = xianluYouHui;
    }

    public ZhengDanYouHuiDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    /**
     * @param context 上下文
     * @param maxFavor 最大优惠金额
     * @param receiveMoney 应收金额
     */
    public ZhengDanYouHuiDialog(Context context, double maxFavor, double receiveMoney) {
        this(context, R.style.clear_dialog);
        this.maxFavor = maxFavor;
        this.receiveMoney = receiveMoney;
    }

    public ZhengDanYouHuiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ALT_FOCUSABLE_IM on this focusable window keeps the system soft keyboard from
        // serving it, so digits come from the buttons below.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_zheng_dan_you_hui);

        Button btnCancel = findViewById(R.id.btn_number_cancel);
        Button btnClear = findViewById(R.id.btn_number_clear);
        btnOk = findViewById(R.id.btn_number_br);
        setOkView(btnOk);
        mTabLayout = findViewById(R.id.tbl_ticket);
        // Tab labels: with xianluYouHui, discount rate then discount amount; otherwise discount
        // amount then amount after discount.
        mTab0 = mTabLayout.newTab().setText(xianluYouHui ? "折扣值" : "优惠金额");
        mTabLayout.addTab(mTab0);
        mTab1 = mTabLayout.newTab().setText(!xianluYouHui ? "优惠后金额" : "优惠金额");
        mTabLayout.addTab(mTab1);
        // The listener is added after both tabs, so the selection addTab makes for the first tab
        // never reaches onTabSelected; that is why the first hint is set explicitly further down.
        mTabLayout.addOnTabSelectedListener(this);
        mEditText = findViewById(R.id.editText_you_hui);
        Button btnDot = findViewById(R.id.btn_number_dot);
        Button btnNumberZero = findViewById(R.id.btn_number_zero);
        Button btnOne = findViewById(R.id.btn_number_one);
        Button btnTwo = findViewById(R.id.btn_number_two);
        Button btnThree = findViewById(R.id.btn_number_three);
        Button btnFour = findViewById(R.id.btn_number_four);
        Button btnFive = findViewById(R.id.btn_number_five);
        Button btnSix = findViewById(R.id.btn_number_six);
        Button btnSeven = findViewById(R.id.btn_number_senven);
        Button btnEight = findViewById(R.id.btn_number_eight);
        Button btnNine = findViewById(R.id.btn_number_nine);
        // Every keypad button, clear included (sent as DEL), goes through typeIn, so input takes
        // the same path as a key press.
        btnNumberZero.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        btnOne.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        btnTwo.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        btnThree.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        btnFour.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        btnFive.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        btnSix.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        btnSeven.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        btnEight.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        btnNine.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));
        btnDot.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_DOT));
        btnClear.setOnClickListener(v -> typeIn(KeyEvent.KEYCODE_DEL));
        // Cancel only dismisses; nothing is handed back to the caller.
        btnCancel.setOnClickListener(v -> dismiss());
        // 以下为输入框格式处理，并限制输入值不超过上限
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 不允许输入小数点后两位以后的数
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345", indexOf(".") is 2 and 6 - 1 - 2 =
                    // 3 > 2, so the text is cut with subSequence(0, 5) to "12.34". setText
                    // re-enters this watcher with the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mEditText.setText(s);
                        mEditText.setSelection(s.length());
                    }
                }
                // 首字符为小数点时在前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEditText.setText(s);
                    mEditText.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the lone-dot case and also folds a doubled zero: "00" becomes "0".
                if (s.toString().equals(".")) {
                    mEditText.setText("0.");
                    mEditText.setSelection(mEditText.getText().length());
                }
                if (s.toString().equals("00")) {
                    mEditText.setText("0");
                    mEditText.setSelection(mEditText.getText().length());
                }
                if (s.toString().equals("01") || s.toString().equals("02")

                        || s.toString().equals("03")
                        || s.toString().equals("04")
                        || s.toString().equals("05")
                        || s.toString().equals("06")
                        || s.toString().equals("07")
                        || s.toString().equals("08")
                        || s.toString().equals("09")) {

                    // replace drops every "0", so "05" becomes "5". The matched strings are all
                    // two characters long, so no other digits are affected.
                    mEditText.setText(mEditText.getText().toString().replace("0", ""));
                    mEditText.setSelection(mEditText.getText().toString().length());

                }

                // 输入值超过上限时改为上限值
                try {
                    // Caps by mode and tab: with xianluYouHui, tab 0 caps at 100 and tab 1 at
                    // maxFavor; otherwise only tab 0 caps, at maxFavor. With maxFavor 30, typing
                    // 35 sets the text to String.valueOf(30.0), which is "30.0".
                    if (xianluYouHui) {
                        if (mTab0.isSelected()) {
                            if (Double.valueOf(s.toString()) > 100) {
                                mEditText.setText(String.valueOf(100));
                                mEditText.setSelection(mEditText.getText().toString().length());
                            }
                        } else {
                            if (Double.valueOf(s.toString()) > maxFavor) {
                                mEditText.setText(String.valueOf(maxFavor));
                                mEditText.setSelection(mEditText.getText().toString().length());
                            }
                        }
                    } else {
                        if (mTab0.isSelected()) {
                            if (Double.valueOf(s.toString()) > maxFavor) {
                                mEditText.setText(String.valueOf(maxFavor));
                                mEditText.setSelection(mEditText.getText().toString().length());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("", e);
                }
            }
        });
        // The first hint is set here because a preselected tab 0 never passes through
        // onTabSelected.
        if (xianluYouHui) {
            mEditText.setHint("请输入折扣值" + AppBaseData.getInstance().getEmpDscMax() + "-100");
        } else {
            mEditText.setHint("请输入优惠金额（最多" + maxFavor + "元）");
        }
        // Restores the last tab used. Any stored value other than 0 opens tab 1, and selecting tab
        // 1 runs onTabSelected, which clears the text and replaces the hint set above.
        if (SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "you_hui_type") == 0) {
            mTab0.select();
        } else {
            mTab1.select();
        }

        // Consuming the touch means touching the field only requests focus, without the EditText's
        // own touch handling.
        mEditText.setOnTouchListener((view, event) -> {
            mEditText.requestFocus();
            return true;
        });
        mEditText.requestFocus();
    }

    /**
     * 设置最大优惠金额
     */
    public void setMaxFavor(double maxFavor) {
        this.maxFavor = maxFavor;
    }

    /**
     * 获取输入的数值
     *
     * @return 输入框中的文本
     */
    public String getNumber() {
        // Returns the raw text, which can be empty or end in a dot, such as "0.". Parsing it is
        // left to the caller, and its meaning depends on getPosition and xianluYouHui.
        String strMoney = mEditText.getText().toString();

        return strMoney;
    }

    public void setOkOnClick(View.OnClickListener listener) {
        // Replaces the OK button's click listener; call this only after onCreate has assigned
        // btnOk.
        btnOk.setOnClickListener(listener);
    }

    /**
     * 返回优惠类型
     */
    public int getPosition() {
        // Index of the selected tab, 0 or 1. It stays 0 until onTabSelected runs, and its meaning
        // depends on xianluYouHui.
        return mPosition;
    }

    private void typeIn(final int KeyCode) {
        // Sends only an ACTION_DOWN event to TypeInUtils.actionKey; no matching key-up is built.
        mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, KeyCode),
                mEditText);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Up, down and Tab are swallowed and focus is put back on the field, so focus cannot move
        // to the keypad buttons.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_TAB) {
            mEditText.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left and right switch tabs only on key down, but both the down and up events are
            // consumed below.
            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // 当前选中0,则不作处理
                        if (mPosition == 0) {
                            break;
                        }
                        if (mTabLayout != null) {
                            TabLayout.Tab tab0 = mTabLayout.getTabAt(0);
                            if (tab0 != null) {
                                tab0.select();
                                mEditText.requestFocus();
                            }
                        }
                        break;
                    // Example: on tab 0, pressing right selects tab 1, and onTabSelected then
                    // empties the field.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // 当前选中1,则不作处理
                        if (mPosition == 1) {
                            break;
                        }
                        if (mTabLayout != null) {
                            TabLayout.Tab tab1 = mTabLayout.getTabAt(1);
                            if (tab1 != null) {
                                tab1.select();
                                mEditText.requestFocus();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
        // Digit keys and all other keys go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The field is cleared on every switch, because a value typed for one tab means something
        // else on the other and was capped by that tab's rule.
        mPosition = tab.getPosition();
        mEditText.setText("");
        if (mPosition == 0) {
            String hint = xianluYouHui ? "请输入折扣值" + AppBaseData.getInstance().getEmpDscMax() + "-100" : "请输入优惠金额（最多" + maxFavor + "元）";
            mEditText.setHint(hint);
            // 保存当前优惠类型
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "you_hui_type", 0);
        } else {
            // Tab 1 hint: with xianluYouHui, a discount amount up to maxFavor; otherwise the
            // lowest amount after discount, computed by MathUtils from receiveMoney and maxFavor.
            String hint = xianluYouHui ? "请输入优惠金额（最多" + maxFavor + "元）" : "请输入优惠后金额（最低" + MathUtils.refinedCaculationSubt(receiveMoney, maxFavor) + "元）";
            mEditText.setHint(hint);
            // 保存当前优惠类型
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(),"you_hui_type", 1);
        }
    }

    /**
     * All tab changes are handled in onTabSelected, so unselect and reselect need no work.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
