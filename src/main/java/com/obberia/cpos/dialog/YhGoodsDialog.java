/*
 * Collects a quantity, and for some dialog types also a price, from an on-screen keypad, hardware
 * keys and scanner key events. Every input path ends in changeShowEdit, which appends to the
 * shared stringBuilder and writes the result into whichever field requestPoint selects. The focus
 * listeners switch requestPoint and reload the builder from the newly focused field. setGoods and
 * setType must be called before the dialog is shown, because onCreate reads both without null
 * checks. Without price privilege the price field shows "***", and getPrice reports that as an
 * empty string.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.MathUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.ScannerUtil;

public class YhGoodsDialog extends BaseDialog {

    private Button closeView;
    private Button okView;
    private Button changeAbleView;
    private EditText amountView;
    private EditText priceView;
    private LinearLayout layoutPrice;
    private RelativeLayout backgroundView;
    private TextView titleView;
    private TextView unitView;
    private Goods goods;
    private String type;
    /**
     * Set only by the focus listeners. It stays 1 until the price field first gains focus.
     */
    private int requestPoint = 1; //1输入数量 2输入的金额
    /**
     * Working copy of the focused field's text. Keys edit this buffer, and the whole buffer is
     * then written back into the field, so the field always mirrors it after each accepted key.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Turns raw key events into a code string inside dispatchKeyEvent.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();

    /**
     * Must be set before onCreate and setAmount, which read the unit name from it.
     */
    public void setGoods(Goods g) {
        goods = g;
    }

    /**
     * Types "2", "3" and "4" show the price row, and type "6" allows a leading minus sign. It must
     * be non-null before onCreate runs.
     */
    public void setType(String t) {
        type = t;
    }

    public YhGoodsDialog(Context context) {
        this(context, R.style.clear_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yh_goods);

        // Keeps the system soft keyboard from attaching to the EditTexts, so the keypad buttons
        // and hardware keys do the entry.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        titleView = findViewById(R.id.dialog_title);
        amountView = findViewById(R.id.value_amount);
        unitView = findViewById(R.id.text_unit);
        closeView = findViewById(R.id.btn_guqing_cancel);
        okView = findViewById(R.id.btn_guqing_br);
        setOkView(okView);
        layoutPrice = findViewById(R.id.layout_price);
        backgroundView = findViewById(R.id.layout_info);
        priceView = findViewById(R.id.value_price);
        changeAbleView = findViewById(R.id.btn_guqing_point);
        Button zeroView = findViewById(R.id.btn_guqing_zero);
        Button oneView = findViewById(R.id.btn_guqing_one);
        Button twoView = findViewById(R.id.btn_guqing_two);
        Button threeView = findViewById(R.id.btn_guqing_three);
        Button fourView = findViewById(R.id.btn_guqing_four);
        Button fiveView = findViewById(R.id.btn_guqing_five);
        Button sixVIew = findViewById(R.id.btn_guqing_six);
        Button sevenView = findViewById(R.id.btn_guqing_senven);
        Button eightView = findViewById(R.id.btn_guqing_eight);
        Button nineView = findViewById(R.id.btn_guqing_nine);
        Button clearView = findViewById(R.id.btn_guqing_clear);
        Button xButton = findViewById(R.id.btn_guqing_sub);
        // The point key acts only while its label is ".", so its label decides whether it enters a
        // decimal point.
        changeAbleView.setText(".");
        zeroView.setOnClickListener(view -> changeShowEdit(0));
        oneView.setOnClickListener(view -> changeShowEdit(1));
        twoView.setOnClickListener(view -> changeShowEdit(2));
        threeView.setOnClickListener(view -> changeShowEdit(3));
        fourView.setOnClickListener(view -> changeShowEdit(4));
        fiveView.setOnClickListener(view -> changeShowEdit(5));
        sixVIew.setOnClickListener(view -> changeShowEdit(6));
        sevenView.setOnClickListener(view -> changeShowEdit(7));
        eightView.setOnClickListener(view -> changeShowEdit(8));
        nineView.setOnClickListener(view -> changeShowEdit(9));
        changeAbleView.setOnClickListener(view -> {
            if (".".equals(changeAbleView.getText())) {
                changeShowEdit(changeAbleView.getText().toString());
            }
        });

        clearView.setOnClickListener(view -> {
            // Works as a backspace: it drops the last character, then calls changeShowEdit(""),
            // which appends nothing but rewrites the field from the shortened buffer.
            if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            changeShowEdit("");
        });
        closeView.setOnClickListener(view -> dismiss());
        if (type.equals("2") || type.equals("3") || type.equals("4")) {
            setPriceStyle();
        }

        // For type "6" this key enters "-" only into an empty buffer. For every other type it is
        // "X" and empties the whole buffer.
        if (type.equals("6")) {
            xButton.setText("-");
            xButton.setOnClickListener(view -> {
                if (stringBuilder.length() <= 0) changeShowEdit("-");
            });
        } else {
            xButton.setText("X");
            xButton.setOnClickListener(view -> {
                stringBuilder.setLength(0);
                changeShowEdit("");
            });
        }

        unitView.setText(goods.getGoodsUnitName());
        // The focus listener is attached after this call, so the initial focus does not load the
        // field's text. The builder starts empty, and the first key replaces whatever setAmount
        // displayed.
        amountView.requestFocus();
        // On gaining focus, the field's current text is copied into the buffer and the caret is
        // moved to the end, so new keys extend the existing value.
        amountView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                requestPoint = 1;
                stringBuilder.setLength(0);
                stringBuilder.append(amountView.getText().toString());
                amountView.setSelection(amountView.getText().toString().length());
            }
        });

        priceView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                requestPoint = 2;
                stringBuilder.setLength(0);
                // The "***" mask is not copied into the buffer, so typing replaces the mask rather
                // than appending to it.
                if (!"***".equals(priceView.getText().toString()))
                    stringBuilder.append(priceView.getText().toString());
                priceView.setSelection(priceView.getText().toString().length());
            }
        });
    }

    public YhGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected YhGoodsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * okView is only assigned in onCreate. Calling this earlier silently drops the listener.
     */
    public void setOkClick(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }

    /**
     * Returns the raw trimmed text, which may be empty, just "-", or end in ".".
     */
    public String getAmount() {
        return amountView.getText().toString().trim();
    }

    /**
     * Converts the value for display: MathUtils is applied with factor 2 for unit "斤" and 1000 for
     * "g". The buffer is not updated here.
     */
    public void setAmount(double amount) {
        if (goods.getGoodsUnitName().equals("斤")) { //特殊处理
            amount = MathUtils.refinedCaculationMulti(amount, 2);
        } else if (goods.getGoodsUnitName().equals("g")) {
            amount = MathUtils.refinedCaculationMulti(amount, 1000);
        }
        amountView.setText(String.valueOf(amount));
    }


    /**
     * Maps both the privilege mask and empty input to "", so callers never receive "***" as a
     * price.
     */
    public String getPrice() {
        String price = priceView.getText().toString().trim();
        if (price.equals("***") || BaseUtil.isNull(price)) {
            return "";
        } else {
            return price;
        }
    }

    /**
     * Empties the price field and also resets the buffer, whichever field currently has focus.
     */
    public void setNormalPrice() {
        if (priceView != null) {
            priceView.setText("");
            stringBuilder.setLength(0);
            stringBuilder.append(priceView.getText().toString());
            priceView.setSelection(priceView.getText().toString().length());
        }
    }

    /**
     * Shows the price row and enlarges the info panel to 520dp so the row fits.
     */
    private void setPriceStyle() {
        titleView.setText(getContext().getString(R.string.please_input_number) + "/" + getContext().getString(R.string.no_code_price));
        layoutPrice.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        layoutParams.height = ConvertUtils.dp2px(520);
        backgroundView.setLayoutParams(layoutParams);

        // Types "2" and "3" prefill the purchasing price, and type "4" the sale price. Without
        // price privilege, the value is masked as "***".
        if (type.equals("2") || type.equals("3")) {
            if (BaseUtil.isPricePrivilege()) {
                priceView.setText("" + goods.getPurchasingPrice());
            } else {
                priceView.setText("***");
            }
        } else if (type.equals("1") || type.equals("4") || type.equals("7")) {
            if (BaseUtil.isPricePrivilege()) {
                priceView.setText("" + goods.getSale_price());
            } else {
                priceView.setText("***");
            }
        } else {
            priceView.setText("" + goods.getSale_price());
        }

    }

    /**
     * obj is an Integer digit, ".", "-", or "" (redisplay only). A second "." is always rejected;
     * an Integer never equals ".".
     */
    private void changeShowEdit(Object obj) {
        if (stringBuilder.toString().contains(".") && obj.equals(".")) return;
        // Quantity allows at most three decimals. For example, "1.234" ignores further input,
        // while "1.23" still accepts one more digit.
        if (requestPoint == 1) {//对数量进行处理
            //输入的如果是数量 且原本数量已经有三位小数了  则不处理
            if (stringBuilder.toString().contains(".") && (stringBuilder.length() - 1 - stringBuilder.toString().indexOf(".")) >= 3)
                return;

            //数量位数已经到7位了  且没有小数点出现  不处理（有-号时减掉-号比较）
            if (!"".equals(obj) && !".".equals(obj)) {
                // Without a decimal point, at most seven integer digits are allowed, not counting
                // the leading "-". For example, "-1234567" rejects another digit but still accepts
                // ".".
                if (stringBuilder.toString().contains("-")) {
                    if (!stringBuilder.toString().contains(".") && stringBuilder.toString().substring(1).length() >= 7)
                        return;
                } else {
                    if (!stringBuilder.toString().contains(".") && stringBuilder.length() >= 7)
                        return;
                }
            }

            //如果原来的数值已经超过了9999999.999了 且是数量 不处理
            if (!BaseUtil.isNull(stringBuilder.toString())) {
                String amount = stringBuilder.toString();
                if (stringBuilder.toString().contains("-")) {
                    amount = amount.substring(1);
                }
                if (!BaseUtil.isNull(amount) && amount.indexOf(".") == 0 && amount.length() > 1 && Double.parseDouble(amount) > 9999999.999d) {
                    return;
                }
            }

            // An Integer appends as its digit. The caret is moved to the end so that display and
            // buffer stay aligned.
            stringBuilder.append(obj);
            amountView.setText(stringBuilder.toString());
            amountView.setSelection(amountView.getText().toString().length());
        } else {//对金额进行处理
            //金额不允许输入负号
            if ("-".equals(obj)) return;
            //输入的如果是给定金额 且原本金额已经有两位小数了  则不处理
            if (stringBuilder.toString().contains(".") && (stringBuilder.length() - 1 - stringBuilder.toString().indexOf(".")) >= 2)
                return;

            //金额位数已经到7位了  且没有小数点出现  不处理
            if (!"".equals(obj) && !".".equals(obj) && !stringBuilder.toString().contains(".") && stringBuilder.length() >= 7)
                return;

            //如果原来的数值已经超过了9999999.99了 且是金额 不处理
            if ("".equals(obj) && !BaseUtil.isNull(stringBuilder.toString()) && !stringBuilder.toString().contains("*") && stringBuilder.toString().indexOf(".") == 0 && stringBuilder.toString().length() > 1 && Double.parseDouble(stringBuilder.toString()) > 9999999.99d) {
                return;
            }

            // Same write-back as for quantity, but into the price field.
            stringBuilder.append(obj);
            priceView.setText(stringBuilder.toString());
            priceView.setSelection(priceView.getText().toString().length());
        }
    }

    /**
     * Consumes every key, acting only on ACTION_DOWN so each press counts once. Keys accepted by
     * isFilterKey are handled here; any of them other than DEL, period and type-"6" minus go to
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean flag = event.getAction() == KeyEvent.ACTION_DOWN;
        if (scannerUtil.isFilterKey(keyCode)) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {//删除功能
                if (flag) {
                    if (stringBuilder.length() > 0)
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    changeShowEdit("");
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT || keyCode == KeyEvent.KEYCODE_MINUS) && type.equals("6")) {//负号
                // The minus sign is accepted only as the first character of an empty buffer.
                if (!stringBuilder.toString().contains("-") && stringBuilder.toString().length() <= 0) {
                    if (flag) changeShowEdit("-");
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {//小数点
                if (flag) changeShowEdit(".");
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            // Non-filter keys are only logged here and then fall through to scanner handling.
            LogUtil.D("库存单弹窗:" + event.toString());
        }


        // The scanner turns the key-down event into a code. contains checks for a substring, so a
        // single digit passes, as would a run of consecutive digits such as "345". Anything else
        // is swallowed.
        if (flag) {
            scannerUtil.analysisKeyEvent(event);
            String value = scannerUtil.getCode();
            if (!"1234567890".contains(value)) {
                scannerUtil.clear();
                return true;
            }
            changeShowEdit(value);
            // Clearing after each key makes every key press stand on its own instead of
            // accumulating into one code.
            scannerUtil.clear();
        }
        return true;
    }
}
