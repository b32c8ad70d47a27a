/*
 * Edits the price of one Goods record through an on-screen keypad and also offers two on/off
 * toggles. setGoods must run before the dialog is created, because onCreate reads the name, price
 * and flags from it. From those it decides whether the price may be edited and sets the starting
 * toggle states. Keypad input flows through changeShowEdit into the strShow buffer and the price
 * field, but only while editing is allowed. Otherwise the field is disabled and a visible label
 * answers taps with a toast. After creation, the caller wires the OK and edit-goods buttons, then
 * reads the price field and both toggles through the getters.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.util.FlavorUtil;

/**
 * 快速改价
 */
@Deprecated
public class QuickSearchPriceDialog extends BaseDialog {
    private Button okBtn;
    private EditText editTextPrice;
    /**
     * Holds the keypad input. It starts empty, so the first key press replaces the preset price in
     * the field.
     */
    private StringBuffer strShow = new StringBuffer();
    private ImageView textViewSwitch;
    private ImageView usuallySwitch;
    private TextView tvPrice;
    private TextView tv_btn_edit_goods;
    private Goods goods;
    private boolean mSwitch;//商品删除开关
    private boolean mUsuallySwitch;//商品常用开关
    /**
     * Set once in onCreate. It gates keypad input in changeShowEdit and decides whether the price
     * field is enabled.
     */
    private boolean mCanEditPrice;

    public QuickSearchPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public QuickSearchPriceDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_search_price);
        textViewSwitch = findViewById(R.id.textView_quick_downbottomitem);
        usuallySwitch = findViewById(R.id.textView_usually_switchitem);
        tv_btn_edit_goods = findViewById(R.id.tv_btn_edit_goods);
        // When this flavor check is true, the edit-goods button is hidden, so a listener set
        // through setOnEditListener cannot be reached.
        if (FlavorUtil.isHSJ()) {
            tv_btn_edit_goods.setVisibility(View.GONE);
        }

        TextView tvName = findViewById(R.id.textView_modify_name_show);
        editTextPrice = findViewById(R.id.editText_modify_price_show);
        editTextPrice.addTextChangedListener(new NumberLimitTextWatcher(
                editTextPrice, new NumberLimitTextWatcher.LimitType(3, 5),
                new NumberLimitTextWatcher.LimitType(4, 2)));
        tvPrice = findViewById(R.id.tv_modify_price_show);
        Button Cancel = findViewById(R.id.btn_modify_price_cancel);
        okBtn = findViewById(R.id.btn_modify_price_br);
        Button btn0 = findViewById(R.id.btn_modify_price_zero);
        Button btn1 = findViewById(R.id.btn_modify_price_one);
        Button btn2 = findViewById(R.id.btn_modify_price_two);
        Button btn3 = findViewById(R.id.btn_modify_price_three);
        Button btn4 = findViewById(R.id.btn_modify_price_four);
        Button btn5 = findViewById(R.id.btn_modify_price_five);
        Button btn6 = findViewById(R.id.btn_modify_price_six);
        Button btn7 = findViewById(R.id.btn_modify_price_senven);
        Button btn8 = findViewById(R.id.btn_modify_price_eight);
        Button btn9 = findViewById(R.id.btn_modify_price_nine);
        Button btnclear = findViewById(R.id.btn_modify_price_clear);
        Button btnpoint = findViewById(R.id.btn_modify_price_point);

        // With no goods, all three flags stay false: the price is locked and both toggles start
        // off.
        if (goods != null) {
            tvName.setText(goods.getGoods_name());
            editTextPrice.setText(goods.getSale_price() + "");
            // Any one condition is enough. A goods with is_open_price 0 and is_allow_change_price
            // 0 but isPackage "1" is still editable.
            mCanEditPrice = goods.getIs_open_price() != 0 || goods.getIs_allow_change_price() != 0 || "1".equals(goods.getIsPackage());
            // The first toggle starts on only when isCanUse is 0, and the second only when usually
            // is exactly 1.
            mSwitch = goods.getIsCanUse() == 0;
            mUsuallySwitch = goods.getUsually() == 1;
        } else {
            mCanEditPrice = false;
            mSwitch = false;
            mUsuallySwitch = false;
        }
        // Runs after the flags are set so that the toggle images match them.
        refreshSwitch();
        setOkView(okBtn);
        btnclear.setOnClickListener(v -> {
            if (strShow.length() > 0) {
                strShow.deleteCharAt(strShow.length() - 1);
            }
            // Removes the last buffered character, then appends an empty string to push the
            // shorter buffer into the field. When editing is locked, changeShowEdit returns before
            // the field is touched.
            changeShowEdit("", editTextPrice);
        });
        btn0.setOnClickListener(v -> {
            changeShowEdit(0, editTextPrice);
        });
        btn1.setOnClickListener(v -> {
            changeShowEdit(1, editTextPrice);
        });
        btn2.setOnClickListener(v -> {
            changeShowEdit(2, editTextPrice);
        });
        btn3.setOnClickListener(v -> {
            changeShowEdit(3, editTextPrice);
        });
        btn4.setOnClickListener(v -> {
            changeShowEdit(4, editTextPrice);
        });
        btn5.setOnClickListener(v -> {
            changeShowEdit(5, editTextPrice);
        });
        btn6.setOnClickListener(v -> {
            changeShowEdit(6, editTextPrice);
        });
        btn7.setOnClickListener(v -> {
            changeShowEdit(7, editTextPrice);
        });
        btn8.setOnClickListener(v -> {
            changeShowEdit(8, editTextPrice);
        });
        btn9.setOnClickListener(v -> {
            changeShowEdit(9, editTextPrice);
        });
        btnpoint.setOnClickListener(v -> {
            changeShowEdit(".", editTextPrice);
        });
        // Returning true consumes the touch: the field gains focus, but its own touch handling,
        // such as placing the cursor, does not run.
        editTextPrice.setOnTouchListener((v, e) -> {
            editTextPrice.requestFocus();
            return true;
        });
        Cancel.setOnClickListener(v -> {
            dismiss();
            strShow = new StringBuffer();
        });
        // The toggles only flip in-memory flags and redraw. Nothing is written back to goods, so
        // the caller must read getSwitch and getUsuallySwitch.
        textViewSwitch.setOnClickListener(v -> {
            mSwitch = !mSwitch;
            refreshSwitch();
        });

        usuallySwitch.setOnClickListener(v -> {
            mUsuallySwitch = !mUsuallySwitch;
            refreshSwitch();
        });

        tvPrice.setOnClickListener(v -> {
            AppHandler.showUIToast("该商品无法修改价格");
        });
        // Locked prices disable the field and show the label whose click handler above raises the
        // toast.
        if (mCanEditPrice) {
            editTextPrice.setEnabled(true);
            editTextPrice.requestFocus();
            tvPrice.setVisibility(View.GONE);

        } else {
            editTextPrice.setEnabled(false);
            editTextPrice.clearFocus();
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSwitch() {
        if (mSwitch) {
            textViewSwitch.setImageResource(R.drawable.open);
        } else {
            textViewSwitch.setImageResource(R.drawable.close);
        }
        if (mUsuallySwitch) {
            usuallySwitch.setImageResource(R.drawable.open);
        } else {
            usuallySwitch.setImageResource(R.drawable.close);
        }
    }

    public boolean getSwitch() {
        return mSwitch;
    }

    public boolean getUsuallySwitch() {
        return mUsuallySwitch;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_650);
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_460);
        getWindow().setAttributes(params);
        editTextPrice.requestFocus();
    }

    /**
     * Returns before touching the buffer or field when price editing is locked. Otherwise it
     * rejects a second point, and any input once two digits follow the point. For "8.25" the check
     * gives 4 - 1 - 1 = 2, so further input is blocked.
     */
    private void changeShowEdit(Object str, EditText editText) {
        if (!mCanEditPrice) {
            return;
        }
        //只能小数点后俩位
        if (strShow.toString().contains(".")) {
            if (".".equals(str)) {
                return;
            }
            if (strShow.length() - 1 - strShow.toString().indexOf(".") >= 2) {
                return;
            }
        }
        strShow.append(str);
        editText.setText(strShow);
        editText.setSelection(editText.getText().toString().length());
    }


    /**
     * okBtn is assigned only in onCreate, so calling this before the dialog is created
     * dereferences null.
     */
    public void setOnokListener(View.OnClickListener onokListener) {
        okBtn.setOnClickListener(onokListener);
    }

    /**
     * Same rule: tv_btn_edit_goods is null until onCreate has run.
     */
    public void setOnEditListener(View.OnClickListener onokListener) {
        tv_btn_edit_goods.setOnClickListener(onokListener);
    }

    public EditText getEditTextPrice() {
        return editTextPrice;
    }
}
