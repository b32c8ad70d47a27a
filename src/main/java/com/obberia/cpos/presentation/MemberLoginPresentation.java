/*
 * Shows a numeric keypad dialog on a secondary display so a member code can be entered. The outer
 * context is cast to PosMainActivity. onCreate registers a callback there, so a code the activity
 * delivers replaces the input text, and the cancel button removes that callback before the dialog
 * closes. Keypad buttons edit the EditText in place. The OK action is left to the caller through
 * setOkOnClick, and the caller reads the entry through getEditTextInput. Views are bound only in
 * onCreate, so setOkOnClick and setMessage throw, and getEditTextInput returns null, until the
 * dialog has been shown.
 */
package com.obberia.cpos.presentation;

import android.app.Presentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.appinterface.ListenerCodeCallback;

public class MemberLoginPresentation extends Presentation {
    @BindView(R.id.textView_mem_msg)
    TextView textViewMessage;
    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.btn_custom_allclear)
    Button btnAllClear;
    @BindView(R.id.btn_self_clear)
    Button btnClear;
    @BindView(R.id.btn_self_br)
    Button btnOk;
    @BindView(R.id.btn_self_cancel)
    Button btnCancel;

    /**
     * Held for registering and clearing the code callback. The constructor's cast throws
     * ClassCastException when the dialog is built from any other context.
     */
    private PosMainActivity posMainActivity;

    public MemberLoginPresentation(Context outerContext, Display display) {
        this(outerContext, display, R.style.Splash);
    }

    public MemberLoginPresentation(Context outerContext, Display display, int theme) {
        super(outerContext, display, theme);
        posMainActivity = (PosMainActivity) outerContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window type depends on API level: a raw value from Android 12 (S) on,
        // TYPE_APPLICATION_OVERLAY from Android 8 (O), and TYPE_SYSTEM_ALERT below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setType(2037);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.dialog_login_member);
        // Binding must follow setContentView, because the generated binder searches the window's
        // decor view and throws on any missing id.
        ButterKnife.bind(this);
        // Replaces whatever listener the activity held. A delivered code arrives as one string and
        // overwrites the current entry rather than appending to it.
        posMainActivity.setListenerCodeCallback(new ListenerCodeCallback() {
            @Override
            public void getCode(String code) {
                editTextInput.setText(code);
            }
        });
    }

    @OnClick(R.id.btn_self_cancel)
    void cancelOnclick() {
        // Unregisters before cancel() so the activity stops writing into this dialog's input once
        // it has closed.
        posMainActivity.setListenerCodeCallback(null);
        cancel();
    }

    @OnClick(R.id.btn_self_clear)
    void ClearOnclick() {
        // Removes the last character, so "123" becomes "12". An empty entry stays empty instead of
        // reaching substring(0, -1), which would throw.
        editTextInput.setText(editTextInput.getText().toString().length() == 0 ? "" : editTextInput.getText().toString().substring(0, editTextInput.getText().toString().length() - 1));
        // Places the caret after the last character so further digits appear at the end.
        editTextInput.setSelection(editTextInput.getText().toString().length());
    }

    @OnClick({R.id.btn_self_one, R.id.btn_self_two, R.id.btn_self_three
            , R.id.btn_self_four, R.id.btn_self_five, R.id.btn_self_six, R.id.btn_self_senven
            , R.id.btn_self_eight, R.id.btn_self_nine, R.id.btn_self_zero, R.id.btn_self_zerozero})
    void numberOnClick(View v) {
        // Maps the clicked button's id to its digit. btn_self_zerozero appends two zeros, so "12"
        // becomes "1200". An id not listed matches no case and changes nothing.
        switch (v.getId()) {
            case R.id.btn_self_one:
                appendText("1");
                break;
            case R.id.btn_self_two:
                appendText("2");
                break;
            case R.id.btn_self_three:
                appendText("3");
                break;
            case R.id.btn_self_four:
                appendText("4");
                break;
            case R.id.btn_self_five:
                appendText("5");
                break;
            case R.id.btn_self_six:
                appendText("6");
                break;
            case R.id.btn_self_senven:
                appendText("7");
                break;
            case R.id.btn_self_eight:
                appendText("8");
                break;
            case R.id.btn_self_nine:
                appendText("9");
                break;
            case R.id.btn_self_zero:
                appendText("0");
                break;
            case R.id.btn_self_zerozero:
                appendText("00");
                break;
        }
    }

    private void appendText(String text) {
        // Builds the new text by concatenation, e.g. "45" plus "6" gives "456", then moves the
        // caret to the end of it.
        editTextInput.setText(editTextInput.getText().toString() + text);
        editTextInput.setSelection(editTextInput.getText().toString().length());
    }

    @OnClick(R.id.btn_custom_allclear)
    void allClearOnclick() {
        // Clears the Editable in place, then sets the caret to 0, the only valid position in empty
        // text.
        editTextInput.getText().clear();
        editTextInput.setSelection(0);
    }

    /**
     * The OK button has no handler of its own. The caller's listener is its only action, and a
     * later call replaces an earlier one.
     */
    public void setOkOnClick(View.OnClickListener click) {
        btnOk.setOnClickListener(click);
    }

    public EditText getEditTextInput() {
        return editTextInput;
    }

    public void setMessage(String msg) {
        textViewMessage.setText(msg);
    }

}
