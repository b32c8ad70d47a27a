/*
 * A modal picker with four option buttons (oldButton, button1000, button500, button100) that map
 * to the codes 0, 1, 2 and 3 and highlight one button at a time. On creation it reads the current
 * code from the "weight_unit" preference and highlights the matching button. Each click updates
 * the code and the highlight. The caller reads the choice through getUnit inside the listener it
 * attaches with setOnClickOk. The dialog itself never writes the preference back.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.util.SharedPreferencesUtil;

public class WeightUnitDialog extends BaseDialog {

    protected TextView cancelView, okView;
    private Button button1000, button500, button100, oldButton;
    /**
     * Current option code, 0 to 3, shared by the four click handlers and getUnit. It is seeded
     * from the preference at the end of onCreate, so a click always overrides the stored value.
     */
    private int unit;

    public WeightUnitDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public WeightUnitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weight_unit);
        cancelView = findViewById(R.id.cancel_ps);
        okView = findViewById(R.id.ok_ps);
        oldButton = findViewById(R.id.btn_weight_old);
        button1000 = findViewById(R.id.btn_weight_1000);
        button500 = findViewById(R.id.btn_weight_500);
        button100 = findViewById(R.id.btn_weight_100);
        // Cancel only dismisses the dialog. A code changed by clicks is then simply dropped,
        // because nothing here persists it.
        cancelView.setOnClickListener(view -> dismiss());
        oldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets its code and repaints all four buttons: bg_select on the
                // clicked one and bg_button_click on the rest. Exactly one button then looks
                // selected.
                unit = 0;
                oldButton.setBackgroundResource(R.drawable.bg_select);
                button1000.setBackgroundResource(R.drawable.bg_button_click);
                button500.setBackgroundResource(R.drawable.bg_button_click);
                button100.setBackgroundResource(R.drawable.bg_button_click);
            }
        });
        button1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = 1;
                oldButton.setBackgroundResource(R.drawable.bg_button_click);
                button1000.setBackgroundResource(R.drawable.bg_select);
                button500.setBackgroundResource(R.drawable.bg_button_click);
                button100.setBackgroundResource(R.drawable.bg_button_click);
            }
        });
        button500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = 2;
                oldButton.setBackgroundResource(R.drawable.bg_button_click);
                button1000.setBackgroundResource(R.drawable.bg_button_click);
                button500.setBackgroundResource(R.drawable.bg_select);
                button100.setBackgroundResource(R.drawable.bg_button_click);
            }
        });
        button100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = 3;
                oldButton.setBackgroundResource(R.drawable.bg_button_click);
                button1000.setBackgroundResource(R.drawable.bg_button_click);
                button500.setBackgroundResource(R.drawable.bg_button_click);
                button100.setBackgroundResource(R.drawable.bg_select);
            }
        });
        // The stored code is loaded after the listeners are wired and decides the initial
        // highlight. A stored value outside 0 to 3 matches no branch, so every button keeps its
        // layout background while unit still holds that value.
        unit = SharedPreferencesUtil.getInt(getContext(), "weight_unit");
        if (unit == 0){
            oldButton.setBackgroundResource(R.drawable.bg_select);
            button1000.setBackgroundResource(R.drawable.bg_button_click);
            button500.setBackgroundResource(R.drawable.bg_button_click);
            button100.setBackgroundResource(R.drawable.bg_button_click);
        }else
            if (unit == 1){
                oldButton.setBackgroundResource(R.drawable.bg_button_click);
                button1000.setBackgroundResource(R.drawable.bg_select);
                button500.setBackgroundResource(R.drawable.bg_button_click);
                button100.setBackgroundResource(R.drawable.bg_button_click);
            }else
                if (unit == 2){
                    oldButton.setBackgroundResource(R.drawable.bg_button_click);
                    button1000.setBackgroundResource(R.drawable.bg_button_click);
                    button500.setBackgroundResource(R.drawable.bg_select);
                    button100.setBackgroundResource(R.drawable.bg_button_click);
                }else
                    if (unit == 3){
                        oldButton.setBackgroundResource(R.drawable.bg_button_click);
                        button1000.setBackgroundResource(R.drawable.bg_button_click);
                        button500.setBackgroundResource(R.drawable.bg_button_click);
                        button100.setBackgroundResource(R.drawable.bg_select);
                    }
    }
        /**
         * Returns the last clicked code, or the stored one if no button was clicked. It is
         * meaningful only after onCreate has run.
         */
        public int getUnit() {
        return unit;
    }

    /**
     * okView is assigned in onCreate, so this must be called after the dialog is created,
     * otherwise okView is still null and the call throws. The given listener replaces the OK
     * handling entirely, so it must dismiss the dialog itself if that is wanted.
     */
    public void setOnClickOk(View.OnClickListener onClick){
        okView.setOnClickListener(onClick);
    }
}
