/*
 * A warning popup with a content message, OK and cancel buttons, and a close icon that simply
 * dismisses it. Callers create it and show it, which makes onCreate inflate the layout and bind
 * the views. They then set the texts and click handlers; OK and cancel do nothing until a listener
 * is supplied.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;

public class WarningDialog extends Dialog {

    private ImageView closeView;
    private TextView okView;
    private TextView cancelView;
    private TextView contentView;

    public WarningDialog(Context context) {
        // Uses the Transparent style resource when no theme is given.
        this(context, R.style.Transparent);
    }

    public WarningDialog(Context context, int theme) {
        super(context, theme);
    }

    protected WarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);

        // Views are bound only here, so hideClose and every setter need onCreate to have run
        // first, which happens on the first show().
        contentView = ((TextView) findViewById(R.id.content_tip1));
        closeView = (ImageView) findViewById(R.id.imageView_close);
        cancelView = (TextView) findViewById(R.id.cancel_ps);
        okView = (TextView) findViewById(R.id.ok_ps);

        closeView.setOnClickListener(view -> dismiss());
    }

    public void hideClose() {
        closeView.setVisibility(View.GONE);
    }

    public void setOnClickOk(View.OnClickListener l) {
        okView.setOnClickListener(l);
    }

    public void setOnClickCancel(View.OnClickListener l) {
        cancelView.setOnClickListener(l);
    }

    public void setOkText(String ok) {
        okView.setText(ok);
    }

    public void setCancelText(String cancel) {
        cancelView.setText(cancel);
    }

    public void setContnt(String s) {contentView.setText(s);}

}
