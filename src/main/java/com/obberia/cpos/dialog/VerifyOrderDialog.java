/*
 * Looks up orders by a typed code, shows the chosen order's header and item lines, and on
 * confirmation sends a status change for it. queryByCode fetches and parses the matching orders. A
 * single match goes straight to setInfo, and several go through an order picker that calls setInfo
 * with the chosen one. setInfo records selectedInfo, which verify() later sends. Each network call
 * runs in a CtrlTask, and the query and verify steps show a progress dialog until their response
 * arrives.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.VerifyGoodsDetailAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.DietOrderInfo;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.util.BaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单核销
 */

public class VerifyOrderDialog extends BaseDialog {
    private EditText inputEditView;
    private TextView queryView,cancelView,okView,orderCodeView,consigneeView,phoneView,timeView;
    /**
     * Set by setInfo and read by verify(); it stays null until an order is loaded.
     */
    private DietOrderInfo selectedInfo;
    private RecyclerView goodsInfoListView;

    public VerifyOrderDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public VerifyOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VerifyOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_order);
        // Views must be bound before the listeners below are attached to them.
        initView();
        queryView.setOnClickListener(view -> queryByCode());
        cancelView.setOnClickListener(view -> dismiss());
        okView.setOnClickListener(view -> verify());
    }

    private void initView(){
        inputEditView=(EditText)findViewById(R.id.edit_code_verify_order);
        queryView=(TextView) findViewById(R.id.search_order_verify);
        cancelView=(TextView) findViewById(R.id.cancel_verify_order);
        okView=(TextView) findViewById(R.id.ok_verify_order);
        orderCodeView=(TextView) findViewById(R.id.code_order_verify);
        consigneeView=(TextView) findViewById(R.id.concact_order_verify);
        phoneView=(TextView) findViewById(R.id.phone_order_verify);
        timeView=(TextView) findViewById(R.id.time_order_verify);
        goodsInfoListView=(RecyclerView)findViewById(R.id.goods_detail_verify_order);
    }
    private void queryByCode() {
        final String code =inputEditView.getText().toString().trim();
        // Blank input is rejected before any request is made or any progress dialog is created.
        if (BaseUtil.isNull(code)) {
            AppHandler.showUIToast("请输入相关查询信息");
            return;
        }
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
        progressBarDialog.show();
        new CtrlTask<>(() -> {
            try {
                String json = PosApi.findZitiOrderByCode(code);
                JSONObject jo = new JSONObject(json);
                // Only the rows array under jsonMap is parsed. A response missing either key
                // throws JSONException, which becomes an error result carrying the exception
                // message.
                json = jo.getJSONObject("jsonMap").getJSONArray("rows").toString();
                return CtrlResult.createSuccessResult(new OrderOutFactory().jsonParse(new JSONArray(json)));
            } catch (Exception e) {
                return CtrlResult.createErrorResult("查询自提订单异常：" + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<List<DietOrderInfo>>() {
            @Override
            public void onSuccess(CtrlResult<List<DietOrderInfo>> result) {
                progressBarDialog.dismiss();
                List<DietOrderInfo> infos = result.getData();
                // An empty list still arrives as a success result, so the "not found" message is
                // raised here rather than in onFailOrCancel.
                if (infos.isEmpty()) {
                    AppHandler.showUIToast("未查询到相关订单信息");
                    return;
                }
                // Several matches go to a picker; exactly one is shown at once.
                if (infos.size() > 1)
                    showOrders(infos);
                else
                    setInfo(infos.get(0));
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<DietOrderInfo>> result) {
                progressBarDialog.dismiss();
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * Header fields are filled at once from the summary, while the item lines come from a second
     * request keyed by the order id. That request has no progress dialog. If it fails, the
     * previous item list stays while the header already shows the new order.
     */
    private void setInfo(final DietOrderInfo dietOrderInfo){
        selectedInfo = dietOrderInfo;
        orderCodeView.setText(String.format("订单号：%s", dietOrderInfo.getOrderCode()));
        consigneeView.setText(String.format("联系人：%s", dietOrderInfo.getConsignee()));
        phoneView.setText(String.format("手机号：%s", dietOrderInfo.getMobilePhone()));
        timeView.setText(String.format("下单时间：%s", dietOrderInfo.getCreateAt()));
        new CtrlTask<>(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("dietOrderInfoId", String.valueOf(dietOrderInfo.getId()));
            try {
                String json = PosApi.showOrderDetailByTelPOS(params);
                return CtrlResult.createSuccessResult(new OrderOutFactory().parseDetail(json));
            } catch (Exception e) {
                return CtrlResult.createErrorResult("查询订单明细异常：" + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<List<DietOrderDetail>>() {
            @Override
            public void onSuccess(CtrlResult<List<DietOrderDetail>> result) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                goodsInfoListView.setLayoutManager(linearLayoutManager);
                // A new adapter is set on each load, so choosing another order replaces the
                // earlier items.
                VerifyGoodsDetailAdapter adapter = new VerifyGoodsDetailAdapter(getContext(), result.getData());
                goodsInfoListView.setAdapter(adapter);
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<DietOrderDetail>> result) {
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }

    private void showOrders(List<DietOrderInfo> infoList){
        OrderListDialog orderListDialog=new OrderListDialog(getContext(),infoList);
        orderListDialog.show();
        // The picker stays open when nothing is selected; only a chosen order is loaded, and then
        // the picker closes.
        orderListDialog.setClickOkCallback(v -> {
            DietOrderInfo selectOrder = orderListDialog.getSelectOrder();
            if (selectOrder == null) {
                AppHandler.showUIToast("请选择信息");
                return;
            }
            setInfo(selectOrder);
            orderListDialog.dismiss();
        });
    }

    private void verify() {
        // Without a loaded order, the confirm button silently does nothing.
        if (selectedInfo == null)
            return;
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(getContext(), R.style.Transparent);
        progressBarDialog.show();
        new CtrlTask<>(() -> {
            try {
                Map<String, String> params = new HashMap<>();
                // The new status is sent as this fixed string together with the order id.
                params.put("order_status", "ORDERSTATUS_YIPAISONG");
                params.put("dietOrderInfoId", String.valueOf(selectedInfo.getId()));
                String json = PosApi.changeOrderStatusByTelPOS(params);
                JSONObject jsonObject = new JSONObject(json);
                // The response's isSuccess flag decides the outcome. On false,
                // BaseUtil.handleErrorMsg builds the message from the response, labelled with the
                // action name.
                if (jsonObject.getBoolean("isSuccess"))
                    return CtrlResult.createSuccessResult();
                return CtrlResult.createErrorResult(BaseUtil.handleErrorMsg(jsonObject, "订单核销"));
            } catch (Exception e) {
                return CtrlResult.createErrorResult("订单核销异常：" + e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                // On success both the progress dialog and this dialog close. On failure only the
                // progress dialog closes, so the same order can be tried again.
                dismiss();
                AppHandler.showUIToast("订单核销成功");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                progressBarDialog.dismiss();
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();
    }
}
