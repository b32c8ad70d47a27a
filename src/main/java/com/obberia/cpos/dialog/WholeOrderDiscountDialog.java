/*
 * Shows a dialog that applies one discount to a whole order, in one of three modes chosen by tabs:
 * a percentage, an amount taken off, or a new price. The on-screen keypad, four quick buttons and
 * hardware keys all feed one EditText through TypeInUtils. A TextWatcher cleans and caps that
 * text, then refreshPayAfterDiscount recomputes the amount shown after the discount. The chosen
 * mode is saved to shared preferences and restored on the next open, and the quick buttons load
 * their values from eight more preference keys, with -1 marking an empty slot. The dialog does not
 * apply the discount itself: the caller attaches the OK handler with setOkOnClick and reads
 * getPosition and getNumber.
 */
package com.obberia.cpos.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.MolingHgjForWholeOrderDiscountUtil;
import com.obberia.util.TypeInUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class WholeOrderDiscountDialog extends BaseDialog implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private Button mBtn0;
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtn4;
    private Button mBtn5;
    private Button mBtn6;
    private Button mBtn7;
    private Button mBtn8;
    private Button mBtn9;
    private Button mBtnDot;
    private Button mBtnClear;
    private Button mBtnCancel;
    private Button btnOk;
    private EditText mEditText;
    /**
     * Index of the active mode: 0 percentage, 1 amount off, 2 new price. It picks the formula in
     * refreshPayAfterDiscount and is what getPosition reports. The input caps in the TextWatcher
     * ask the tabs directly instead.
     */
    private int mPosition;
    private TabLayout mTabLayout;
    private TabLayout.Tab mTab0, mTab1, mTab2;

    /**
     * Largest discount allowed in money. It appears only in the tips and hints, as the "most" for
     * mode 1 and as receiveMoney minus it for the lowest price in mode 2.
     */
    private double maxFavor;
    /**
     * Amount due before the discount. It is shown as is, caps input in modes 1 and 2, and is the
     * base for every after-discount figure and for the price-rounding quick buttons.
     */
    private double receiveMoney;
    /**
     * Part of receiveMoney the percentage in mode 0 works on; the rest of the amount due is left
     * untouched by that mode.
     */
    private double canFavorInReceiveMoney;
    private TextView tv_discount_before_value;
    private TextView tv_can_discount_value;
    private TextView tv_discount_after_value;
    private TextView tv_tips2;
    //快捷按钮
    private Button btn_quick_1;
    private Button btn_quick_2;
    private Button btn_quick_3;
    private Button btn_quick_4;
    private LinearLayout ll_quick;
    private GridLayout gv_keyboard;
    /**
     * Four quick-button values per mode, filled by initQuickSp; -1 in a slot means it has no
     * value, so its button shows no text and does nothing.
     */
    private final double[] mQuickZk = {-1.00d, -1.00d, -1.00d, -1.00d};
    private final double[] mQuickLj = {-1.00d, -1.00d, -1.00d, -1.00d};
    /**
     * Turns synthetic key events into edits of mEditText, so taps and quick values take the same
     * path as typed keys.
     */
    final TypeInUtils mTypeInUtils = new TypeInUtils();

    /**
     * Leaves all three money fields at 0; only the four-argument constructor below fills them.
     */
    public WholeOrderDiscountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * All three amounts must be set before the dialog is shown, because onCreate reads them
     * straight into labels and hints.
     */
    public WholeOrderDiscountDialog(Context context, double maxFavor, double receiveMoney, double canFavorInReceiveMoney) {
        this(context, R.style.clear_dialog);
        this.maxFavor = maxFavor;
        this.receiveMoney = receiveMoney;
        this.canFavorInReceiveMoney = canFavorInReceiveMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The on-screen keypad and hardware keys are the only input; touches on the field are
        // consumed further down for the same reason.
        super.onCreate(savedInstanceState);
        // 不弹出系统软键盘
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_whole_order_discount);
        gv_keyboard = findViewById(R.id.gv_keyboard);
        mBtnCancel = findViewById(R.id.btn_number_cancel);
        mBtnClear = findViewById(R.id.btn_number_clear);
        btnOk = findViewById(R.id.btn_number_br);
        setOkView(btnOk);
        tv_discount_before_value = findViewById(R.id.tv_discount_before_value);
        tv_discount_before_value.setText("￥" + receiveMoney);
        tv_can_discount_value = findViewById(R.id.tv_can_discount_value);
        tv_can_discount_value.setText("￥" + canFavorInReceiveMoney);
        tv_discount_after_value = findViewById(R.id.tv_discount_after_value);
        tv_tips2 = findViewById(R.id.tv_tips2);
        // Tip text joins the employee discount floor from AppBaseData with the money limit
        // maxFavor formatted into the the_yuan string.
        tv_tips2.setText(getContext().getString(R.string.discount_range) + AppBaseData.getInstance().getEmpDscMax() + "-100，" + String.format(getContext().getString(R.string.the_yuan), maxFavor));
        mTabLayout = findViewById(R.id.tbl_ticket);
        // Sets TabLayout's private background resource by reflection before newTab is called, so
        // the three tabs built below pick up the drawable. popStyle 1 selects the white variant.
        // If the field cannot be reached, the stack trace is printed and the default background
        // stays.
        try {
            @SuppressLint("SoonBlockedPrivateApi") Field field = TabLayout.class.getDeclaredField("tabBackgroundResId");
            field.setAccessible(true);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                field.set(mTabLayout, R.drawable.item_tab_discount_white);
            } else {
                field.set(mTabLayout, R.drawable.item_tab_discount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tab order fixes the meaning of mPosition: tab 0 percentage, tab 1 amount off, tab 2 new
        // price.
        mTab0 = mTabLayout.newTab().setText(getContext().getString(R.string.discount_discount));
        mTabLayout.addTab(mTab0);
        mTab1 = mTabLayout.newTab().setText(getContext().getString(R.string.stand_minus));
        mTabLayout.addTab(mTab1);
        mTab2 = mTabLayout.newTab().setText(getContext().getString(R.string.alter_price));
        mTabLayout.addTab(mTab2);
        // The listener is added after the tabs, so adding them fires no onTabSelected call.
        mTabLayout.addOnTabSelectedListener(this);
        mEditText = findViewById(R.id.editText_you_hui);
        mBtnDot = findViewById(R.id.btn_number_dot);
        mBtn0 = findViewById(R.id.btn_number_zero);
        mBtn1 = findViewById(R.id.btn_number_one);
        mBtn2 = findViewById(R.id.btn_number_two);
        mBtn3 = findViewById(R.id.btn_number_three);
        mBtn4 = findViewById(R.id.btn_number_four);
        mBtn5 = findViewById(R.id.btn_number_five);
        mBtn6 = findViewById(R.id.btn_number_six);
        mBtn7 = findViewById(R.id.btn_number_senven);
        mBtn8 = findViewById(R.id.btn_number_eight);
        mBtn9 = findViewById(R.id.btn_number_nine);
        mBtn0.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        mBtn1.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        mBtn2.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        mBtn3.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        mBtn4.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        mBtn5.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        mBtn6.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        mBtn7.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        mBtn8.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        mBtn9.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));
        mBtnDot.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_DOT));
        mBtnClear.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_DEL));

        //快捷
        ll_quick = findViewById(R.id.ll_quick);
        btn_quick_1 = findViewById(R.id.btn_quick_1);
        btn_quick_2 = findViewById(R.id.btn_quick_2);
        btn_quick_3 = findViewById(R.id.btn_quick_3);
        btn_quick_4 = findViewById(R.id.btn_quick_4);
        btn_quick_1.setOnClickListener(this);
        btn_quick_2.setOnClickListener(this);
        btn_quick_3.setOnClickListener(this);
        btn_quick_4.setOnClickListener(this);

        mBtnCancel.setOnClickListener(view -> dismiss());
        // Every correction below writes the field again with setText. That runs this watcher once
        // more on the fixed text, so each branch returns at once and leaves further checks to the
        // nested call.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field still refreshes, which resets the after-discount label to 0.0.
                if (s.toString().isEmpty()) {
                    refreshPayAfterDiscount();
                    return;
                }
                //去掉多余的小数点
                int index1 = s.toString().indexOf(".");
                int index2 = s.toString().lastIndexOf(".");
                // With two dots, a dot at index 0 is removed, otherwise the last dot is. For
                // example "1.2." becomes "1.2" and ".5." becomes "5.".
                if (index1 != -1 && index2 != -1 && index1 != index2) {
                    mEditText.setText(new StringBuilder(s.toString()).deleteCharAt(index1 == 0 ? index1 : index2));
                    mEditText.setSelection(mEditText.getText().toString().length());
                    refreshPayAfterDiscount();
                    return;
                }
                // A leading dot gets a 0 in front, so ".5" becomes "0.5".
                if (s.toString().startsWith(".")) {
                    mEditText.setText("0" + s.toString());
                    mEditText.setSelection(mEditText.getText().toString().length());
                    refreshPayAfterDiscount();
                    return;
                }
                // Drops one leading zero whenever a digit follows it, so "05" becomes "5" and "00"
                // becomes "0". "0.5" is left as it is, because a dot follows the zero.
                if (s.toString().startsWith("00") || s.toString().startsWith("01") || s.toString().startsWith("02") || s.toString().startsWith("03") || s.toString().startsWith("04") || s.toString().startsWith("05") || s.toString().startsWith("06") || s.toString().startsWith("07") || s.toString().startsWith("08") || s.toString().startsWith("09")) {
                    mEditText.setText(s.toString().substring(1));
                    mEditText.setSelection(mEditText.getText().toString().length());
                    refreshPayAfterDiscount();
                    return;
                }
                //小数点后最多两位
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot. For "1.234" that is (5 - 1) - 1 = 3,
                    // which is more than 2, so the text is cut to index 1 + 3 and becomes "1.23".
                    if ((s.length() - 1) - s.toString().indexOf(".") > 2) {
                        mEditText.setText(s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1));
                        mEditText.setSelection(mEditText.getText().toString().length());
                        refreshPayAfterDiscount();
                        return;
                    }
                }

                try {
                    // Mode 0 is capped at 100 percent. The other two modes are capped at
                    // receiveMoney, written with String.valueOf, so 200 comes back as "200.0".
                    if (mTab0.isSelected()) {
                        if (Double.parseDouble(s.toString()) > 100) {
                            mEditText.setText(String.valueOf(100));
                            mEditText.setSelection(mEditText.getText().toString().length());
                            refreshPayAfterDiscount();
                            return;
                        }
                    } else if (mTab1.isSelected()) {
                        if (Double.parseDouble(s.toString()) > receiveMoney) {
                            mEditText.setText(String.valueOf(receiveMoney));
                            mEditText.setSelection(mEditText.getText().toString().length());
                            refreshPayAfterDiscount();
                            return;
                        }
                    } else {
                        if (Double.parseDouble(s.toString()) > receiveMoney) {
                            mEditText.setText(String.valueOf(receiveMoney));
                            mEditText.setSelection(mEditText.getText().toString().length());
                            refreshPayAfterDiscount();
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("", e);
                }
                refreshPayAfterDiscount();
            }
        });
        // mPosition still holds its default 0 here, so the percentage hint is set first. Selecting
        // a stored tab below replaces it through onTabSelected.
        if (mPosition == 0) {
            mEditText.setHint(getContext().getString(R.string.discount_discount) + AppBaseData.getInstance().getEmpDscMax() + "-100");
        } else if (mPosition == 1) {
            mEditText.setHint(getContext().getString(R.string.stand_minus) + "（" + getContext().getString(R.string.most) + maxFavor + getContext().getString(R.string.first_first) + "）");
        } else {
            mEditText.setHint(getContext().getString(R.string.alter_price) + "（" + getContext().getString(R.string.lowest) + MathUtils.refinedCaculationSubt(receiveMoney, maxFavor) + getContext().getString(R.string.first_first) + "）");
        }
        // Restores the last mode from "you_hui_type": 0 and 1 pick their own tabs and any other
        // value picks the price tab. Tab 0 is already selected, so choosing it again fires no
        // onTabSelected and mPosition stays 0.
        int temp = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "you_hui_type");
        if (temp == 0) {
            mTab0.select();
        } else if (temp == 1) {
            mTab1.select();
        } else {
            mTab2.select();
        }
        // Consuming every touch keeps the cursor from moving and the system keyboard from opening;
        // a touch only gives the field focus.
        mEditText.setOnTouchListener((view, event) -> {
            mEditText.requestFocus();
            return true;
        });
        mEditText.requestFocus();
        refreshPayAfterDiscount();
        // Runs last, after the tab is settled, so refreshQuick shows or hides the quick row for
        // the active mode with the values just loaded.
        initQuickSp();
    }

    /**
     * 初始化快捷键sp数据
     */
    private void initQuickSp() {
        // Reads the four percentage slots (ed_zk_*) and the four amount-off slots (ed_lj_*).
        String ed_zk_1 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_zk_1");
        String ed_zk_2 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_zk_2");
        String ed_zk_3 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_zk_3");
        String ed_zk_4 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_zk_4");
        String ed_lj_1 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_lj_1");
        String ed_lj_2 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_lj_2");
        String ed_lj_3 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_lj_3");
        String ed_lj_4 = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "ed_lj_4");

        // A missing or non-numeric value, including null since parseDouble throws on it, turns the
        // slot into the -1 empty marker.
        if (isNumber(ed_zk_1)) {
            mQuickZk[0] = Double.parseDouble(ed_zk_1);
        } else {
            mQuickZk[0] = -1.00d;
        }

        if (isNumber(ed_zk_2)) {
            mQuickZk[1] = Double.parseDouble(ed_zk_2);
        } else {
            mQuickZk[1] = -1.00d;
        }

        if (isNumber(ed_zk_3)) {
            mQuickZk[2] = Double.parseDouble(ed_zk_3);
        } else {
            mQuickZk[2] = -1.00d;
        }

        if (isNumber(ed_zk_4)) {
            mQuickZk[3] = Double.parseDouble(ed_zk_4);
        } else {
            mQuickZk[3] = -1.00d;
        }

        if (isNumber(ed_lj_1)) {
            mQuickLj[0] = Double.parseDouble(ed_lj_1);
        } else {
            mQuickLj[0] = -1.00d;
        }

        if (isNumber(ed_lj_2)) {
            mQuickLj[1] = Double.parseDouble(ed_lj_2);
        } else {
            mQuickLj[1] = -1.00d;
        }

        if (isNumber(ed_lj_3)) {
            mQuickLj[2] = Double.parseDouble(ed_lj_3);
        } else {
            mQuickLj[2] = -1.00d;
        }

        if (isNumber(ed_lj_4)) {
            mQuickLj[3] = Double.parseDouble(ed_lj_4);
        } else {
            mQuickLj[3] = -1.00d;
        }
        // Needed here because onTabSelected may already have run refreshQuick before these arrays
        // were filled.
        refreshQuick();
    }

    /**
     * Uses parseDouble only as a test and catches any exception, so null, empty and malformed
     * strings all return false.
     */
    private boolean isNumber(String str) {
        try {
            //noinspection ResultOfMethodCallIgnored
            Double.parseDouble(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 刷新快捷区
     */
    private void refreshQuick() {
        // The quick row appears only in modes 0 and 1, and only when at least one slot of that
        // mode's array holds a value. The price tab always hides it.
        if (mTab0.isSelected()) {//整单折扣
            if (isQuickEmpty(mQuickZk)) {
                hideQuick();
            } else {
                showQuick();
            }
        } else if (mTab1.isSelected()) {//立即直减
            if (isQuickEmpty(mQuickLj)) {
                hideQuick();
            } else {
                showQuick();
            }
        } else {//整单改价
            hideQuick();
        }
    }

    /**
     * Shows the quick row and shrinks the keypad to make room: the twelve single-height keys get
     * the dp_40 size and Cancel/OK get dp_80, then the grid lays out again.
     */
    private void showQuick() {
        ll_quick.setVisibility(View.VISIBLE);
        setHeight(mBtn0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn1, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn2, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn3, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn4, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn5, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn6, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn7, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn8, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtn9, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtnClear, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtnDot, getContext().getResources().getDimensionPixelSize(R.dimen.dp_40));
        setHeight(mBtnCancel, getContext().getResources().getDimensionPixelSize(R.dimen.dp_80));
        setHeight(btnOk, getContext().getResources().getDimensionPixelSize(R.dimen.dp_80));
        gv_keyboard.requestLayout();
        // Slots equal to -1 get blank labels. Percentages get a "%" suffix and amounts off a "-"
        // prefix; the numbers themselves come from BaseUtil.removeUselessZeroAfterDot.
        if (mTab0.isSelected()) {
            if (mQuickZk[0] != -1) {
                btn_quick_1.setText(BaseUtil.removeUselessZeroAfterDot(mQuickZk[0]) + "%");
            } else {
                btn_quick_1.setText("");
            }
            if (mQuickZk[1] != -1) {
                btn_quick_2.setText(BaseUtil.removeUselessZeroAfterDot(mQuickZk[1]) + "%");
            } else {
                btn_quick_2.setText("");
            }
            if (mQuickZk[2] != -1) {
                btn_quick_3.setText(BaseUtil.removeUselessZeroAfterDot(mQuickZk[2]) + "%");
            } else {
                btn_quick_3.setText("");
            }
            if (mQuickZk[3] != -1) {
                btn_quick_4.setText(BaseUtil.removeUselessZeroAfterDot(mQuickZk[3]) + "%");
            } else {
                btn_quick_4.setText("");
            }
        } else if (mTab1.isSelected()) {

            if (mQuickLj[0] != -1) {
                btn_quick_1.setText("-" + BaseUtil.removeUselessZeroAfterDot(mQuickLj[0]));
            } else {
                btn_quick_1.setText("");
            }
            if (mQuickLj[1] != -1) {
                btn_quick_2.setText("-" + BaseUtil.removeUselessZeroAfterDot(mQuickLj[1]));
            } else {
                btn_quick_2.setText("");
            }
            if (mQuickLj[2] != -1) {
                btn_quick_3.setText("-" + BaseUtil.removeUselessZeroAfterDot(mQuickLj[2]));
            } else {
                btn_quick_3.setText("");
            }
            if (mQuickLj[3] != -1) {
                btn_quick_4.setText("-" + BaseUtil.removeUselessZeroAfterDot(mQuickLj[3]));
            } else {
                btn_quick_4.setText("");
            }
        } else if (mTab2.isSelected()) {
            btn_quick_1.setText(getContext().getString(R.string.moling_fen));
            btn_quick_2.setText(getContext().getString(R.string.moling_jiao));
            btn_quick_3.setText(getContext().getString(R.string.moling_yuan));
            btn_quick_4.setText(getContext().getString(R.string.moling_shiyuan));
        } else {
            btn_quick_1.setText("");
            btn_quick_2.setText("");
            btn_quick_3.setText("");
            btn_quick_4.setText("");
        }
    }

    /**
     * Opposite of showQuick: removes the row and gives the keys back the dp_56 and dp_116 heights.
     */
    private void hideQuick() {
        ll_quick.setVisibility(View.GONE);
        setHeight(mBtn0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn1, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn2, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn3, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn4, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn5, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn6, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn7, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn8, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtn9, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtnClear, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtnDot, getContext().getResources().getDimensionPixelSize(R.dimen.dp_56));
        setHeight(mBtnCancel, getContext().getResources().getDimensionPixelSize(R.dimen.dp_116));
        setHeight(btnOk, getContext().getResources().getDimensionPixelSize(R.dimen.dp_116));
        gv_keyboard.requestLayout();
    }

    /**
     * Changes only the height of the layout params the view already has from inflation;
     * setLayoutParams then asks for a new layout.
     */
    private void setHeight(View v, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
    }

    /**
     * True only if all four slots hold -1, so one value is enough to show the row.
     */
    private boolean isQuickEmpty(double[] quickArray) {
        for (double item : quickArray) {
            if (item != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows 0.0 if the field is empty or cannot be parsed. In mode 0 it subtracts
     * canFavorInReceiveMoney × (100 − percent) / 100, rounded half-up to 2 places, from
     * receiveMoney. For example receiveMoney 200, canFavor 150 and 90 give 150 × 0.1 = 15, so 185.
     * Mode 1 gives receiveMoney minus the amount, and mode 2 shows the typed price.
     */
    private void refreshPayAfterDiscount() {
        double afterPayNumber = 0.0;
        try {
            String str = getNumber();
            if (!BaseUtil.isNull(str)) {
                double number = Double.parseDouble(str);
                if (mPosition == 0) {//打折
                    afterPayNumber = MathUtils.refinedCaculationMulti(canFavorInReceiveMoney, MathUtils.refinedCaculationDivi(MathUtils.refinedCaculationSubt(100.0, number), 100.0), 2, BigDecimal.ROUND_HALF_UP);
                    afterPayNumber = MathUtils.refinedCaculationSubt(receiveMoney, afterPayNumber);
                } else if (mPosition == 1) {//立减
                    afterPayNumber = MathUtils.refinedCaculationSubt(receiveMoney, number);
                } else {//改价
                    afterPayNumber = number;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_discount_after_value.setText(String.valueOf(afterPayNumber));
    }

    /**
     * 获取输入的内容
     */
    public String getNumber() {
        return mEditText.getText().toString();
    }

    /**
     * btnOk is only assigned in onCreate, so this must be called after the dialog has been shown.
     */
    public void setOkOnClick(View.OnClickListener clickListener) {
        btnOk.setOnClickListener(clickListener);
    }

    /**
     * 0, 1 or 2 for percentage, amount off or new price, matching the tab order.
     */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Only a key-down event is built; the change to the text, and so the TextWatcher pass, comes
     * from TypeInUtils.actionKey.
     */
    private void typeIn(final int number) {
        mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, number), mEditText);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode;
        keyCode = event.getKeyCode();
        final int action = event.getAction();
        // D-pad up, D-pad down and Tab all move forward through the modes 0→1→2→0 on key down. Up
        // events are consumed as well, so default focus navigation never sees these keys.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_TAB)) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (mPosition >= 2) {
                    mPosition = 0;
                } else {
                    mPosition++;
                }
                if (mTabLayout != null) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(mPosition);
                    if (tabAt != null) {
                        // Selecting the tab runs onTabSelected, which clears the field and saves
                        // the new mode; focus goes back to the field so the next keys land there.
                        tabAt.select();
                        mEditText.requestFocus();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // mPosition is updated before the text is cleared, so the refresh fired by the watcher
        // already uses the new mode's formula. Clearing also stops a value typed for one mode from
        // being read as another.
        mPosition = tab.getPosition();
        mEditText.setText("");
        if (mPosition == 0) {
            mEditText.setHint(getContext().getString(R.string.discount_discount) + AppBaseData.getInstance().getEmpDscMax() + "-100");
            // Each branch saves the mode under "you_hui_type", so onCreate reopens on this tab
            // next time.
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "you_hui_type", 0);
        } else if (mPosition == 1) {
            mEditText.setHint(getContext().getString(R.string.stand_minus) + "（" + getContext().getString(R.string.most) + maxFavor + getContext().getString(R.string.first_first) + "）");
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "you_hui_type", 1);
        } else {
            mEditText.setHint(getContext().getString(R.string.alter_price) + "（" + getContext().getString(R.string.lowest) + MathUtils.refinedCaculationSubt(receiveMoney, maxFavor) + getContext().getString(R.string.first_first) + "）");
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "you_hui_type", 2);
        }
        refreshQuick();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Routes the four quick buttons to slots 0–3; which array or rounding they use is decided in
     * typeInQuick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_quick_1:
                typeInQuick(0);
                break;
            case R.id.btn_quick_2:
                typeInQuick(1);
                break;
            case R.id.btn_quick_3:
                typeInQuick(2);
                break;
            case R.id.btn_quick_4:
                typeInQuick(3);
                break;
        }
    }

    /**
     * With no tab selected nothing is typed.
     */
    private void typeInQuick(int position) {
        if (mTab0.isSelected()) {//整单折扣
            checkAndSendKey(position, mQuickZk);
        } else if (mTab1.isSelected()) {//立即直减
            checkAndSendKey(position, mQuickLj);
        } else if (mTab2.isSelected()) {//整单改价
            checkAndSendKey(position);
        }
    }

    /**
     * Slots out of range or holding -1 are ignored; otherwise the formatted value is typed as if
     * keyed.
     */
    private void checkAndSendKey(int position, double[] quick) {
        if (position >= quick.length) {
            return;
        }
        double quickItem = quick[position];
        if (quickItem != -1) {
            sendKey(BaseUtil.removeUselessZeroAfterDot(quickItem).toCharArray());
        }
    }

    /**
     * Computes a new price as receiveMoney minus the result of
     * MolingHgjForWholeOrderDiscountUtil.getMolingAmount. Every button passes 2 as the second
     * argument, and the last argument differs per button: 5, 4, 2 and 1.
     */
    private void checkAndSendKey(int position) {
        if (position >= 4) {
            return;
        }
        double quickItem = -1.00d;
        switch (position) {
            case 0:
                //抹分
                double money = MolingHgjForWholeOrderDiscountUtil.getMolingAmount(receiveMoney, (byte) 2, (byte) 5);
                quickItem = MathUtils.refinedCaculationSubt(receiveMoney, money);
                break;
            case 1:
                //抹角
                money = MolingHgjForWholeOrderDiscountUtil.getMolingAmount(receiveMoney, (byte) 2, (byte) 4);
                quickItem = MathUtils.refinedCaculationSubt(receiveMoney, money);
                break;
            case 2:
                //抹元
                money = MolingHgjForWholeOrderDiscountUtil.getMolingAmount(receiveMoney, (byte) 2, (byte) 2);
                quickItem = MathUtils.refinedCaculationSubt(receiveMoney, money);
                break;
            case 3:
                //抹十元
                money = MolingHgjForWholeOrderDiscountUtil.getMolingAmount(receiveMoney, (byte) 2, (byte) 1);
                quickItem = MathUtils.refinedCaculationSubt(receiveMoney, money);
                break;
        }

        // quickItem keeps -1 only if no case matched; the range check above already returns early
        // for positions above 3.
        if (quickItem != -1) {
            sendKey(BaseUtil.removeUselessZeroAfterDot(quickItem).toCharArray());
        }
    }

    /**
     * Clears the field, then replays each character as a keypad key, so quick values go through
     * the same TextWatcher cleanup and caps as typed input. Characters other than digits and '.',
     * such as a minus sign, are skipped.
     */
    private void sendKey(char[] quickItem) {
        mEditText.setText("");
        for (char ch : quickItem) {
            switch (ch) {
                case '0':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_0);
                    break;
                case '1':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_1);
                    break;
                case '2':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_2);
                    break;
                case '3':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_3);
                    break;
                case '4':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_4);
                    break;
                case '5':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_5);
                    break;
                case '6':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_6);
                    break;
                case '7':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_7);
                    break;
                case '8':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_8);
                    break;
                case '9':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_9);
                    break;
                case '.':
                    typeIn(KeyEvent.KEYCODE_NUMPAD_DOT);
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
