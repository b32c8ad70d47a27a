/*
 * A two-option radio dialog that reports a type string to a CheckListener: "1" for the check_bs
 * button and "0" for check_sy. ButterKnife binds the views in onCreate. The listener hears each
 * radio change at once and hears the stored type again when OK is pressed, and then the dialog
 * closes. Escape dismisses the dialog and Enter presses OK.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;

public class SYDialog extends Dialog {
    @BindView(R.id.check_gp)
    RadioGroup radioGroup;
    @BindView(R.id.check_bs)
    RadioButton checkBs;
    @BindView(R.id.check_sy)
    RadioButton checkSy;
    @BindView(R.id.but_ok)
    Button butOk;

    /**
     * Starts as "1", the value mapped to check_bs, so confirming without touching the radios
     * reports "1".
     */
    private String type = "1";

    public SYDialog(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("BaseDialog : "+event.toString());
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
                if (action == KeyEvent.ACTION_DOWN) {
                    dismiss();
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (action == KeyEvent.ACTION_DOWN) {
                    // butOk is null until ButterKnife.bind runs in onCreate, so Enter before that
                    // does nothing.
                    if(SYDialog.this.butOk != null){
                        SYDialog.this.butOk.performClick();
                    }
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }
    public SYDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @OnClick(R.id.but_ok)
    public void onClick() {
        // The listener must be set before OK is pressed; it is called without a null check.
        checkListener.onClick(type);
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sy);
        ButterKnife.bind(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change updates `type` so a later OK reports the same value.
                switch (checkedId) {
                    case R.id.check_bs:
                        checkListener.onClick("1");
                        type = "1";
                        break;
                    case R.id.check_sy:
                        checkListener.onClick("0");
                        type = "0";
                        break;
                }
            }
        });
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public CheckListener checkListener;

    public interface CheckListener {
        void onClick(String type);
    }
}
