/*
 * Shows a pre-inventory tips popup with a title and a RecyclerView of PreInventoryTipsItemData
 * rows drawn by PreInventoryTipsAdapter, with OK and cancel buttons wired by the caller. onCreate
 * builds the adapter on an empty list and finds the views, so setTitle, setReplaceData and both
 * click setters work only after the dialog has been shown. It has no content line and no
 * popStyle-based colouring.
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

import com.obberia.bean.PreInventoryTipsItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PreInventoryTipsAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreInventoryTipsDialog extends Dialog {

    private PreInventoryTipsAdapter mAdapter;
    private RecyclerView rcv_pre_inventory;

    public PreInventoryTipsDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public PreInventoryTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private PreInventoryTipsDialog getThis() {
        return this;
    }

    private TextView mTvTitle;
    private TextView btnCancel;
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pre_inventory_tips);
        // Value and mask are the same constant, so only the alternate IME focus bit is changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //activity启动时，始终不自动获取焦点，输入框默认不能编辑


        rcv_pre_inventory = findViewById(R.id.rcv_pre_inventory);
        // The list stays empty until setReplaceData supplies rows.
        mAdapter = new PreInventoryTipsAdapter(new ArrayList<>(), getContext());
        rcv_pre_inventory.setAdapter(mAdapter);
        rcv_pre_inventory.setLayoutManager(new LinearLayoutManager(getContext()));

        mTvTitle = (TextView) findViewById(R.id.textView_title);
        btnCancel = (TextView) findViewById(R.id.tv_btn_cancel);
        btnOk = (TextView) findViewById(R.id.tv_btn_ok);

        initData();
    }

    private void initData() {

    }

    /**
     * setOnClickListener keeps a single listener per view, so a second call replaces the first.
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

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces all rows at once; mAdapter is null until onCreate has run.
     */
    public void setReplaceData(List<PreInventoryTipsItemData> replaceData) {
        this.mAdapter.replaceAllData(replaceData);
    }
}
