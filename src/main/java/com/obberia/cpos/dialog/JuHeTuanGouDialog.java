/*
 * Collects a code from an on-screen number pad or a hardware scanner, with one tab per platform.
 * Tab data comes from the config given to the constructor or, when that is null, from
 * PosApi.listJHTG run in a CtrlTask. In each pair, first is the code returned by getPlatCode and
 * second is the tab label. Typed digits and scanned codes gather in stringBuilder, which
 * changeShowEdit mirrors into the EditText. dispatchKeyEvent feeds hardware keys to ScannerUtil
 * and, on Enter, replaces the buffer with the scanned code and clicks OK if it is enabled. Callers
 * read results through getInputNum, getJHTGInputNum and getPlatCode, and the view-touching setters
 * work only after onCreate.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 团购界面：输入键盘
 */
public class JuHeTuanGouDialog extends Dialog implements TabLayout.BaseOnTabSelectedListener {

    // 显示的文字
    private final StringBuilder stringBuilder = new StringBuilder();

    /**
     * Tab data kept in tab order, so index i of this list matches tab i and getPlatCode can map
     * the selected tab back to its code.
     */
    private final List<Pair<String, String>> mTabsDataList = new ArrayList<>();
    private final ScannerUtil scannerUtil = new ScannerUtil();
    /**
     * Preset tab data; when null, initData loads the tabs from the server instead.
     */
    private final List<Pair<String, String>> mConfig;
    private Button btnCancel, btnPoint, btnOk, btnClear;
    private EditText mEditTextInput;
    private TabLayout mTabLayout;
    /**
     * When true, non-Enter keys reach the scanner buffer only if isKeyNumber accepts them.
     */
    private boolean mOnlyNumber;
    private TextView tv_err_msg, mTvTitle;

    private LinearLayout scanLayout;

    public JuHeTuanGouDialog(@NonNull Context context, int themeResId, @Nullable List<Pair<String, String>> config) {
        super(context, themeResId);
        this.mConfig = config;
    }

    public JuHeTuanGouDialog(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param config  配置
     */
    public JuHeTuanGouDialog(@NonNull Context context, @Nullable List<Pair<String, String>> config) {
        this(context, R.style.Transparent, config);
    }

    public EditText getEditTextInput() {
        return mEditTextInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_jhtg);

        scanLayout = findViewById(R.id.scan_layout);

        tv_err_msg = findViewById(R.id.tv_hide_keyboard);

        // With FLAG_NOT_FOCUSABLE unset, FLAG_ALT_FOCUSABLE_IM marks the window as not needing to
        // interact with an input method, so the focused EditText is fed by the pad and key events
        // rather than a soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mTvTitle = findViewById(R.id.textView_title);

        mTabLayout = findViewById(R.id.tbl_ticket);
        // Sets TabLayout's private tabBackgroundResId by reflection so tabs created later use the
        // drawable for the pop style, where 1 picks the white variant. This runs before any tab is
        // added; if the field cannot be set, the exception is only printed and the default
        // background stays.
        try {
            Field field = TabLayout.class.getDeclaredField("tabBackgroundResId");
            field.setAccessible(true);
            int systemConfig = BaseUtil.getSystemConfig().getPopStyle();
            if (systemConfig == 1) {
                field.set(mTabLayout, R.drawable.item_tab_discount_white);
            } else {
                field.set(mTabLayout, R.drawable.item_tab_discount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTabLayout.addOnTabSelectedListener(this);

        mEditTextInput = findViewById(R.id.editText_guqing);
        //input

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
        btnCancel = findViewById(R.id.btn_guqing_cancel);//取消
        // The layout's point key serves as the clear key here; setXText relabels it "X" and so
        // needs btnPoint assigned first.
        btnPoint = findViewById(R.id.btn_guqing_point);//清空
        setXText();
        btnClear = findViewById(R.id.btn_guqing_clear);//回退
        btnOk = findViewById(R.id.btn_guqing_br);//确定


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

        // Each digit key appends its number to the buffer and redraws the field.
        btn0.setOnClickListener(v -> changeShowEdit(0, mEditTextInput));
        btn1.setOnClickListener(v -> changeShowEdit(1, mEditTextInput));
        btn2.setOnClickListener(v -> changeShowEdit(2, mEditTextInput));
        btn3.setOnClickListener(v -> changeShowEdit(3, mEditTextInput));
        btn4.setOnClickListener(v -> changeShowEdit(4, mEditTextInput));
        btn5.setOnClickListener(v -> changeShowEdit(5, mEditTextInput));
        btn6.setOnClickListener(v -> changeShowEdit(6, mEditTextInput));
        btn7.setOnClickListener(v -> changeShowEdit(7, mEditTextInput));
        btn8.setOnClickListener(v -> changeShowEdit(8, mEditTextInput));
        btn9.setOnClickListener(v -> changeShowEdit(9, mEditTextInput));

        // 清空
        btnPoint.setOnClickListener(v -> clear());
        // 取消
        btnCancel.setOnClickListener(v -> dismiss());
        // 回退
        btnClear.setOnClickListener(v -> backSt());

        // Called last because refreshInitData uses mTabLayout and mEditTextInput, which are found
        // above.
        initData();
    }

    /**
     * With a config the tabs are built at once. Otherwise listJHTG runs in a CtrlTask and the
     * reply's "data" object becomes (key, value) pairs in its key iteration order. A reply whose
     * isSuccess is false still succeeds, but with an empty list, so no tabs appear. An exception,
     * for example on unparsable JSON, yields an error result, and the OK button is disabled.
     */
    private void initData() {
        // 初始化Tab的数据
        if (mConfig != null) {
            refreshInitData(mConfig);
        } else {
            new CtrlTask<>(
                    () -> {
                        try {
                            String result = PosApi.listJHTG();
                            LogUtil.I("result: " + result);
                            JSONObject jsonObject = new JSONObject(result);
                            List<Pair<String, String>> datalist = new ArrayList<>();
                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                            if (isSuccess) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                Iterator<String> keys = data.keys(); // 获取所有的 Key

                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = data.getString(key); // 根据 Key 获取对应的 Value
                                    datalist.add(new Pair<>(key, value));
                                    LogUtil.D("Key: " + key + ", Value: " + value);
                                }
                            }
                            return CtrlResult.createSuccessResult(datalist);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return CtrlResult.createErrorResult("error");
                    },
                    new CtrlTask.ICtrlResp<List<Pair<String, String>>>() {
                        @Override
                        public void onSuccess(CtrlResult<List<Pair<String, String>>> result) {
                            List<Pair<String, String>> data = result.getData();
                            refreshInitData(data);
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<List<Pair<String, String>>> result) {
                            disableThisDialog();
                        }
                    }
            ).exec();
        }
    }

    private void disableThisDialog() {
        if (btnOk != null) {
            btnOk.setEnabled(false);
        }
    }

    /**
     * Clears both the list and the tabs before re-adding them, so the two stay index-aligned after
     * a reload; it then focuses the input so key events go to it.
     */
    private void refreshInitData(List<Pair<String, String>> datalist) {
        mTabsDataList.clear();
        mTabLayout.removeAllTabs();
        mTabsDataList.addAll(datalist);
        for (Pair<String, String> strings : mTabsDataList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(strings.second));
        }
        mEditTextInput.requestFocus();
    }

    /**
     * 重置输入的数字
     */
    public void clear() {
        // Empties the buffer and the scanner state; appending "" afterwards only redraws the now
        // empty field.
        stringBuilder.setLength(0);
        changeShowEdit("", mEditTextInput);
        scannerUtil.clear();
    }

    /**
     * 是否为空
     */
    public boolean isStrBuilderEmpty() {
        return stringBuilder.length() == 0;
    }

    /**
     * 回退显示
     */
    public void backSt() {
        // Removes the last buffered character if there is one, then appends "" only to redraw the
        // field and put the cursor at the end.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        changeShowEdit("", mEditTextInput);
    }

    /**
     * 监听 X 按钮
     */
    public void setOnClickXListener(View.OnClickListener listener) {
        // Replaces the default clear action of the X key.
        btnPoint.setOnClickListener(listener);
    }

    /**
     * 设置回退按钮监听
     */
    public void setOnClickBackListener(View.OnClickListener listener) {
        // Replaces the default backspace action.
        btnClear.setOnClickListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 设置确认键监听
     */
    public void setOkOnClick(View.OnClickListener listener) {
        // Replaces the OK action; a scan ending in Enter also triggers it through performClick.
        btnOk.setOnClickListener(listener);
    }

    public TextView getBtnOk() {
        return btnOk;
    }

    /**
     * 设置取消件监听
     */
    public void setCancelOnClick(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setScanOnClick(View.OnClickListener listener) {
        if (scanLayout != null) {
            scanLayout.setOnClickListener(listener);
        }
    }

    /**
     * 获取输入的数字
     */
    public String getInputNum() {
        String result = stringBuilder.toString();
        LogUtil.I("inputNum: " + result);
        return result;
    }

    public String getPlatCode() {
        int position = mTabLayout.getSelectedTabPosition();
        // Gives the selected tab's code, or null when no tab is selected (position -1) or the
        // position lies beyond the tab data.
        if (position >= 0 && mTabsDataList.size() > position) {
            return mTabsDataList.get(position).first;
        }
        return null;
    }

    /**
     * Splits the buffer into a pair of URL and plain code, at most one of them non-null. Input
     * beginning with http in any case is taken as a URL after "http;" or "https;" in all lower or
     * all upper case gets its semicolon turned into a colon and every "?" becomes "/". For
     * example, a prefix "https;" becomes "https:" and a trailing "?z" becomes "/z". Any other
     * input is returned as the code, and input BaseUtil.isNull treats as empty gives two nulls.
     */
    public Pair<String, String> getJHTGInputNum() {
        String inputNum = getInputNum();
        String url = null;
        if (!BaseUtil.isNull(inputNum)) {
            String lowerCase = inputNum.toLowerCase();
            if (lowerCase.startsWith("https") || lowerCase.startsWith("http")) {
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

    public void setTitle(String msg) {
        mTvTitle.setText(msg);
    }

    public void setXText() {
        btnPoint.setText("X");
    }

    public void setEditHint(String hintStr) {
        mEditTextInput.setHint(hintStr);
    }

    //数字
    private void changeShowEdit(Object num, EditText editText) {
        // Appends the string form of num, either an Integer digit or a String, shows the whole
        // buffer, and moves the cursor to its end.
        stringBuilder.append(num);
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keys that ScannerUtil.isOtherKey accepts take the normal path. Every other key is consumed
     * here so the EditText never inserts it, and is first passed to filter. Enter on key-down
     * takes the collected code, resets the scanner, replaces the buffer with the code, and clicks
     * OK if it is enabled, so one scan submits at once. Other keys go to analysisKeyEvent, limited
     * to numeric keys when mOnlyNumber is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("dispatchKeyEvent : " + event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        //is other function key
        if (!scannerUtil.isOtherKey(keyCode)) {

            //scanner data filter
            scannerUtil.filter(event);

            //end key code
            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN) {
                String code = scannerUtil.getCode();
                LogUtil.I("code:" + code);
                scannerUtil.clear();
                //输入框回调
                stringBuilder.setLength(0);//清空
                changeShowEdit(code, mEditTextInput);
                if (btnOk.isEnabled()) {
                    btnOk.performClick();
                }
            } else {
                if (mOnlyNumber) {
                    if (scannerUtil.isKeyNumber(event)) {
                        scannerUtil.analysisKeyEvent(event);
                    }
                } else {
                    scannerUtil.analysisKeyEvent(event);
                }
            }
            // 防止系统自动镶嵌键盘值
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows the message until the next text change or clearError.
     */
    public void setError(String s) {
        tv_err_msg.setVisibility(View.VISIBLE);
        tv_err_msg.setText(s);
    }

    public void clearError() {
        tv_err_msg.setVisibility(View.INVISIBLE);
        tv_err_msg.setText("");
    }

    public void setOnlyNumber(boolean onlyNumber) {
        mOnlyNumber = onlyNumber;
    }

    /**
     * Only logs the choice; getPlatCode reads the selected tab when asked.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            CharSequence text = tab.getText();
            LogUtil.I("选择了 position: " + tab.getPosition() + " " + text);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    private JuHeTuanGouDialog getThis() {
        return JuHeTuanGouDialog.this;
    }

}
