/*
 * Shows the detail lines of one inventory order under three tabs (all, counted, not counted) and
 * prints the lines on screen. onCreate builds the views, and initData then adds the tabs and
 * starts checkGoodsDetails. That call fetches the order through PosApi, parses it with Gson and
 * stores the lines in mDataBeanListHolder. Selecting a tab rebuilds the adapter's list from that
 * holder. The print button sends whatever the adapter currently shows to PrinterUtil and then
 * closes the dialog.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.bean.CheckGoodsDetails;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.PreInventoryAdapter;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PreInventoryDialog extends Dialog implements TabLayout.BaseOnTabSelectedListener {

    private TextView mTvTitle;

    private TabLayout mTabLayout;
    private TextView btnCancel;
    private TextView btnOk;
    private RecyclerView rcv_pre_inventory;
    private final List<Pair<String, String>> mTabsDataList = new ArrayList<>();
    /**
     * Tab keys and labels. Filtering goes by tab position, so this order must match
     * getDataBeanListByTypePosition: 0 all, 1 counted, 2 not counted.
     */
    private final List<Pair<String, String>> mConfig = new ArrayList<Pair<String, String>>() {
        {
            add(new Pair<>("0", "全部商品"));
            add(new Pair<>("1", "已盘商品"));
            add(new Pair<>("2", "未盘商品"));
        }
    };
    private PreInventoryAdapter mAdapter;
    /**
     * All lines from the last successful fetch. Every tab filter reads from this list, and
     * getAllDatas returns it directly.
     */
    private List<CheckGoodsDetails.DataBean> mDataBeanListHolder = new ArrayList<>();
    private String orderNo;

    public PreInventoryDialog(Context context, int themeResId, String orderNo) {
        super(context, themeResId);
        this.orderNo = orderNo;
    }

    public PreInventoryDialog(Context context, String orderNo) {
        this(context, R.style.Transparent, orderNo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_inventory);
        // With FLAG_ALT_FOCUSABLE_IM set on this focusable window, the window does not interact
        // with the input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        rcv_pre_inventory = (RecyclerView) findViewById(R.id.rcv_pre_inventory);
        mAdapter = new PreInventoryAdapter(new ArrayList<CheckGoodsDetails.DataBean>(), getContext());
        rcv_pre_inventory.setAdapter(mAdapter);
        rcv_pre_inventory.setLayoutManager(new LinearLayoutManager(getContext()));

        mTvTitle = (TextView) findViewById(R.id.textView_title);
        mTabLayout = (TabLayout) findViewById(R.id.tbl_ticket);

        try {
            // Sets TabLayout's private tabBackgroundResId by reflection before initData adds the
            // tabs, using the white background when popStyle is 1. If the field cannot be set, the
            // error is only printed and the tabs keep their default background.
            Field aviableBg = TabLayout.class.getDeclaredField("tabBackgroundResId");
            aviableBg.setAccessible(true);
            if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
                aviableBg.set(mTabLayout, R.drawable.item_tab_discount_white);
            } else {
                aviableBg.set(mTabLayout, R.drawable.item_tab_discount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is registered before any tabs are added, so the first tab added to the
        // empty layout is selected and calls onTabSelected, while the holder is still empty.
        mTabLayout.addOnTabSelectedListener(this);
        btnCancel = (TextView) findViewById(R.id.tv_btn_cancel);
        btnOk = (TextView) findViewById(R.id.tv_btn_print);
        btnCancel.setOnClickListener(v -> dismiss());
        // Prints only what the current tab shows, not the whole order, and then closes.
        btnOk.setOnClickListener(v -> {
            PrinterUtil.printHsjPreInventory(getAllCurrentDatas());
            dismiss();
        });
        initData();
    }

    private void initData() {
        refreshInitData(mConfig);
        checkGoodsDetails();
    }

    private void checkGoodsDetails() {
        new CtrlTask<CheckGoodsDetails>(
                () -> {
                    try {
                        // Requests the order's details with a fixed "0" as the first argument. The
                        // JSON reply is mapped onto CheckGoodsDetails.
                        String ret = PosApi.checkGoodsDetails("0", orderNo);
                        CheckGoodsDetails goodsDetails = new Gson().fromJson(ret, CheckGoodsDetails.class);
                        // Only a result of "SUCCESS" counts. Otherwise a null parse gives a
                        // network message, a missing connection gives a prompt to connect, and any
                        // other case passes on the server's message. Any exception, such as
                        // malformed JSON, becomes a data error.
                        if (goodsDetails != null && "SUCCESS".equals(goodsDetails.getResult())) {
                            return CtrlResult.createSuccessResult(goodsDetails);
                        } else {
                            if (goodsDetails == null) {
                                return CtrlResult.createErrorResult("网络异常");
                            }
                            if (!NetworkUtils.isConnected()) {
                                return CtrlResult.createErrorResult("网络未连接，请连接网络");
                            }
                            return CtrlResult.createErrorResult(goodsDetails.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CtrlResult.createErrorResult("数据异常");
                    }
                }, new CtrlTask.ICtrlResp<CheckGoodsDetails>() {
            @Override
            public void onSuccess(CtrlResult<CheckGoodsDetails> result) {
                // The adapter shows the full list, and the holder keeps its own copy of the
                // entries for later tab filtering.
                List<CheckGoodsDetails.DataBean> dataBeanList = result.getData().getData();
                mAdapter.replaceAllData(dataBeanList);
                mDataBeanListHolder.clear();
                mDataBeanListHolder.addAll(dataBeanList);
            }

            // Failure is silent, and the list keeps whatever it showed before.
            @Override
            public void onFailOrCancel(CtrlResult<CheckGoodsDetails> result) {

            }
        }).exec();
    }

    private void refreshInitData(List<Pair<String, String>> data) {
        // Clears both the pair list and the tabs first, so calling this again does not duplicate
        // tabs.
        mTabsDataList.clear();
        mTabLayout.removeAllTabs();
        mTabsDataList.addAll(data);
        for (Pair<String, String> entry : mTabsDataList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(entry.second));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * mTvTitle is assigned in onCreate, so set the title only after the dialog has been created.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            CharSequence tabName = tab.getText();
            int pos = tab.getPosition();
            LogUtil.I("选择了 position: " + pos + " " + tabName);
            if (mAdapter != null) {
                mAdapter.replaceAllData(getDataBeanListByTypePosition(pos));
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Returns a new list each time, so the adapter never holds the holder itself. Position 1 keeps
     * lines whose PCFlag is "1", and any other position except 0 keeps the rest. For example,
     * flags "1", "0", "1" give two counted lines and one not counted.
     */
    private List<CheckGoodsDetails.DataBean> getDataBeanListByTypePosition(int pos) {
        List<CheckGoodsDetails.DataBean> dataBeanList = new ArrayList<>();
        //0 全部，1 已盘，2 未盘
        if (pos == 0) {
            dataBeanList.addAll(mDataBeanListHolder);
        } else if (pos == 1) {
            for (CheckGoodsDetails.DataBean dataBean : mDataBeanListHolder) {
                if (dataBean.getPCFlag().equals("1")) {
                    dataBeanList.add(dataBean);
                }
            }
        } else {
            for (CheckGoodsDetails.DataBean dataBean : mDataBeanListHolder) {
                if (!dataBean.getPCFlag().equals("1")) {
                    dataBeanList.add(dataBean);
                }
            }
        }
        return dataBeanList;
    }

    //盘点单的所有数据
    public List<CheckGoodsDetails.DataBean> getAllDatas() {
        return mDataBeanListHolder;
    }

    //当前界面的所有的数据
    public List<CheckGoodsDetails.DataBean> getAllCurrentDatas() {
        // Falls back to a new empty list, so this never returns null, even before the adapter is
        // ready.
        if (mAdapter != null && mAdapter.getAllData() != null) {
            return mAdapter.getAllData();
        }
        return new ArrayList<>();
    }

    private PreInventoryDialog getThis() {
        return this;
    }
}
