/*
 * Single-field input dialog whose views are bound by ButterKnife. A text watcher hides the soft
 * keyboard once the field holds exactly 36 characters. Callers set the title, hint, button texts
 * and listeners, then read the trimmed text through getContent.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

public class AiInputDialog extends BaseDialog {

    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.textView_ok)
    TextView textViewOk;
    @BindView(R.id.textView_cancel)
    TextView textViewCancel;
    @BindView(R.id.editText_1)
    EditText editText1;
    private Context mContext;
    /**
     * When true, reaching the length limit always hides the keyboard, even if a next field was
     * given.
     */
    private boolean status;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public AiInputDialog(Context context) {
        this(context, R.style.Transparent);
        // hideInput reads this context; the two-argument constructor sets it as well.
        mContext = context;
    }

    public AiInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_ai_code);
        // Binding must follow setContentView so the views exist; the bound fields are null before
        // onCreate.
        ButterKnife.bind(this);
        // With no next field, reaching 36 characters always hides the keyboard.
        addTextOnClick(editText1, null, 36);
    }

    @OnClick(R.id.textView_cancel)
    void cancleOnClick() {
        dismiss();
    }

    public void addTextOnClick(EditText current, EditText nextEdittext, int length) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test is equality on the whole text: typing the 36th character triggers it,
                // but pasting 40 characters at once does not.
                if (current.getText().toString().length() == length) {
                    if (nextEdittext != null && !status) {
                        nextEdittext.requestFocus();
                    } else {
                        hideInput();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    public void setOkClick(View.OnClickListener onClickListener) {
        textViewOk.setOnClickListener(onClickListener);
    }

    public void setCancelClick(View.OnClickListener onClickListener) {
        textViewCancel.setOnClickListener(onClickListener);
    }

    public TextView getTextViewOk() {
        return textViewOk;
    }

    public void setOkText(String content1) {
        textViewOk.setText(content1);
    }

    public void setCancelText(String content2) {
        textViewCancel.setText(content2);
    }

    public String getContent() {
        return editText1.getText().toString().trim();
    }

    /**
     * Fills the field and locks it against editing; setText2 fills it but leaves it editable.
     */
    public void setText1(String text1) {
        editText1.setText(text1);
        editText1.setEnabled(false);
    }

    public void setText2(String text2) {
        editText1.setText(text2);
    }

    /**
     * The cast assumes the OK button sits in a LinearLayout; any other parent throws a
     * ClassCastException.
     */
    public void setConfirmStyle() {
        textViewCancel.setVisibility(View.GONE);
        textViewOk.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) textViewOk.getLayoutParams();
        p.leftMargin = 0;
        p.gravity = Gravity.CENTER;
        textViewOk.setLayoutParams(p);
    }

    public void setTextHint(String text) {
        editText1.setHint(text);
    }

    public void setTextTitle(String title) {
        tvTitle.setText(title);
    }
}
