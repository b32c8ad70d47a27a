/*
 * Shows a numeric keypad on a secondary display and builds a masked entry from key presses. Every
 * key handler edits one StringBuilder, and changeShowEdit copies all of it into the password
 * field, so the builder holds the real input and the field only mirrors it. show() must run first,
 * because onCreate looks up the views that setTitle, setXText, getInput and the listener setters
 * use. The OK key does nothing until setOkOnClick gives it a listener.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberia.cpos.R;

public class PasswordPresentation extends Presentation {
    private TextView titleView;
    private LinearLayout scanLayout;
    private EditText editTextNumber;
    private Button btnCancel;
    private TextView btnOk;
    private TextView changeAbleView;
    /**
     * Holds every character entered so far. The digit keys append to it, and the clear and X keys
     * trim or reset it, so it must stay in step with what the field shows.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    public PasswordPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
    }

    public PasswordPresentation(Context outerContext, Display display) {
        this(outerContext, display, R.style.Splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses a window type the running API level accepts: TYPE_PRESENTATION from S on,
        // TYPE_APPLICATION_OVERLAY from O, and TYPE_SYSTEM_ALERT below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            getWindow().setType(WindowManager.LayoutParams.TYPE_PRESENTATION);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setContentView(R.layout.dialog_self_password);
        scanLayout = findViewById(R.id.scan_layout);
        scanLayout.setVisibility(View.GONE);
        titleView = findViewById(R.id.textView_title);
        editTextNumber = findViewById(R.id.editText_guqing);
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        // Masks the mirrored text so the entered characters are not shown in the clear on the
        // display.
        editTextNumber.setTransformationMethod(method);
        btnCancel = findViewById(R.id.btn_guqing_cancel);
        changeAbleView = findViewById(R.id.btn_guqing_point);
        Button btnClear = findViewById(R.id.btn_guqing_clear);
        btnOk = findViewById(R.id.btn_guqing_br);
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
        // Each digit key passes an int, and StringBuilder.append(Object) adds its decimal text, so
        // pressing 1 and then 2 gives "12".
        btn0.setOnClickListener(v -> {
            changeShowEdit(0, editTextNumber);
        });
        btn1.setOnClickListener(v -> {
            changeShowEdit(1, editTextNumber);
        });
        btn2.setOnClickListener(v -> {
            changeShowEdit(2, editTextNumber);
        });
        btn3.setOnClickListener(v -> {
            changeShowEdit(3, editTextNumber);
        });
        btn4.setOnClickListener(v -> {
            changeShowEdit(4, editTextNumber);
        });
        btn5.setOnClickListener(v -> {
            changeShowEdit(5, editTextNumber);
        });
        btn6.setOnClickListener(v -> {
            changeShowEdit(6, editTextNumber);
        });
        btn7.setOnClickListener(v -> {
            changeShowEdit(7, editTextNumber);
        });
        btn8.setOnClickListener(v -> {
            changeShowEdit(8, editTextNumber);
        });
        btn9.setOnClickListener(v -> {
            changeShowEdit(9, editTextNumber);
        });
        // The key's action follows its current label: "." appends a dot, and "X" (set by setXText)
        // empties the builder and then refreshes the field with an empty append. Any other label
        // does nothing.
        changeAbleView.setOnClickListener(v -> {
            if (".".equals(changeAbleView.getText())) {
                changeShowEdit(changeAbleView.getText().toString(), editTextNumber);
            } else if ("X".equals(changeAbleView.getText())) {
                stringBuilder.setLength(0);
                changeShowEdit("", editTextNumber);
            }
        });
        // The default cancel only closes the presentation. setCancelOnClick replaces this listener
        // entirely.
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Drops the last character if there is one, then appends "" only to rewrite the field from
        // the builder. With "12" entered this leaves "1", and with no input the field stays empty.
        btnClear.setOnClickListener(v -> {
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            changeShowEdit("", editTextNumber);
        });
    }

    /**
     * A String overload that writes to the layout's title view. Before show() has run onCreate,
     * titleView is still null.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Relabels the changeable key to "X", which turns it from adding a dot into clearing the whole
     * entry.
     */
    public void setXText() {
        changeAbleView.setText("X");
    }

    /**
     * The password transformation affects only the display, so the real entered characters are
     * returned.
     */
    public String getInput() {
        return editTextNumber.getText().toString();
    }

    /**
     * Appends value, replaces the field text with the whole builder, and moves the caret to the
     * end. An empty string just refreshes the field.
     */
    private void changeShowEdit(Object value, EditText editText) {
        stringBuilder.append(value);
        editText.setText(stringBuilder.toString());
        editText.setSelection(editText.getText().toString().length());
    }

    public void setOkOnClick(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    public void setCancelOnClick(View.OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }
}
