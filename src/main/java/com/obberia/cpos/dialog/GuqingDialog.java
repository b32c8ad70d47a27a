/*
 * Edits two quantity values for one Goods item: a local value taken from the goods and an online
 * value taken from the first GoodsStock. Both fields are driven by an on-screen keypad, because
 * the soft keyboard is kept hidden and a touch on a field only moves focus to it; each keypad key
 * goes to whichever field has focus. Callers read the results through the field getters,
 * getFocusEditText and getGoodsStock, and attach the confirm action with setOnCLickOk. The
 * constructor that takes the goods and the stock list must be used, because onCreate reads mGoods
 * directly.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.viewUtils.NumberLimitTextWatcher;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsStock;
import com.obberia.util.TypeInUtils;

import java.util.List;

public class GuqingDialog extends BaseDialog {
    private EditText editTextNumber;
    private EditText editTextNumberOnline;
    private Button btnClearAll;
    private Button btnClearLocalGQ;
    private Button btnClearOnlineGQ;
    private Button btnOk;
    /**
     * Shared by both fields; typeIn picks the target field for each key.
     */
    final TypeInUtils mTypeInUtils = new TypeInUtils();
    private Goods mGoods;
    /**
     * Only the first element is shown and returned by getGoodsStock; the list may be null or
     * empty.
     */
    private List<GoodsStock> goodsStockList;

    public GuqingDialog(Context context, Goods goods, List<GoodsStock> goodsStockList) {
        this(context, R.style.clear_dialog);
        this.mGoods = goods;
        this.goodsStockList = goodsStockList;
    }

    public GuqingDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        setContentView(R.layout.dialog_guqing_with_online);
        //软键盘始终隐藏
        window.getAttributes().softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        editTextNumber = findViewById(R.id.editText_guqing);

        // Each field gets its own NumberLimitTextWatcher, which is attached to that field's text
        // changes.
        editTextNumber.addTextChangedListener(new NumberLimitTextWatcher(editTextNumber,
                new NumberLimitTextWatcher.LimitType(3, 4)));

        setEditTextCursorPosition(editTextNumber, true);
        // A guqing value of -1 is shown as an empty field, and any other value as its decimal
        // text; for example, 5 gives "5".
        editTextNumber.setText(
                mGoods.getGuqing() == -1 ? "" : mGoods.getGuqing() + "");

        editTextNumberOnline = findViewById(R.id.editText_guqing_onlie);

        editTextNumberOnline.addTextChangedListener(new NumberLimitTextWatcher(editTextNumberOnline,
                new NumberLimitTextWatcher.LimitType(3, 4)));
        if (goodsStockList != null && goodsStockList.size() > 0) {
            GoodsStock goodsStock = goodsStockList.get(0);
            // The online stock is prefilled only when the first stock's deduct way is 1; otherwise
            // the field starts empty but can still be edited.
            if (goodsStock.getStockDeductWay() == 1) {
                editTextNumberOnline.setText(goodsStock.getStock() + "");
            }
            setEditTextCursorPosition(editTextNumberOnline, true);
        }
        Button btnGuqingCancel = findViewById(R.id.btn_guqing_cancel);
        btnClearAll = findViewById(R.id.btn_guqing_point);
        btnClearLocalGQ = findViewById(R.id.btn_clear_local_guqing);
        btnClearOnlineGQ = findViewById(R.id.btn_clear_online_guqing);
        Button btnGuqingClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_br);
        Button btnGuqingZero = findViewById(R.id.btn_guqing_zero);
        Button btnGuqingOne = findViewById(R.id.btn_guqing_one);
        Button btnGuqingTwo = findViewById(R.id.btn_guqing_two);
        Button btnGuqingThree = findViewById(R.id.btn_guqing_three);
        Button btnGuqingFour = findViewById(R.id.btn_guqing_four);
        Button btnGuqingFive = findViewById(R.id.btn_guqing_five);
        Button btnGuqingSix = findViewById(R.id.btn_guqing_six);
        Button btnGuqingSeven = findViewById(R.id.btn_guqing_senven);
        Button btnGuqingEight = findViewById(R.id.btn_guqing_eight);
        Button btnGuqingNine = findViewById(R.id.btn_guqing_nine);
        btnGuqingZero.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_0));
        btnGuqingOne.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_1));
        btnGuqingTwo.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_2));
        btnGuqingThree.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_3));
        btnGuqingFour.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_4));
        btnGuqingFive.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_5));
        btnGuqingSix.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_6));
        btnGuqingSeven.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_7));
        btnGuqingEight.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_8));
        btnGuqingNine.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_NUMPAD_9));
        // Registers btnOk with BaseDialog's ok handling; setOnCLickOk can later replace its
        // listener.
        setOkView(btnOk);
        btnGuqingCancel.setOnClickListener(view -> dismiss());
        btnGuqingClear.setOnClickListener(view -> typeIn(KeyEvent.KEYCODE_DEL));
        // Clears only the focused field, unlike the two buttons below, which each clear and focus
        // one fixed field.
        btnClearAll.setOnClickListener(v -> {
            cleanEditText();
        });
        // Returning true consumes the touch, so the field gains focus but its own touch handling,
        // such as placing the cursor or showing the keyboard, never runs.
        editTextNumber.setOnTouchListener((v, event) -> {
            editTextNumber.requestFocus();

            return true;
        });
        editTextNumberOnline.setOnTouchListener((v, event) -> {
            editTextNumberOnline.requestFocus();

            return true;
        });
        btnClearLocalGQ.setOnClickListener(v -> {
            getEditTextNumber().setText("");
            getEditTextNumber().requestFocus();
        });
        btnClearOnlineGQ.setOnClickListener(v -> {
            getEditTextNumberOnline().setText("");
            getEditTextNumberOnline().requestFocus();
        });
        // The local field starts focused, so keypad input goes there until the user touches the
        // online field.
        editTextNumber.requestFocus();
    }

    /**
     * Returns null when no stock list was given or the list is empty.
     */
    public GoodsStock getGoodsStock() {
        if (goodsStockList != null && goodsStockList.size() > 0) {
            return goodsStockList.get(0);
        }
        return null;
    }

    private void setEditTextCursorPosition(EditText editText, boolean tag) {
        editText.setSelection(tag ? editText.getText().length() : 0);
    }

    private void cleanEditText() {
        // Both checks run independently, but only one view can hold focus, so at most one field is
        // cleared, and none when focus is elsewhere.
        if (editTextNumber.hasFocus()) {
            cleanEditTextNumber();
        }
        if (editTextNumberOnline.hasFocus()) {
            cleanEditTextNumberOnline();
        }
    }

    private void cleanEditTextNumberOnline() {
        editTextNumberOnline.setText("");
    }

    private void cleanEditTextNumber() {
        editTextNumber.setText("");
    }

    /**
     * The local field is checked first; the method returns null when neither field has focus, for
     * example after focus has moved to a button.
     */
    public EditText getFocusEditText() {
        if (editTextNumber.hasFocus()) {
            return editTextNumber;
        } else if (editTextNumberOnline.hasFocus()) {
            return editTextNumberOnline;
        }
        return null;
    }

    /**
     * Replaces the listener on btnOk; call this after onCreate, where btnOk is assigned.
     */
    public void setOnCLickOk(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public void setOnCLickClear(View.OnClickListener listener) {

    }

    public EditText getEditTextNumber() {
        return editTextNumber;
    }

    public EditText getEditTextNumberOnline() {
        return editTextNumberOnline;
    }

    /**
     * The key is dropped when neither field has focus; otherwise a key-down event is applied to
     * the focused field.
     */
    private void typeIn(final int keyCode) {
        EditText editText = null;
        if (editTextNumber.hasFocus()) {
            editText = editTextNumber;
        } else if (editTextNumberOnline.hasFocus()) {
            editText = editTextNumberOnline;
        }
        if (editText != null) {
            mTypeInUtils.actionKey(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), editText);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
