/*
 * Edits one PrepackLable in place: its x and y scale, its direction, whether its key is shown,
 * and, for label ids 0 and 10, a custom default value. The caller sets the label with
 * setPrepackLable before show, and onCreate copies its values into the views. Each view is then
 * wired to a SpinnerPopWindow or a text watcher that writes the user's pick straight back onto
 * that same object. Cancel only dismisses, so picks already made stay on the label; the OK action
 * comes from setOnClickOk.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.bean.PrepackLable;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SimpleTextWatcher;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.widget.SpinnerPopWindow;
import com.obberia.library.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PrepackUpdateDialog extends BaseDialog {

    /**
     * The same object the caller passed in, so the caller sees each change as soon as the user
     * makes it.
     */
    private PrepackLable prepackLable;
    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private TextView xScaleView;
    private TextView yScaleView;
    private TextView directView;
    private TextView selfKeyView;
    private EditText selfDefineView;
    private TextView showKeyView;
    private TextView showView;
    private int labelMode;

    public void setPrepackLable(PrepackLable prepackLable) {
        this.prepackLable = prepackLable;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public PrepackUpdateDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public PrepackUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prepack_update);
        titleView = findViewById(R.id.title_lable_update);
        cancelView = findViewById(R.id.cancel_lable_update);
        okView = findViewById(R.id.ok_lable_update);
        xScaleView = findViewById(R.id.x_value_lable_update);
        yScaleView = findViewById(R.id.y_value_lable_update);
        directView = findViewById(R.id.direction_value_lable_update);
        selfKeyView = findViewById(R.id.self_define_lable_update);
        selfDefineView = findViewById(R.id.self_define_value);

        setOkView(okView);
        showKeyView = findViewById(R.id.show_lable_update);
        showView = findViewById(R.id.show_value_lable_update);
        // Without a label, the views keep the text from the layout.
        if (prepackLable != null) {
            titleView.setText(String.format("%s%s", prepackLable.getName(), getContext().getString(R.string.label_edit)));


            xScaleView.setText(String.format("%d", prepackLable.getxScale()));
            yScaleView.setText(String.format("%d", prepackLable.getyScale()));
            // isUp_down true shows up_and_down and false shows about, matching dList below, where
            // position 1 means up_and_down.
            directView.setText(prepackLable.isUp_down() ? getContext().getString(R.string.up_and_down) : getContext().getString(R.string.about));
            // Only ids 0 and 10 show the custom value row; for other ids it keeps its layout
            // visibility.
            if (prepackLable.getId() == 0 || prepackLable.getId() == 10) {
                selfKeyView.setVisibility(View.VISIBLE);
                selfDefineView.setVisibility(View.VISIBLE);
                selfDefineView.setText(prepackLable.getDefaultValue());
                // Puts the cursor after the existing text so that typing appends to it.
                selfDefineView.setSelection(prepackLable.getDefaultValue().length());
            }
            showView.setText(prepackLable.isShowLableKey() ? getContext().getString(R.string.show) : getContext().getString(R.string.blank_blank));
        }
        // Added after the setText above, so filling in the stored value does not trigger a write
        // back; from here on, every edit replaces the label's default value.
        selfDefineView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    prepackLable.setDefaultValue(s.toString());
                }
            }
        });
        cancelView.setOnClickListener(view -> PrepackUpdateDialog.this.dismiss());
        // Scale choices 1 to 9, shared by the x and y pickers. Position p stores scale p+1, e.g.
        // position 2 shows "3" and calls setxScale(3).
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        list.add("9");
        xScaleView.setOnClickListener(v -> {
            // A new popup is created on each tap, and 80dp is converted to pixels with
            // ConvertUtils.dp2px before being passed in.
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(this.getContext(), list, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    xScaleView.setText(list.get(position));
                    popWindow.dismiss();
                    // The view text and the label field are updated in the same handler, so the
                    // two stay in agreement.
                    PrepackUpdateDialog.this.prepackLable.setxScale(Integer.parseInt(list.get(position)));
                }
            });
            popWindow.show(xScaleView);
        });
        yScaleView.setOnClickListener(v -> {
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(this.getContext(), list, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    yScaleView.setText(list.get(position));
                    popWindow.dismiss();
                    prepackLable.setyScale(Integer.parseInt(list.get(position)));

                }
            });
            popWindow.show(yScaleView);
        });
        // Order matters: position 0 is about and position 1 is up_and_down, and the handler below
        // stores up_down as position == 1.
        List<String> dList = new ArrayList<>();
        dList.add(getContext().getString(R.string.about));
        dList.add(getContext().getString(R.string.up_and_down));

        directView.setOnClickListener((v) -> {
            SpinnerPopWindow popWindow = new SpinnerPopWindow<>(this.getContext(), dList, ConvertUtils.dp2px(80.0F));
            popWindow.setOnItemClickCallback(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    directView.setText(dList.get(position));
                    popWindow.dismiss();
                    PrepackUpdateDialog.this.prepackLable.setUp_down(position == 1);

                }
            });
            popWindow.show(directView);
        });
        // Unlike the custom value row, the show row is made visible for every label.
        showKeyView.setVisibility(View.VISIBLE);
        showView.setVisibility(View.VISIBLE);
        // Position 0 means show and sets showLableKey true, and position 1 sets it false, matching
        // how showView was filled above.
        List<String> list3 = new ArrayList<>();
        list3.add(getContext().getString(R.string.show));
        list3.add(getContext().getString(R.string.blank_blank));
        showView.setOnClickListener((v) -> {
            SpinnerPopWindow window = new SpinnerPopWindow<>(getContext(), list3, ConvertUtils.dp2px(80.0F));
            window.setOnItemClickCallback((parent, v1, position, id) -> {
                showView.setText(list3.get(position));
                window.dismiss();
                prepackLable.setShowLableKey(position == 0);
            });
            window.show(showView);
        });
    }

    /**
     * Does nothing before onCreate has found okView; otherwise setOnClickListener replaces any
     * earlier listener on that view.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }
}
