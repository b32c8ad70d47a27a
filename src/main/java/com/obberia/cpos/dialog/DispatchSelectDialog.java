/*
 * Shows a dialog that chooses between self dispatch and professional dispatch, with name and phone
 * fields that are only visible for self dispatch. The choice is held only in the selected flag of
 * the two option views. It starts on self dispatch, and each click changes both flags, both
 * backgrounds and the field visibility. onCreate fills the fields from the "self_name" and
 * "self_phone" preferences. A caller sets the OK listener with setOnCliclOk after creation and
 * reads isSelfDispatch and the trimmed field texts.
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
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.util.BaseUtil;

public class DispatchSelectDialog extends BaseDialog {
    private TextView selfDispatchView;
    private TextView profDispatchView;
    private TextView cancelView;
    private TextView okView;
    private EditText nameView, phoneView;

    public DispatchSelectDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public DispatchSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DispatchSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dispatch_select);
        selfDispatchView = findViewById(R.id.dispatch_self_dialog);
        profDispatchView = findViewById(R.id.dispatch_prof_dialog);
        cancelView = findViewById(R.id.cancel_dispatch_dialog);
        okView = findViewById(R.id.ok_dispatch_dialog);
        nameView = findViewById(R.id.name_dispatcher_dialog);
        phoneView = findViewById(R.id.phone_dispatcher_dialog);

        setOkView(okView);

        // The dialog opens on self dispatch. The professional option keeps the background from the
        // layout until a click changes it.
        selfDispatchView.setSelected(true);
        selfDispatchView.setBackgroundResource(R.drawable.bg_select);
        profDispatchView.setSelected(false);

        cancelView.setOnClickListener(v->dismiss());

        selfDispatchView.setOnClickListener(v -> {
            selfDispatchView.setBackgroundResource(R.drawable.bg_select);
            selfDispatchView.setSelected(true);
            profDispatchView.setSelected(false);
            profDispatchView.setBackgroundResource(R.drawable.keyboard_select_dialog);
            nameView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
        });

        profDispatchView.setOnClickListener(v -> {
            selfDispatchView.setSelected(false);
            selfDispatchView.setBackgroundResource(R.drawable.keyboard_select_dialog);
            profDispatchView.setSelected(true);
            profDispatchView.setBackgroundResource(R.drawable.bg_select);
            nameView.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
        });

        // Stored values fill the fields only when BaseUtil.isNull rejects them, so the layout's
        // default text stays otherwise.
        String dispatcherNameL = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "self_name");
        String dispatcherPhoneL = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "self_phone");

        if (!BaseUtil.isNull(dispatcherNameL)) {
            nameView.setText(dispatcherNameL);
        }
        if (!BaseUtil.isNull(dispatcherPhoneL)) {
            phoneView.setText(dispatcherPhoneL);
        }
    }

    /**
     * okView is assigned in onCreate, so this must be called after the dialog has been created.
     */
    public void setOnCliclOk(View.OnClickListener onCliclOk) {
        okView.setOnClickListener(onCliclOk);
    }

    public boolean isSelfDispatch() {
        return selfDispatchView.isSelected();
    }

    /**
     * Returns the field text even when the fields are hidden for professional dispatch, so callers
     * should check isSelfDispatch first.
     */
    public String getDispatcherName() {
        return nameView.getText().toString().trim();
    }
    public String getDispatcherPhone() {
        return phoneView.getText().toString().trim();
    }
}
