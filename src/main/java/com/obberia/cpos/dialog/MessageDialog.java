/*
 * Shows a scrollable message with one confirm button, which dismisses the dialog unless
 * setBtnOkOnClick replaces that listener. The button is also handed to BaseDialog through
 * setOkView.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

public class MessageDialog extends BaseDialog {

    private TextView textViewMessage;
    private Button btnOk;

    public MessageDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        textViewMessage = findViewById(R.id.textView_message);
        textViewMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnOk = findViewById(R.id.btn_message_sure);
        btnOk.setOnClickListener(v -> dismiss());
        this.setOkView(btnOk);
    }

    /**
     * Uses views looked up in onCreate, so call it only after the dialog has been created.
     */
    public void setMessage(String message) {
        textViewMessage.setText(message);
    }

    /**
     * Replaces the default dismiss. The new listener must close the dialog itself if that is
     * wanted.
     */
    public void setBtnOkOnClick(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }
}
