/*
 * Collects a coupon code and accepts input in two ways. When the hidden EditText has focus it
 * takes keys normally, and its key listener moves the trimmed text into the code field on Enter.
 * Otherwise dispatchKeyEvent feeds keys that ScannerUtil does not class as other keys into this
 * dialog's buffer, and writes the result to the code field on Enter down. Callers read the code
 * with getInput and handle confirmation through setOkView.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ScannerUtil;

/**
 * 券码输入弹窗
 */
public class InputMYQDialog extends BaseDialog {

    private TextView okView,cancelView;
    /**
     * Per-dialog buffer, unlike the static one in HzfWayChooseDialog. It is cleared after each
     * Enter so consecutive codes do not run together.
     */
    private ScannerUtil scannerUtil = new ScannerUtil();
    private EditText codeView;//卡券编码
    private EditText hideView;//隐形输入框

    public InputMYQDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public InputMYQDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InputMYQDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.layout_input_myq);

        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);

        setOkView(okView);

        codeView = findViewById(R.id.card_code);
        hideView = findViewById(R.id.card_no_mem_hide);

        // Only Enter down is consumed here; other keys return false so the EditText keeps
        // inserting them.
        hideView.setOnKeyListener((v, keyCode, event) -> {
            LogUtil.D("setOnKeyListener : " + event.toString());
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //回车时把隐形输入框内容移到券码框
                codeView.setText("");
                String code = hideView.getText().toString().trim();
                LogUtil.I("\u7c73\u96c5\u5238\u7801:"+code);
                codeView.setText(code);
                hideView.setText("");
                return true;
            }
            return false;
        });

        cancelView.setOnClickListener(v -> dismiss());

    }

    /**
     * Does nothing until onCreate has found okView, so a listener set before then is lost.
     */
    public void setOkView(View.OnClickListener listener) {
        if (okView!=null) {
            okView.setOnClickListener(listener);
        }
    }

    public String getInput() {
        return codeView.getText().toString().trim();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D("dispatchKeyEvent : " + event.toString());
        // With the hidden field focused, keys take the normal route to it and its key listener.
        if (hideView.hasFocus()) {
            LogUtil.D("\u6709\u7126\u70b9");
            return super.dispatchKeyEvent(event);
        }
        LogUtil.D("\u6ca1\u6709\u7126\u70b9");

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (!scannerUtil.isOtherKey(keyCode)) {
            // Every buffered key passes through filter first, Enter included. Only non-Enter
            // events and Enter key-up reach analysisKeyEvent.
            scannerUtil.filter(event);
            if (keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_DOWN){
                //扫码输入完成
                String code = scannerUtil.getCode();
                LogUtil.I("code:" + code);
                scannerUtil.clear();
                codeView.setText(code);
            }else {
                scannerUtil.analysisKeyEvent(event);
            }

            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }

    }
}
