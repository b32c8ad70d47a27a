/*
 * A dialog that shows a title and a scrolling list of text lines, fed by setReplaceData, with OK
 * and Cancel buttons whose actions the caller supplies. onCreate builds the RecyclerView with an
 * empty adapter and finds the buttons. setReplaceData, setTitle and the click setters all use
 * objects created there, so they may only be called after the dialog is shown.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.HsjSaveOrderErrorInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class HsjSaveOrderErrorInfoDialog extends Dialog {

    private RecyclerView rcv_info;
    private TextView btnCancel;
    private TextView btnOk;
    private TextView mTvTitle;
    private HsjSaveOrderErrorInfoAdapter mAdapter;

    public HsjSaveOrderErrorInfoDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public HsjSaveOrderErrorInfoDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hsj_save_order_error_info);
        // FLAG_ALT_FOCUSABLE_IM alone keeps the soft keyboard from attaching to this dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        rcv_info = (RecyclerView) findViewById(R.id.rcv_info);
        // The list starts empty; rows appear only when setReplaceData hands a list to the adapter.
        mAdapter = new HsjSaveOrderErrorInfoAdapter(new ArrayList<>(), getContext());
        rcv_info.setAdapter(mAdapter);
        rcv_info.setLayoutManager(new LinearLayoutManager(getContext()));


        mTvTitle = (TextView)findViewById(R.id.tv_title);

        btnCancel = (TextView) findViewById(R.id.tv_btn_cancel);
        btnOk = (TextView) findViewById(R.id.tv_btn_ok);

        initData();
    }

    /**
     * Without a handler set here or in setOnClickCancel, the buttons do nothing and the dialog
     * stays open.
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

    private HsjSaveOrderErrorInfoDialog getThis() {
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

    /**
     * Replaces every row through the adapter; mAdapter is null before onCreate, so an earlier call
     * throws NullPointerException.
     */
    public void setReplaceData(List<String> list) {
        mAdapter.replaceAllData(list);
    }
}
