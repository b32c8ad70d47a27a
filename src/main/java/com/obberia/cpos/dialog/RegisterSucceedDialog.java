/*
 * Shows the merchant number, phone and contact from a caller-supplied array after registration,
 * with an OK button whose action the caller sets. The Escape key dismisses the dialog and the
 * Enter keys press OK, so it works without touch.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ScannerUtil;

public class RegisterSucceedDialog extends Dialog {

    private ScannerUtil scannerUtil = new ScannerUtil();
    @BindView(R.id.textView_message1)
    TextView textView1;
    @BindView(R.id.textView_message2)
    TextView textView2;
    @BindView(R.id.textView_message3)
    TextView textView3;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Must hold at least three entries and be set before the dialog is first shown, because
     * onCreate reads indexes 0 to 2.
     */
    private String [] parm;

    public void setParm(String [] parm) {
        this.parm = parm;
    }

    public RegisterSucceedDialog(Context context) {
        super(context);
    }

    public RegisterSucceedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RegisterSucceedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_succeed);
        // Binds after setContentView because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);

        textView1.setText(getContext().getString(R.string.merchant_number)+" ："+parm[0]);
        textView2.setText(getContext().getString(R.string.cell_phone)+" ："+parm[1]);
        textView3.setText(getContext().getString(R.string.contacts_contacts)+" ："+parm[2]);
    }

    /**
     * btnOk is bound only in onCreate, so call this after the dialog has been created.
     */
    public void setBtnOk(View.OnClickListener onClick){
        btnOk.setOnClickListener(onClick);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("CustomDialog : " + event.toString());

        int code = event.getKeyCode();
        int action = event.getAction();

        // 取消键
        if (code == KeyEvent.KEYCODE_ESCAPE) {
            // Both down and up are consumed, so default handling never sees the key, but dismissal
            // happens only once, on up.
            if (action == KeyEvent.ACTION_UP) dismiss();
            return true;
        }

        // 回车/小键盘回车，按键抬起时触发
        if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // The null check covers key events that arrive before binding or after unbind.
            if (action == KeyEvent.ACTION_UP && btnOk != null) {
                btnOk.performClick();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
