/*
 * Collects a card number for the caller: it starts a device card read when created, and the input
 * can also be filled by NFC reads reported through PosMainActivity or by typing. The caller wires
 * the OK action with setBtnOkClick and reads the text with getInput. The device read is stopped in
 * onStop, and the NFC callback is removed in dismiss.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.TenantConfig;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;

public class BrushCardDialog extends BaseDialog {
    private TextView tv_hide_keyboard;
    private EditText editTextInput;
    private Button btnOk;
    /**
     * True when the tenant config search_member_only_scan has the value "true"; the input is then
     * disabled so only card or NFC reads fill it.
     */
    private boolean mHideKeyboard;
    /**
     * Current activity cast to PosMainActivity; when it is null, no NFC callback is registered or
     * removed.
     */
    private PosMainActivity posMainActivity;

    public BrushCardDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public BrushCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_brush_card);
        posMainActivity = (PosMainActivity) ApplicationUtil.getCurrentActivity();
        this.tv_hide_keyboard = (TextView) this.findViewById(R.id.tv_hide_keyboard);
        editTextInput = (EditText) this.findViewById(R.id.editText_brush_number);
        Button btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnOk = (Button) this.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener((v) -> dismiss());
        setOkView(btnOk);

        searchCard();

        editTextInput.requestFocus();
        // Keeps the soft keyboard from opening on focus; the touch listener clears the flag on
        // touch and returns false so the touch is still handled normally.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        editTextInput.setOnTouchListener((v, event) -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return false;
        });

        // The scan-only setting is only read outside the HSJ flavor; in HSJ the input keeps its
        // layout state.
        if (!FlavorUtil.isHSJ()) {
            TenantConfig cfg = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
            // A missing config row means typing is allowed.
            if (cfg == null) {
                mHideKeyboard = false;
            } else {
                mHideKeyboard = "true".equals(cfg.getValue());
            }

            if (mHideKeyboard) {
                editTextInput.setEnabled(false);
                tv_hide_keyboard.setVisibility(View.VISIBLE);
            } else {
                editTextInput.setEnabled(true);
                tv_hide_keyboard.setVisibility(View.GONE);
                // 取消只读状态
                editTextInput.setFocusable(true);
                editTextInput.setFocusableInTouchMode(true);
            }
        }

        //添加NFC回调
        if (posMainActivity != null) {
            posMainActivity.setNfcCallBack(new PosMainActivity.NfcCallBack() {
                @Override
                public void strCallBack(String str) {
                    editTextInput.setText(str);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //移除NFC回调
        if (posMainActivity != null)  {
            posMainActivity.setNfcCallBack(null);
        }
    }

    /**
     * btnOk is assigned in onCreate, so this method and setBtnOkClickDisable need the dialog to
     * have been created first.
     */
    public void setBtnOkClick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public void setBtnOkClickDisable() {
        btnOk.setEnabled(false);
    }

    public String getInput() {
        return editTextInput.getText().toString();
    }

    private void searchCard() {
        // Success writes the card number into the input and failure shows a toast; in both cases,
        // on Landi devices whose MT3 reader status is false, the search starts again, so reading
        // repeats.
        DeviceManager.getManager().searchCard(new ICard.OnCardSerListener() {
            @Override
            public void onSuccess(String cardNo) {
                editTextInput.setText(cardNo);
                // Landi设备未通过MT3读卡时需要重新读卡
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus() ) {
                    searchCard();
                }
            }
            @Override
            public void onFail(String error) {
                LogUtil.E(error);
                AppHandler.showUIToast(getContext().getString(R.string.please_pay_card_again));
                // Landi设备未通过MT3读卡时需要重新读卡
                if (DeviceUtil.isLandi() && !DeviceManager.getManager().getMt3Card().isStatus()) {
                    searchCard();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops the device card search started in onCreate before the dialog stops.
        DeviceManager.getManager().stopCard();
        super.onStop();
    }
}
