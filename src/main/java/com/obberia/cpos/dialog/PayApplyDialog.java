/*
 * Shows a dialog with a fixed hotline message and a single OK view. The OK view is passed to
 * setOkView, and clicking it simply dismisses the dialog; nothing is read or returned.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

public class PayApplyDialog extends BaseDialog {
    private TextView okView;
    private TextView tvPhone;

    public PayApplyDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public PayApplyDialog(Context context, int style) {
        super(context, style);
    }

    protected PayApplyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_apply);
        okView = findViewById(R.id.ok_ps);
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText("开通热线 : 10000000000  10000000001");
        setOkView(okView);
        okView.setOnClickListener(view -> dismiss());
    }
}
