/*
 * Shows a product name and a price field, and fills the field from an on-screen keypad. Callers
 * set the name and starting price before the dialog is first created, because onCreate copies them
 * into the views. Each keypad button goes through changeShowEdit, which rebuilds the field from
 * the strShow buffer. The OK handler is attached later through setOnokListener, and the caller
 * reads the entered price back through getEditTextPrice.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;

/**
 * 快速改价
 */
@Deprecated
public class QuickPriceDialog extends BaseDialog {

    private String goodName;//商品名称
    private String salePrice;//商品快速改价
    private Button okBtn;
    private EditText editTextPrice;
    /**
     * Holds the keypad input. It starts empty, so the first key press replaces the preset price in
     * the field instead of extending it.
     */
    private StringBuffer strShow = new StringBuffer();

    public QuickPriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public QuickPriceDialog(Context context) {
        this(context, R.style.Transparent);
    }

    /**
     * Only takes effect if called before the first show(), since onCreate is the only place the
     * name is copied into its view.
     */
    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_price);
        TextView tvName = findViewById(R.id.textView_modify_name_show);
        editTextPrice = findViewById(R.id.editText_modify_price_show);
        // The watcher is added before setText below, so the preset price also passes through it.
        editTextPrice.addTextChangedListener(new NumberLimitTextWatcher(
                editTextPrice, new NumberLimitTextWatcher.LimitType(3, 5),
                new NumberLimitTextWatcher.LimitType(4, 2)));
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
        tvName.setText(goodName);
        editTextPrice.setText(salePrice);
        setOkView(okBtn);
        // Removes the last buffered character, then appends an empty string so that changeShowEdit
        // pushes the shorter buffer into the field and moves the cursor to its end.
        btnclear.setOnClickListener(v -> {
            if (strShow.length() > 0) {
                strShow.deleteCharAt(strShow.length() - 1);
            }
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
        // Replacing the buffer after dismissing lets the next showing start from an empty entry.
        Cancel.setOnClickListener(v -> {
            dismiss();
            strShow = new StringBuffer();
        });
    }

    /**
     * Appends one keypad value and mirrors the whole buffer into the field, with the cursor at the
     * end. Once a point is present, a second point is ignored, and so is any input with two digits
     * already after the point. For "12.5" the check gives 4 - 1 - 2 = 1, so "3" is accepted. For
     * "12.53" it gives 2, which blocks.
     */
    private void changeShowEdit(Object str, EditText editText) {
        //只能小数点后俩位
        if (strShow.toString().contains(".")) {
            if (".".equals(str) || strShow.length() - 1 - strShow.toString().indexOf(".") >= 2) {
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

    public EditText getEditTextPrice() {
        return editTextPrice;
    }
}
