/*
 * Collects a card code, password, sale time and retNum through an on-screen numeric keypad and
 * passes them to a caller-supplied OnClickListener. The window is kept off the input method. One
 * StringBuffer mirrors whichever field has focus: gaining focus seeds it with that field's text,
 * losing focus empties it, and each keypad key edits the buffer, then setText writes it back to
 * the focused field. The point key is relabelled "X" and deletes the last character, the cancel
 * key dismisses, and the br key submits. Callers may set the listener, show the radio group and
 * hide retNum before a submit; hiding retNum also lifts its non-empty check.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.handler.AppHandler;
import com.obberia.util.FlavorUtil;
import com.obberia.util.ViewUtils;

public class VipRetDialog extends BaseDialog {
    @BindView(R.id.card_code)
    EditText cardCode;
    @BindView(R.id.card_pwd)
    EditText cardPwd;
    @BindView(R.id.sale_time)
    EditText saleTime;
    @BindView(R.id.ret_num)
    EditText retNum;
    @BindView(R.id.btn_guqing_senven)
    Button btnGuqingSenven;
    @BindView(R.id.btn_guqing_eight)
    Button btnGuqingEight;
    @BindView(R.id.btn_guqing_nine)
    Button btnGuqingNine;
    @BindView(R.id.btn_guqing_four)
    Button btnGuqingFour;
    @BindView(R.id.btn_guqing_five)
    Button btnGuqingFive;
    @BindView(R.id.btn_guqing_six)
    Button btnGuqingSix;
    @BindView(R.id.btn_guqing_cancel)
    Button btnGuqingCancel;
    @BindView(R.id.btn_guqing_one)
    Button btnGuqingOne;
    @BindView(R.id.btn_guqing_two)
    Button btnGuqingTwo;
    @BindView(R.id.btn_guqing_three)
    Button btnGuqingThree;
    @BindView(R.id.btn_guqing_br)
    Button btnGuqingBr;
    @BindView(R.id.btn_guqing_clear)
    Button btnGuqingClear;
    @BindView(R.id.btn_guqing_zero)
    Button btnGuqingZero;
    @BindView(R.id.btn_guqing_point)
    Button btnGuqingPoint;
    @BindView(R.id.radio_zfb)
    RadioButton rbZfb;
    @BindView(R.id.radio_wx)
    RadioButton rbWx;
    @BindView(R.id.radioGroup)
    RadioGroup rbGroup;

    /**
     * Public, and also written by setOnClickListener; both paths set the same field.
     */
    public OnClickListener onClickListener;

    public VipRetDialog(Context context) {
        // Without a theme argument the clear_dialog style is applied.
        super(context, R.style.clear_dialog);
    }

    public VipRetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the @BindView fields in it;
        // every view field is null until the bind.
        setContentView(R.layout.dialog_vip_ret);
        ButterKnife.bind(this);
        // For the SYHSJ flavor the password field is hidden and the code field's hint is replaced;
        // the submit key passes an empty password in every flavor anyway.
        if (FlavorUtil.isSYHSJ()) {
            cardPwd.setVisibility(View.GONE);
            cardCode.setHint("请输入订单号");
        }

        // FLAG_ALT_FOCUSABLE_IM on this focusable window stops it from interacting with the input
        // method, so the EditTexts raise no system keyboard and the keypad is the way to type.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btnGuqingPoint.setText("X");
        // A single buffer serves all four fields and is meant to hold only the text of the field
        // that currently has focus.
        stringBuffer = new StringBuffer();
        cardCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Appending instead of replacing relies on the buffer having been emptied when
                    // the previous field lost focus; the three listeners below follow the same
                    // pattern.
                    stringBuffer.append(ViewUtils.getText(cardCode));
                } else {
                    stringBuffer.setLength(0);
                }
            }
        });
        cardPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stringBuffer.append(ViewUtils.getText(cardPwd));
                } else {
                    stringBuffer.setLength(0);
                }
            }
        });
        saleTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stringBuffer.append(ViewUtils.getText(saleTime));
                } else {
                    stringBuffer.setLength(0);
                }
            }
        });
        retNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stringBuffer.append(ViewUtils.getText(retNum));
                } else {
                    stringBuffer.setLength(0);
                }
            }
        });
    }

    public Button getbtnGuqingBr() {
        return btnGuqingBr;

    }

    public void showRadioGroup() {
        rbGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 1 for the zfb button and also when neither button is checked, and 2 only for the wx
     * button, so 1 is the default even while the group is hidden.
     */
    public int getType() {
        if (rbZfb.isChecked()) {
            return 1;
        } else if (rbWx.isChecked()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * INVISIBLE keeps the field's space in the layout; because submit only requires retNum while
     * it is VISIBLE, calling this lets an empty retNum through.
     */
    public void showView() {
        retNum.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.btn_guqing_br, R.id.btn_guqing_cancel, R.id.btn_guqing_clear,
            R.id.btn_guqing_eight, R.id.btn_guqing_five, R.id.btn_guqing_four, R.id.btn_guqing_nine, R.id.btn_guqing_one,
            R.id.btn_guqing_point, R.id.btn_guqing_senven, R.id.btn_guqing_six, R.id.btn_guqing_three, R.id.btn_guqing_two, R.id.btn_guqing_zero})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the ret_num field is required, and only while it is shown; card code and sale
            // time may be empty. The
            // password slot is always passed as "". onClickListener must be set before this key is
            // pressed.
            case R.id.btn_guqing_br:
                String cardCodeStr = ViewUtils.getText(cardCode);
                String saleTimeStr = ViewUtils.getText(saleTime);
                String retNumStr = ViewUtils.getText(retNum);
                // Visibility is read at the moment of the press, so a showView call made any time
                // before the submit changes the rule.
                boolean retNumRequired = retNum.getVisibility() == View.VISIBLE;
                if (retNumRequired && TextUtils.isEmpty(retNumStr)){
                    AppHandler.showUIToast("订单号不能为空");
                    break;
                }
                // Values map to the interface by position: card code as cardId, the empty
                // password, sale time as vipConsume, and retNum as vipChange.
                onClickListener.onClick(cardCodeStr, "", saleTimeStr, retNumStr);
                break;
            case R.id.btn_guqing_cancel:
                // Cancel closes the dialog without calling the listener.
                dismiss();
                break;
            case R.id.btn_guqing_clear:
                // Clear empties the buffer and, through setText, the focused field.
                stringBuffer.setLength(0);
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_eight:
                // Each digit key appends one character and rewrites the whole focused field, e.g.
                // a buffer of "12" plus this key becomes "128", with the cursor placed after the
                // 8.
                stringBuffer.append("8");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_five:
                stringBuffer.append("5");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_four:
                stringBuffer.append("4");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_nine:
                stringBuffer.append("9");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_one:
                stringBuffer.append("1");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_point:
                // With an empty buffer, backspace first copies retNum's current text in, whichever
                // field has focus, and then drops the last character; e.g. an empty buffer and a
                // retNum of "123" leave "12" in the buffer and in the focused field. If both are
                // empty, nothing changes.
                int length = stringBuffer.length();
                String ret = ViewUtils.getText(retNum);
                if (length == 0 && ret.length() > 0) {
                    stringBuffer.append(ret);
                    length = stringBuffer.length();
                }
                if (length > 0) {
                    stringBuffer.setLength(stringBuffer.length() - 1);
                    setText(stringBuffer);
                }

                break;
            case R.id.btn_guqing_senven:
                stringBuffer.append("7");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_six:
                stringBuffer.append("6");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_three:
                stringBuffer.append("3");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_two:
                stringBuffer.append("2");
                setText(stringBuffer);
                break;
            case R.id.btn_guqing_zero:
                stringBuffer.append("0");
                setText(stringBuffer);
                break;
        }
    }

    /**
     * Null until onCreate creates it; the keypad and focus listeners all share this instance.
     */
    private StringBuffer stringBuffer;

    /**
     * Writes the buffer into each field that reports focus, normally just one, and moves its
     * cursor to the end; with no focused field the buffer changes but no field does.
     */
    private void setText(StringBuffer stringBuffer) {
        String str = stringBuffer.toString();
        if (cardCode.hasFocus()) {
            cardCode.setText(str);
            cardCode.setSelection(str.length());
        }
        if (cardPwd.hasFocus()) {
            cardPwd.setText(str);
            cardPwd.setSelection(str.length());
        }
        if (saleTime.hasFocus()) {
            saleTime.setText(str);
            saleTime.setSelection(str.length());
        }
        if (retNum.hasFocus()) {
            retNum.setText(str);
            retNum.setSelection(str.length());
        }
    }

    /**
     * Replaces any earlier listener; only the br key calls it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The four values arrive in the order the br key passes them: card code, password (always
     * empty), sale time, retNum.
     */
    public interface OnClickListener {
        void onClick(String cardId, String password, String vipConsume, String vipChange);
    }
}
