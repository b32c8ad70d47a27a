/*
 * Shows a pre-inventory error popup with a title, a content line and a scrolling list of
 * FormTotalsItemData rows drawn by PreInventoryErrorAdapter, plus OK and cancel buttons whose
 * actions the caller supplies. onCreate inflates the layout, starts the adapter on an empty list
 * and looks up each view. Because of that, setTitle, setContent, setReplaceData and both click
 * setters can be used only after the dialog has been shown. The colour of the content text follows
 * the popStyle value in the system config.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.bean.FormTotalsItemData;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PreInventoryErrorAdapter;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PreInventoryErrorDialog extends Dialog {

    private PreInventoryErrorAdapter mAdapter;
    private RecyclerView rcv_pre_inventory;
    /**
     * Read once when the dialog object is built, not in onCreate, so a popStyle change after
     * construction does not reach this instance.
     */
    private final SystemConfigBean systemConfigBean=BaseUtil.getSystemConfig();

    public PreInventoryErrorDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public PreInventoryErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private PreInventoryErrorDialog getThis() {
        return this;
    }

    private TextView mTvTitle;
    private TextView tv_content;
    private TextView btnCancel;
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pre_inventory_error);
        // The same constant is passed as value and as mask, so only this one window flag changes
        // and the rest stay as the theme set them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //activity启动时，始终不自动获取焦点，输入框默认不能编辑


        rcv_pre_inventory = findViewById(R.id.rcv_pre_inventory);
        // Starts empty; rows arrive later through setReplaceData.
        mAdapter = new PreInventoryErrorAdapter(new ArrayList<>(), getContext());
        rcv_pre_inventory.setAdapter(mAdapter);
        rcv_pre_inventory.setLayoutManager(new LinearLayoutManager(getContext()));


        mTvTitle = (TextView) findViewById(R.id.textView_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btnCancel = (TextView) findViewById(R.id.tv_btn_cancel);
        btnOk = (TextView) findViewById(R.id.tv_btn_ok);

        // popStyle 0 gives white content text and any other value gives black, e.g. popStyle 1
        // gives #000000.
        if (systemConfigBean.getPopStyle() == 0) {
            tv_content.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_content.setTextColor(Color.parseColor("#000000"));
        }
        initData();
    }

    private void initData() {

    }

    /**
     * btnOk is assigned in onCreate, so this must run after the dialog is shown;
     * setOnClickListener keeps one listener per view, so a later call replaces an earlier one.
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

    public void setContent(String size){
        tv_content.setText(size);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hands the whole list to the adapter's replaceAllData; mAdapter exists only once onCreate has
     * run.
     */
    public void setReplaceData(List<FormTotalsItemData> replaceData) {
        this.mAdapter.replaceAllData(replaceData);
    }
}
