/*
 * Edits two settings of a PrepackLable, the barcode height and whether human-readable text is
 * printed, through drop-down pop windows that write each pick straight into the object. The label
 * must be set before the dialog is created, because onCreate reads it for the starting texts. The
 * OK listener can only attach after creation, since okView is looked up in onCreate.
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

public class BarcodeUpdateDialog extends BaseDialog {

    private TextView cancelView;
    private TextView heightView;
    private TextView numView;
    private TextView okView;
    private PrepackLable prepackLable;

    /**
     * Picks change this object immediately, so they remain on it even if the dialog is then
     * cancelled.
     */
    public void setPrepackLable(PrepackLable prepackLable) {
        this.prepackLable = prepackLable;
    }

    public BarcodeUpdateDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public BarcodeUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_barcode_update);

        cancelView = findViewById(R.id.cancel_lable_update);
        okView = findViewById(R.id.ok_lable_update);
        heightView = findViewById(R.id.value_height_barcode);
        numView = findViewById(R.id.num_value_lable_update);

        if (prepackLable != null) {
            heightView.setText(String.format("%d", prepackLable.getBarcodeHeight()));
            numView.setText(prepackLable.isHumanReadable() ? "是" : "否");
        }

        cancelView.setOnClickListener(v -> dismiss());
        setOkView(okView);

        // Heights 4 through 12 are offered as strings and parsed back on selection; picking
        // position 2 gives "6", stored as 6.
        final List<String> heightValues = new ArrayList<>();
        heightValues.add("4");
        heightValues.add("5");
        heightValues.add("6");
        heightValues.add("7");
        heightValues.add("8");
        heightValues.add("9");
        heightValues.add("10");
        heightValues.add("11");
        heightValues.add("12");
        heightView.setOnClickListener(v -> {
            final SpinnerPopWindow popWindow = new SpinnerPopWindow<String>(getContext(), heightValues, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    heightView.setText(heightValues.get(position));
                    popWindow.dismiss();
                    prepackLable.setBarcodeHeight(Integer.parseInt(heightValues.get(position)));
                }
            });
            popWindow.show(heightView);
        });

        final List<String> numValues = new ArrayList<>();
        numValues.add("是");
        numValues.add("否");
        numView.setOnClickListener(v -> {
            final SpinnerPopWindow popWindow = new SpinnerPopWindow<String>(getContext(), numValues, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback((parent, view, position, id) -> {
                numView.setText(numValues.get(position));
                popWindow.dismiss();
                // Position 0 is the "yes" entry, so only it sets the flag to true.
                prepackLable.setHumanReadable(position == 0);
            });
            popWindow.show(numView);
        });
    }

    /**
     * okView is null until onCreate runs, so a listener passed before then is silently dropped.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }
}
