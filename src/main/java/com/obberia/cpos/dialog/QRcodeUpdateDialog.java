/*
 * Edits a prepack label's bz1 value by letting the user pick a whole number from 1 to maxLen in a
 * popup list. setPrepackLable must run before the dialog is first shown, because onCreate builds
 * the choices from maxLen and shows the label's current value. A pick is written straight into the
 * label object the caller passed in.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obberia.bean.PrepackLable;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.library.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class QRcodeUpdateDialog extends BaseDialog {
    private PrepackLable prepackLable;
    /**
     * A maxLen of zero or less leaves the choice list empty.
     */
    public void setPrepackLable(PrepackLable prepackLable, int maxLen) {
        this.prepackLable = prepackLable;
        this.maxLen = maxLen;
    }

    private TextView cancelView;
    private TextView okView;
    private TextView heightView;
    private int maxLen;
    public QRcodeUpdateDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public QRcodeUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qrcode_update);
        cancelView = findViewById(R.id.cancel_lable_update);
        okView = findViewById(R.id.ok_lable_update);
        heightView = findViewById(R.id.value_height_qrcode);
        // With no label, the field keeps whatever text the layout gives it.
        if (prepackLable != null)
        heightView.setText(prepackLable.getBz1());
        setOkView(okView);
        cancelView.setOnClickListener(v -> dismiss());
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= maxLen; i ++) {
            list.add(String.valueOf(i));
        }
        heightView.setOnClickListener(v -> {
            SpinnerPopWindow popWindow = new SpinnerPopWindow<String>(getContext(), list, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    heightView.setText(list.get(position));
                    popWindow.dismiss();
                    // The label changes as soon as a pick is made, so cancelling the dialog does
                    // not undo it.
                    prepackLable.setBz1(list.get(position));
                }
            });
            popWindow.show(heightView);
        });
    }

    /**
     * okView only exists after onCreate, so a call made before the dialog is shown is silently
     * ignored.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }

}
