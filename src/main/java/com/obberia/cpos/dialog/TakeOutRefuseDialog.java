/*
 * Collects a take-out refusal reason. onCreate inflates the layout, makes cancel dismiss, and
 * passes the OK view to BaseDialog through setOkView; the caller supplies the OK action and reads
 * the trimmed reason.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;

public class TakeOutRefuseDialog extends BaseDialog {

    private TextView cancel;

    private TextView ok;

    private EditText reasonEditText;

    public TakeOutRefuseDialog(Context context) {
        this (context, R.style.Transparent);
    }

    public TakeOutRefuseDialog(Context context, int themeResId) {
        super (context, themeResId);
    }

    protected TakeOutRefuseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super (context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView (R.layout.dialog_takeout_refuse_reason);
        reasonEditText = findViewById (R.id.input_refuse_reason);
        ok = findViewById (R.id.ok_refuse);
        cancel = findViewById (R.id.cancel_refuse);
        cancel.setOnClickListener (
                view -> dismiss ()
        );
        setOkView (ok);
    }

    /**
     * Call only after onCreate has run, because ok is null before then and this throws
     * NullPointerException.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        ok.setOnClickListener (listener);
    }

    public String getRefuseReason() {
        // Trimmed, so input made only of spaces yields an empty string.
        return reasonEditText.getText ().toString ().trim ();
    }
}
