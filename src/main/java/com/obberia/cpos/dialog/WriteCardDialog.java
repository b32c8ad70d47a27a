/*
 * Shows a dialog where the operator types a number and writes it to an IC card through
 * DeviceManager. OK trims the input, ignores it if empty, and starts an asynchronous write. The
 * device callback then toasts the outcome and forwards it to the WriteCardListener set by the
 * caller. On success and on cancel the card session is stopped and the dialog dismissed; on
 * failure the dialog stays open so the write can be retried.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.device.DeviceManager;
import com.obberia.handler.AppHandler;
import com.obberia.interface_hardware.ICard;
import com.obberia.library.helper.LogUtil;

/**
 * @Description: IC卡的写卡工具
 */
public class WriteCardDialog extends BaseDialog {
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.editText_brush_number)
    EditText editTextBrushNumber;
    @BindView(R.id.textView_title)
    TextView textViewTitle;
    /**
     * Receives the write outcome. Both callbacks call it without a null check, so it must be set
     * through setWriteCardListener before OK is pressed.
     */
    private WriteCardListener writeCardListener;

    public WriteCardDialog(Context context) {
        super(context);
    }

    public WriteCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_write_iccard);
        ButterKnife.bind(this);
        setOkView(btnOk);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Whitespace is trimmed, so input of only spaces counts as empty and the click
                // does nothing, leaving the dialog open.
                String inputCard = editTextBrushNumber.getText().toString().trim();
                if (TextUtils.isEmpty(inputCard)) {
                    return;
                }
                writeCard(inputCard);
                break;
            case R.id.btn_cancel:
                // Cancel stops the card device before closing, the same cleanup done after a
                // successful write.
                DeviceManager.getManager().stopCard();
                dismiss();
            default:
                break;
        }
    }


    // region 方法
    private void writeCard(String inputCard) {
        // The write returns at once; exactly one of the two callbacks below reports the result
        // later.
        DeviceManager.getManager().write(inputCard, new ICard.OnCardSerListener() {

            @Override
            public void onSuccess(String cardNo) {
                // Forwards the number the operator typed, not the cardNo the device passes back.
                writeCardListener.onSuccess(inputCard);
                AppHandler.showUIToast("写卡成功!");
                DeviceManager.getManager().stopCard();
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                // On failure the card is not stopped and the dialog stays open, so the operator
                // can edit the number and press OK again, or cancel.
                LogUtil.E(msg);
                AppHandler.showUIToast(msg);
                writeCardListener.onFail();
            }
        });
    }

    // endregion


    // region 设置监听
    public interface WriteCardListener {
        void onSuccess(String cardNo);

        void onFail();
    }

    public void setWriteCardListener(WriteCardListener writeCardListener) {
        this.writeCardListener = writeCardListener;

    }
    // endregion
}
