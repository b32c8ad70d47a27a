/*
 * Builds an editor dialog for one prepack label. It fills four spinners and two text fields from a
 * PrepackLable supplied beforehand, and each spinner selection is written straight back into that
 * same object. The caller calls setPrepackLable before the dialog is shown. After onCreate it can
 * attach an OK handler and read the two trimmed text values; the spinner choices already sit in
 * the label object. Cancel only dismisses the dialog, but any spinner changes made before that
 * stay in the label object.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.bean.PrepackLable;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.SpinnerArrayAdapter;
import com.obberia.cpos.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SelfPrepackDialog extends BaseDialog {

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private EditText selfDefineView;
    private EditText lableValueView;

    /**
     * Shared by onCreate and every spinner listener: the prefill reads from it and the listeners
     * write into it, so it has to be set before the dialog is created.
     */
    private PrepackLable prepackLable;

    public void setPrepackLable(PrepackLable prepackLable) {
        this.prepackLable = prepackLable;
    }

    public SelfPrepackDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public SelfPrepackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_prepack_self);

        titleView = findViewById(R.id.title_lable_update);
        cancelView = findViewById(R.id.cancel_lable_update);
        okView = findViewById(R.id.ok_lable_update);
        android.widget.Spinner xValue = findViewById(R.id.x_value_lable_update);
        android.widget.Spinner yValue = findViewById(R.id.y_value_lable_update);
        android.widget.Spinner upDownValue = findViewById(R.id.direction_value_lable_update);
        selfDefineView = findViewById(R.id.self_define_value);
        lableValueView = findViewById(R.id.self_define_input_value);
        android.widget.Spinner valueLableName = findViewById(R.id.value_lable_name_self);

        // Shared option list for both scale spinners: position p holds the text of p+1, so scales
        // run from 1 to 9.
        final List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        list.add("9");

        SpinnerArrayAdapter spinnerArrayAdapter = new SpinnerArrayAdapter(getContext(), list.toArray(new String[list.size()]));
        xValue.setAdapter(spinnerArrayAdapter);
        xValue.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Turns the position back into a scale, e.g. position 2 holds "3", which stores
                // xScale 3.
                prepackLable.setxScale(Integer.parseInt(list.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> list1 = new ArrayList<>();
        list1.add(getContext().getString(R.string.about));
        list1.add(getContext().getString(R.string.up_and_down));
        SpinnerArrayAdapter spinnerArrayAdapter1 = new SpinnerArrayAdapter(getContext(), list1.toArray(new String[list1.size()]));
        upDownValue.setAdapter(spinnerArrayAdapter1);
        upDownValue.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Only the second entry (position 1) sets up_down to true; position 0 sets it to
                // false.
                prepackLable.setUp_down(position == 1 ? true : false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The y spinner reuses the same 1..9 list but gets its own adapter instance.
        SpinnerArrayAdapter spinnerArrayAdapter2 = new SpinnerArrayAdapter(getContext(), list.toArray(new String[list.size()]));
        yValue.setAdapter(spinnerArrayAdapter2);
        yValue.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                prepackLable.setyScale(Integer.parseInt(list.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<String> list2 = new ArrayList<>();
        list2.add(getContext().getString(R.string.show));
        list2.add(getContext().getString(R.string.blank_blank));
        SpinnerArrayAdapter spinnerArrayAdapter3 = new SpinnerArrayAdapter(getContext(), list2.toArray(new String[list2.size()]));
        valueLableName.setAdapter(spinnerArrayAdapter3);
        valueLableName.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The mapping here is the reverse of the direction spinner: position 0 (show)
                // means true and position 1 means false.
                prepackLable.setShowLableKey(position == 0 ? true : false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The listeners above are already attached, so a selection made here reports the same
        // value back into prepackLable.
        if(prepackLable != null) {
            titleView.setText(String.format("%s%s", prepackLable.getName(), getContext().getString(R.string.label_edit)));
            // Converts a scale back to a position, e.g. xScale 4 selects index 3; this relies on
            // stored scales lying between 1 and 9.
            xValue.setSelection(prepackLable.getxScale() - 1, true);
            yValue.setSelection(prepackLable.getyScale() - 1, true);
            upDownValue.setSelection(prepackLable.isUp_down() ? 1 : 0, true);
            // Inverse of the listener mapping: true selects index 0.
            valueLableName.setSelection(prepackLable.isShowLableKey() ? 0 : 1);
            lableValueView.setText(prepackLable.getDefaultValue());
            selfDefineView.setText(prepackLable.getName());
        }

        cancelView.setOnClickListener((View v) -> dismiss());

        setOkView(okView);
    }

    /**
     * okView is only assigned in onCreate, so calling this earlier has no effect.
     */
    public void setOnClickOk(View.OnClickListener listener) {
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
    }

    /**
     * Key text, prefilled with the label name; surrounding whitespace is removed.
     */
    public String getLableKey() {
        return selfDefineView.getText().toString().trim();
    }
    /**
     * Value text, prefilled with the label's default value and trimmed the same way.
     */
    public String getLableValue() {
        return lableValueView.getText().toString().trim();
    }
}
