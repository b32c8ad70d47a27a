/*
 * Dialog with a code input, an OK button whose handler the caller supplies, and a cancel button
 * that only dismisses.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

/**
 * 续费：输入激活码。确定按钮的处理由 setOkClick 设置（ReNewUtil 提交续费请求），取消关闭弹框。
 * setOkClick 和 getContent 需在 show() 之后调用。
 */
public class ReNewDialog extends BaseDialog {
    private EditText editTextCode;
    private Button btnOk;

    public ReNewDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public ReNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_renew);
        editTextCode = findViewById(R.id.editText_renew_code);
        btnOk = findViewById(R.id.btn_sure);
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        setOkView(btnOk);
    }

    /**
     * btnOk is found in onCreate(), which runs on the first show(), so calling this earlier throws
     * NullPointerException. The listener replaces any set on the button before.
     */
    public void setOkClick(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    /**
     * 输入的激活码（去掉首尾空白）
     */
    public String getContent() {
        // Returns an empty string when nothing, or only spaces, was typed.
        return editTextCode.getText().toString().trim();
    }
}
