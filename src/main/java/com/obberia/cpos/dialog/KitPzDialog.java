/*
 * Shows a numeric keypad dialog with two text fields, a number field and a remark field, and sends
 * on-screen digit, backspace and clear-all presses, as well as hardware key events, to whichever
 * field was last touched. The input field records that choice: touching a field sets it, and the
 * digit, backspace and clear listeners and dispatchKeyEvent read it at the moment of each event.
 * Callers create the dialog, set the title, hint and input type, register the OK listener, and
 * read the results through getNumber and getMark. The views are looked up only in onCreate, so the
 * setters and getters depend on that having run.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ScannerUtil;

/**
 * 虚拟键盘输入的对话框
 * 手动输入相关封装
 */
public class KitPzDialog extends BaseDialog {
    /**
     * Bound to the clear-all button: tapping it empties the active field, and setXText relabels
     * it.
     */
    private TextView changeAbleView;
    private Button btnClear;
    private TextView titleView;
    private EditText editTextNumber;
    private EditText pwd;
    /**
     * Selects the active field: 0 is editTextNumber and 1 is pwd. It starts at 0, so keypad digits
     * go to the number field until the remark field is touched.
     */
    private int input = 0;
    private Button btnCancel;
    private TextView btnOk;
    /**
     * One scanner instance is reused for every key event, and dispatchKeyEvent clears it after
     * each read.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();

    public KitPzDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public KitPzDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are looked up here, so the view fields stay null until the dialog is created,
        // which happens when it is first shown.
        setContentView(R.layout.dialog_pz);

        changeAbleView = findViewById(R.id.btn_guqing_point);
        editTextNumber = findViewById(R.id.card_code_jf);
        titleView = findViewById(R.id.textView_title_jf);
        btnOk = findViewById(R.id.btn_guqing_br);
        pwd = findViewById(R.id.card_code_pwd);
        btnCancel = findViewById(R.id.btn_guqing_cancel);
        btnClear = findViewById(R.id.btn_guqing_clear);

        btnCancel.setOnClickListener(v -> dismiss());

        // Backspace for the active field: drops the last character and moves the cursor to the
        // end, e.g. "123" becomes "12" with the cursor at 2. The length check keeps substring from
        // receiving -1 on an empty field.
        btnClear.setOnClickListener((view) -> {
            if (input == 0) {
                String value = editTextNumber.getText().toString();
                if (value.length() >= 1) {
                    editTextNumber.setText(value.substring(0, value.length() - 1));
                    editTextNumber.setSelection(editTextNumber.getText().toString().length());
                }
            } else if (input == 1) {
                String value = pwd.getText().toString();
                if (value.length() >= 1) {
                    pwd.setText(value.substring(0, value.length() - 1));
                    pwd.setSelection(pwd.getText().toString().length());
                }
            }
        });

        // Unlike the backspace button, this empties the whole active field at once.
        changeAbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input == 0) {
                    editTextNumber.getText().clear();
                } else if (input == 1) {
                    pwd.getText().clear();
                }
            }
        });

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
        // The target field is chosen when a button is pressed, not when the listener is set, so
        // digits follow later touches. Any input value other than 0 sends digits to pwd.
        btnZero.setOnClickListener(view -> changeShowEdit(0, input == 0 ? editTextNumber : pwd));
        btnOne.setOnClickListener(view -> changeShowEdit(1, input == 0 ? editTextNumber : pwd));
        btnTwo.setOnClickListener(view -> changeShowEdit(2, input == 0 ? editTextNumber : pwd));
        btnThree.setOnClickListener(view -> changeShowEdit(3, input == 0 ? editTextNumber : pwd));
        btnFour.setOnClickListener(view -> changeShowEdit(4, input == 0 ? editTextNumber : pwd));
        btnFive.setOnClickListener(view -> changeShowEdit(5, input == 0 ? editTextNumber : pwd));
        btnSix.setOnClickListener(view -> changeShowEdit(6, input == 0 ? editTextNumber : pwd));
        btnSeven.setOnClickListener(view -> changeShowEdit(7, input == 0 ? editTextNumber : pwd));
        btnEight.setOnClickListener(view -> changeShowEdit(8, input == 0 ? editTextNumber : pwd));
        btnNine.setOnClickListener(view -> changeShowEdit(9, input == 0 ? editTextNumber : pwd));
        // Both touch listeners return false, so the EditText still handles the touch itself
        // (focus, cursor) after the active field is switched.
        editTextNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input = 0;
                return false;
            }
        });
        pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                input = 1;
                return false;
            }
        });
    }


    /**
     * Appends the text form of text to the given field and moves the cursor to its end, e.g. a
     * field holding "12" and text 3 becomes "123" with the selection at 3. The parameter shadows
     * the pwd field, so it writes to whichever field the caller passes.
     */
    private void changeShowEdit(Object text, EditText pwd) {
        pwd.setText(pwd.getText().toString() + text);
        pwd.setSelection(pwd.getText().toString().length());
    }

    /**
     * 将清空按钮的文字设置为X
     */
    public void setXText() {
        // Like every setter below, this needs onCreate to have run, otherwise the view field is
        // still null.
        changeAbleView.setText("X");
    }

    /**
     * 对话框标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * EditText提示信息
     */
    public void setEditHint(String text) {
        editTextNumber.setHint(text);
    }

    /**
     * 设置EditText输入类型为电话号码键盘
     */
    public void setIntegerInputType() {
        // TYPE_CLASS_PHONE gives a phone-style soft keyboard, and it applies only to the number
        // field.
        editTextNumber.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setOkOnClick(View.OnClickListener listener) {
        // The listener also runs when Enter is pressed, because dispatchKeyEvent calls
        // performClick on this button.
        btnOk.setOnClickListener(listener);
    }

    /**
     * 获取EditText中输入的数字
     */
    public double getNumber() {
        // Returns 0 when BaseUtil.isNull accepts the text, the parsed value otherwise, and -1
        // after logging when parsing throws, e.g. "12.5" gives 12.5 and "1.2.3" gives -1.
        try {
            if (BaseUtil.isNull(editTextNumber.getText().toString())) {
                return 0;
            }
            return Double.parseDouble(editTextNumber.getText().toString());
        } catch (Exception e) {
            LogUtil.w("editTextNumber error", e);
        }
        return -1;
    }

    /**
     * 获取EditText中输入的备注信息
     */
    public String getMark() {
        // Returns the remark field's text as typed, which is an empty string when nothing was
        // entered.
        return pwd.getText().toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CustomDialog : " + event.toString());

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Escape and Back dismiss the dialog on key-down only, so the matching key-up does not
        // dismiss it a second time. Both events then fall through to the final return.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                LogUtil.D("dismiss");
                dismiss();
            }
        } else if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Keys that ScannerUtil does not filter are typed into the active field on key-down.
            // For the number field, the scanner turns the event into a code that is appended, and
            // it is cleared before the next event. For the remark field, the event goes to the
            // default dispatch so the EditText handles it.
            if (!scannerUtil.isFilterKey(keyCode)) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (input == 0) {
                        scannerUtil.analysisKeyEvent(event);
                        changeShowEdit(scannerUtil.getCode(), editTextNumber);
                        scannerUtil.clear();
                        return true;
                    } else if (input == 1) {
                        return super.dispatchKeyEvent(event);
                    }
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DEL) && (action == KeyEvent.ACTION_DOWN)) {
                if (input == 0) {
                    if (editTextNumber.getText().length() > 0) {
                        editTextNumber.getText().delete(editTextNumber.getText().length() - 1, editTextNumber.getText().length());
                    }
                } else if (input == 1) {
                    if (pwd.getText().length() > 0) {
                        pwd.getText().delete(pwd.getText().length() - 1, pwd.getText().length());
                    }
                }
                return true;
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            if (btnOk != null)
                btnOk.performClick();
        }

        // Only the HSJ flavor passes the remaining keys on to the default dispatch. Other flavors consume
        // all keys here.
        return FlavorUtil.isHSJ() ? super.dispatchKeyEvent(event) : true;
    }

    /**
     * 获取到确认按钮
     */
    public TextView getBtnOk() {
        return btnOk;
    }
}
