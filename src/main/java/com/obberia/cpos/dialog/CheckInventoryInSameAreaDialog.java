/*
 * Looks up how much stock of one goods item the branches in the same area hold. The user types a
 * keyword and presses the query button or Enter; queryGoods then searches for matching goods and
 * opens a SearchGoodsDialog to pick one when several match. queryAreaBranchStoreByGoodsId asks
 * PosApi for that goods id's branch stock and parses the JSON reply into list items. On success
 * the list is replaced and the goods id and name labels are filled, while failures and empty
 * results show a toast.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.bean.CheckInventoryInSameAreaItemBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CheckInventoryInSameAreaAdapter;
import com.obberia.db.entity.Goods;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @主要功能: 盘点同区库存对话框
 */
public class CheckInventoryInSameAreaDialog extends Dialog implements View.OnClickListener {
    private RecyclerView rcv_pre_inventory;
    private TextView mTvTitle;
    private TextView btnCancel;
    private TextView btnOk;
    private Button btn_query_bill;
    /**
     * Starts with an empty list; each successful stock query replaces all its rows through
     * setReplaceData.
     */
    private CheckInventoryInSameAreaAdapter mAdapter;
    private TextView textView_goods_id;
    private TextView textView_goods_name;

    private EditText editText_bill_search;
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public CheckInventoryInSameAreaDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CheckInventoryInSameAreaDialog(Context context) {
        this(context, R.style.Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_inventory_in_same_area);
        rcv_pre_inventory = findViewById(R.id.rcv_pre_inventory);
        mAdapter = new CheckInventoryInSameAreaAdapter(new ArrayList<>(), getContext());
        rcv_pre_inventory.setAdapter(mAdapter);
        rcv_pre_inventory.setLayoutManager(new LinearLayoutManager(getContext()));
        mTvTitle = findViewById(R.id.textView_title);

        btnCancel = findViewById(R.id.tv_btn_cancel);
        btnOk = findViewById(R.id.tv_btn_ok);

        // The OK button only closes the dialog and does nothing with the results.
        btnOk.setOnClickListener(view -> dismiss());

        textView_goods_id = findViewById(R.id.textView_goods_id);
        textView_goods_name = findViewById(R.id.textView_goods_name);

        editText_bill_search = findViewById(R.id.editText_bill_search);

        btn_query_bill = findViewById(R.id.btn_query_bill);
        btn_query_bill.setOnClickListener(this);
        findViewById(R.id.textView_close).setOnClickListener(view -> dismiss());

        // Focus goes to the search box with the cursor at its end, so typing goes straight into
        // the keyword.
        editText_bill_search.requestFocus();
        editText_bill_search.setSelection(editText_bill_search.getText().toString().length());
    }

    private void queryGoods() {
        // Surrounding spaces are trimmed, so an entry of only spaces counts as empty and is
        // rejected with a toast.
        String billSearchKey = editText_bill_search.getText().toString().trim();

        if (BaseUtil.isNull(billSearchKey)) {
            AppHandler.showUIToast("请输入查询关键字");
            return;
        }
        CtrlTask<List<Goods>> queryGoodsTask = new CtrlTask<>(() -> {
            // The search result is wrapped as a success even when it is empty; onSuccess handles
            // the empty case.
            List<Goods> goodsList = GoodsAndCashCenter.i().searchGoodOnly(billSearchKey, false, 0);
            return CtrlResult.createSuccessResult(goodsList);
        }, new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> result) {
                List<Goods> goodsList = result.getData();
                // No match clears both labels, so no earlier goods is left showing.
                if (goodsList == null || goodsList.isEmpty()) {
                    AppHandler.showUIToast("未查询到商品");
                    textView_goods_id.setText("");
                    textView_goods_name.setText("");
                    return;
                }
                // With several matches the user picks one: pressing OK with nothing chosen keeps
                // the picker open with a toast, and otherwise the picker closes before the stock
                // query starts.
                if (goodsList.size() > 1) {
                    // 显示查询结果列表
                    SearchGoodsDialog dialog = new SearchGoodsDialog(getContext());
                    dialog.setSearchGoodsList(goodsList);
                    dialog.show();
                    dialog.setOnClickOk(okView -> {
                        Goods goods = dialog.getGoods(); // 获取用户选择的商品
                        if (goods == null) {
                            AppHandler.showUIToast("请选择商品!");
                            return;
                        }
                        dialog.dismiss();
                        queryAreaBranchStoreByGoodsId(goods);
                    });
                } else {
                    // 显示出该商品信息
                    queryAreaBranchStoreByGoodsId(goodsList.get(0));
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                // A failed or cancelled search also clears the labels.
                AppHandler.showUIToast("查询失败");
                textView_goods_id.setText("");
                textView_goods_name.setText("");
            }
        });

        queryGoodsTask.exec();
    }

    // 查询商品同区库存
    private void queryAreaBranchStoreByGoodsId(Goods searchGoods) {
        CtrlTask<List<CheckInventoryInSameAreaItemBean>> queryAreaBranchStoreTask = new CtrlTask<>(() -> {
            // searchGoods.getId() 商品id
            try {
                // Any exception from the request or from JSON parsing, for example a missing
                // isSuccess, data or list field, is caught below and becomes the same error
                // result.
                String res = PosApi.queryAreaBranchStore(String.valueOf(searchGoods.getId()));
                JSONObject responseObject = new JSONObject(res);
                // The reply must carry isSuccess and then data.list, an array whose entries hold
                // branchId, branchName, branchCode and quantity; isSuccess false gives an error
                // result.
                boolean isSuccess = responseObject.getBoolean("isSuccess");
                if (isSuccess) {
                    List<CheckInventoryInSameAreaItemBean> checkInventoryInSameAreaItemBeanList = new ArrayList<>();
                    JSONObject dataObj = responseObject.getJSONObject("data");
                    JSONArray listArr = dataObj.getJSONArray("list");
                    for (int i = 0; i < listArr.length(); i++) {
                        CheckInventoryInSameAreaItemBean item = new CheckInventoryInSameAreaItemBean();
                        JSONObject branchStoreItem = listArr.getJSONObject(i);

                        item.setBranchId(branchStoreItem.getLong("branchId"));
                        item.setBranchName(branchStoreItem.getString("branchName"));
                        item.setBranchCode(branchStoreItem.getString("branchCode"));
                        // quantity is read as a string and stored unchanged.
                        item.setQuantity(branchStoreItem.getString("quantity"));

                        checkInventoryInSameAreaItemBeanList.add(item);
                    }

                    return CtrlResult.createSuccessResult(checkInventoryInSameAreaItemBeanList);
                }
                return CtrlResult.createErrorResult("查询失败");
            } catch (Exception exception) {
                exception.printStackTrace();
                return CtrlResult.createErrorResult("查询失败");
            }
        }, new CtrlTask.ICtrlResp<List<CheckInventoryInSameAreaItemBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<CheckInventoryInSameAreaItemBean>> result) {
                // An empty list still counts as success: the rows are cleared, the goods labels
                // are set, and a toast says that no stock was found.
                List<CheckInventoryInSameAreaItemBean> checkInventoryInSameAreaItemBeanList = result.getData();
                setReplaceData(checkInventoryInSameAreaItemBeanList);
                int goodsId = searchGoods.getId();
                String goodsName = searchGoods.getGoods_name();
                textView_goods_id.setText(String.valueOf(goodsId));
                textView_goods_name.setText(goodsName);
                if (checkInventoryInSameAreaItemBeanList.isEmpty()) {
                    AppHandler.showUIToast("未查询到库存信息！");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<CheckInventoryInSameAreaItemBean>> result) {
                // On failure the list and goods labels keep their values from the last successful
                // query, and the result's message is shown.
                String msg = result.getRespMsg();
                LogUtil.I("queryAreaBranchStoreByGoodsId.onFailOrCancel: " + msg);
                AppHandler.showUIToast(msg);
            }
        });

        queryAreaBranchStoreTask.exec();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setReplaceData(List<CheckInventoryInSameAreaItemBean> data) {
        mAdapter.replaceAllData(data);
    }

    @Override
    public void onClick(View view) {
        // Only the query button is routed here; the other views use their own lambdas.
        switch (view.getId()) {
            case R.id.btn_query_bill:
                queryGoods();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // Enter triggers the query on ACTION_DOWN and is consumed on both down and up, so it fires
        // once per press and never reaches the EditText.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                btn_query_bill.performClick();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private CheckInventoryInSameAreaDialog getThis() {
        return this;
    }
}
