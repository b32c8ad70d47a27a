/*
 * A dialog that offers two takeout order sources as buttons and reports the chosen one through
 * ChooseListener. onCreate inflates the layout and wires the buttons, so the setters that touch
 * views only work once the dialog has been shown. Either source button first calls the listener,
 * if one is set, and then dismisses the dialog; the OK and Cancel text buttons do nothing until a
 * caller attaches handlers.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.view.MyButton;

public class HsjChooseTakeoutDialog extends Dialog {

    /**
     * Optional; when null, pressing a source button still dismisses the dialog but reports
     * nothing.
     */
    private ChooseListener mOnChooseListener;
    private MyButton mBtnDD;
    private MyButton mBtnWX;
    private TextView btnCancel;
    private TextView btnOk;

    public void setOnChooseListener(ChooseListener onChooseListener) {
        this.mOnChooseListener = onChooseListener;
    }

    private TextView mTvTitle;

    public HsjChooseTakeoutDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public HsjChooseTakeoutDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hsj_choose_takeout);
        // FLAG_ALT_FOCUSABLE_IM set on its own inverts the window's input-method focusability,
        // which keeps the soft keyboard from popping up for this dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mTvTitle = (TextView)findViewById(R.id.textView_title);

        btnCancel = (TextView) findViewById(R.id.tv_btn_cancel);
        btnOk = (TextView) findViewById(R.id.tv_btn_ok);
        mBtnDD = (MyButton)findViewById(R.id.btn_takeout);
        // The listener receives the button's view id (R.id.btn_takeout here, R.id.btn_wx_order
        // below), not a list index, despite the parameter name.
        mBtnDD.setOnClickListener(view -> {
            if (mOnChooseListener != null) {
                mOnChooseListener.onChooseResult(mBtnDD.getId());
            }
            dismiss();

        });

        mBtnWX = (MyButton)findViewById(R.id.btn_wx_order);
        mBtnWX.setOnClickListener(view -> {
            if (mOnChooseListener != null) {
                mOnChooseListener.onChooseResult(mBtnWX.getId());
            }
            dismiss();

        });

        initData();
    }

    /**
     * btnOk is assigned in onCreate, so calling this before the dialog is shown throws
     * NullPointerException; the same holds for setOnClickCancel and setTitle.
     */
    public void setOnClickOk(View.OnClickListener onClickListener) {
        btnOk.setOnClickListener(onClickListener);
    }

    public void setOnClickCancel(View.OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private HsjChooseTakeoutDialog getThis() {
        return this;
    }

    private void initData(){

    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public interface ChooseListener {
        void onChooseResult(int position);
    }
}
