/*
 * Loads one page of orders through OrderOutFactory.findAOrderAll, filters that page by the query
 * text against each order code, sorts it, and shows it in the order list with the selected order's
 * customer, amounts and detail rows beside it. A reload and a row click both feed
 * loadDetailByIdAndChangeBtn, which fills the detail pane from one FarmeOrderInfo or clears it on
 * null. The print button confirms the selected order through confirmFrameOrder and reloads on
 * success. The paging controls change page and pageOption and then call loadOrderList. The list
 * adapter's positions index into farmeOrderInfos, so that field and the adapter's data must stay
 * in step.
 */
package com.obberia.cpos.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.AOrderDetailAdapter;
import com.obberia.cpos.adapter.AOrderListAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.FarmeDetailOrderInfo;
import com.obberia.db.entity.FarmeOrderInfo;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.service.orderout.OrderOutFactory;
import com.obberia.util.BaseUtil;

import java.util.Collections;
import java.util.List;

public class AOrderFragment extends BaseFragment {
    @BindView(R.id.query_edittext_order)
    EditText queryEditText;

    @BindView(R.id.textView_order_showpage)
    TextView showPageView;

    @BindView(R.id.value_name_outsale_customer)
    TextView valueNameOutsaleCustomer;

    @BindView(R.id.value_phone_outsale_customer)
    TextView valuePhoneOutsaleCustomer;

    @BindView(R.id.value_add_outsale_customer)
    TextView valueAddOutsaleCustomer;

    @BindView(R.id.real_order)
    TextView realOrder;

    @BindView(R.id.receive_order)
    TextView receiveOrder;

    @BindView(R.id.detail_order)
    RecyclerView orderDetailView;

    @BindView(R.id.order_list)
    RecyclerView orderListView;

    @BindView(R.id.print_btn_order)
    Button btnPrint;

    @BindView(R.id.editText_order)
    TextView pageNumView;

    @BindView(R.id.textView_page_order)
    TextView currentPageView;//当前页码数字显示

    /**
     * One factory instance serves both the paged list query and the order confirmation.
     */
    private OrderOutFactory orderOutFactory = new OrderOutFactory();
    private AOrderDetailAdapter AorderDetailAdapter;
    private AOrderListAdapter AorderListAdapter;
    /**
     * The last loaded list after filtering and sorting. It stays null until the first load
     * succeeds, and list positions and the print handler index into it.
     */
    private List<FarmeOrderInfo> farmeOrderInfos;

    /**
     * One-based page index sent to the query. Every page-size change and the first-page button set
     * it back to 1.
     */
    private int page = 1;//页码

    /**
     * Page size sent with page. The popup only ever sets it to 50, 100 or 200.
     */
    private int pageOption = 50;//一页显示记录数
    Unbinder unbinder;

    @BindView(R.id.reason_refund_order)
    TextView tvConPhone;
    @BindView(R.id.remark_order)
    TextView tvRemeak;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_aorder;
    }

    @Override
    protected void setUpView() {

        // Each RecyclerView needs its own LayoutManager. Change animations are turned off so
        // rebinding a row redraws it in place instead of cross-fading.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        orderDetailView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) orderDetailView.getItemAnimator()).setSupportsChangeAnimations(false);
        AorderDetailAdapter = new AOrderDetailAdapter();
        orderDetailView.setAdapter(AorderDetailAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        orderListView.setLayoutManager(linearLayoutManager1);
        ((SimpleItemAnimator) orderListView.getItemAnimator()).setSupportsChangeAnimations(false);
        AorderListAdapter = new AOrderListAdapter();
        orderListView.setAdapter(AorderListAdapter);
        // The callback's position indexes farmeOrderInfos. The null check covers clicks that
        // arrive before any load has succeeded.
        AorderListAdapter.setOnAdapterItemClickCallback(
                position -> {
                    if (farmeOrderInfos != null) {
                        loadDetailByIdAndChangeBtn(farmeOrderInfos.get(position));
                    }
                });
    }

    @Override
    protected void setUpData() {
        // The first load is posted to the UI handler and runs 500 ms after setup.
        AppHandler.getUIHandler().postDelayed(this::loadOrderList, 500);
    }

    protected void loadOrderList() {
        // The keyword is read before the request starts, so text typed while the request is in
        // flight does not change this result's filter.
        String keyWord = queryEditText.getText().toString().trim();
        orderOutFactory.findAOrderAll(page, pageOption, new CtrlTask.ICtrlResp<List<FarmeOrderInfo>>() {
            @Override
            public void onSuccess(CtrlResult<List<FarmeOrderInfo>> result) {
                farmeOrderInfos = result.getData();
                // Removing index i shifts the next order into i, so i-- checks that slot again.
                // For codes [A1, B2, A3] and keyword "A": at i=1 B2 is removed, A3 moves to index
                // 1, i goes back to 0 and then to 1, and A3 is checked.
                if(!TextUtils.isEmpty(keyWord)) {
                    for (int i = 0; i < farmeOrderInfos.size(); i++) {
                        if (!farmeOrderInfos.get(i).getOrderCode().contains(keyWord)) {
                            farmeOrderInfos.remove(i);
                            i--;
                        }
                    }
                }
                // Sorts by FarmeOrderInfo's own natural ordering, after filtering.
                Collections.sort(farmeOrderInfos);
                if (!farmeOrderInfos.isEmpty()) {
                    showPageView.setText(String.format("共%d条记录", farmeOrderInfos.size()));
                    // The selection is reset to row 0 before the new data is set, so every reload
                    // selects and shows the first order.
                    AorderListAdapter.setSelectPos(0);
                    AorderListAdapter.setData(farmeOrderInfos);
                    int selectPos = AorderListAdapter.getSelectPos();
                    FarmeOrderInfo selectOrderInfo = farmeOrderInfos.get(selectPos);
                    loadDetailByIdAndChangeBtn(selectOrderInfo);
                } else {
                    // An empty result clears both the list and the detail pane.
                    AorderListAdapter.setData(null);
                    loadDetailByIdAndChangeBtn(null);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<FarmeOrderInfo>> result) {

            }
        });
    }

    /**
     * A null order resets every detail field to placeholder text and zero amounts and empties the
     * detail rows. Otherwise each field is filled from the order.
     */
    private void loadDetailByIdAndChangeBtn(FarmeOrderInfo selectOrderInfo) {
        if (selectOrderInfo == null) {
            valueNameOutsaleCustomer.setText("XXX");
            valuePhoneOutsaleCustomer.setText("XXX");
            valueAddOutsaleCustomer.setText("XXX");
            tvRemeak.setText("");
            tvConPhone.setText("");
            receiveOrder.setText(String.format("应收：%s", "0.00"));
            realOrder.setText(String.format("实收：%s", "0.00"));
            AorderDetailAdapter.setDataList(null);
            return;
        }

        // Only logistics type 1 shows consignee name and phone. Other types blank the two views so
        // text from a previously selected order does not remain.
        if (selectOrderInfo.getLogisticsType() == 1) {
            tvRemeak.setText("收货人：" + selectOrderInfo.getConsignee());
            tvConPhone.setText("收货人电话：" + selectOrderInfo.getConsigneePhone());
        } else {
            tvRemeak.setText("");
            tvConPhone.setText("");
        }


        valueNameOutsaleCustomer.setText(selectOrderInfo.getVipName());
        valuePhoneOutsaleCustomer.setText(selectOrderInfo.getVipPhone());
        valueAddOutsaleCustomer.setText(selectOrderInfo.getConsigneeAddress());
        // The amounts are formatted with %s, so they show whatever text the getters' values
        // produce.
        realOrder.setText(String.format("实收：%s", selectOrderInfo.getReceivedAmount()));
        receiveOrder.setText(String.format("应收：%s", selectOrderInfo.getTotalAmount()));
        AorderDetailAdapter.setDataList(selectOrderInfo.getFarmeDetailOrderInfos());

    }

    @OnClick(R.id.print_btn_order)
    void PrintOnClick() {
        // In offline mode the handler shows a message and returns before touching the selection.
        if(BaseUtil.isOffline()){
            DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode),getActivity());
            return;
        }
        int selectPos = AorderListAdapter.getSelectPos();
        // The selected position is bounds-checked because the list may be null or the adapter's
        // selection may lie outside the current list.
        FarmeOrderInfo selectedDiet = farmeOrderInfos != null && selectPos >= 0 && selectPos < farmeOrderInfos.size()
                ? farmeOrderInfos.get(selectPos) : null;
        List<FarmeDetailOrderInfo> detailList = selectedDiet != null ? selectedDiet.getFarmeDetailOrderInfos() : null;
        if (selectedDiet != null && detailList != null) {
            LogUtil.I("点击接单");
            // The button stays disabled while the request runs so repeated taps do not send the
            // confirmation again. It is re-enabled on both outcomes.
            btnPrint.setEnabled(false);
            TipDialog loadDialog = openDialog("正在为您接单，请稍等...");

            orderOutFactory.confirmFrameOrder(selectedDiet, new CtrlTask.ICtrlResp<Boolean>() {
                @Override
                public void onSuccess(CtrlResult<Boolean> result) {
                    closeOnSuccess(loadDialog);
                    btnPrint.setEnabled(true);
                    // After a successful confirmation the list is reloaded, which also moves the
                    // selection back to row 0.
                    loadOrderList();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Boolean> result) {
                    btnPrint.setEnabled(true);
                    // On failure the dialog stays open, switches to confirm style, shows the
                    // response message, and closes only when the user taps OK.
                    closeOnFail(loadDialog, result.getRespMsg());
                }
            });
            return;
        }
        LogUtil.E("selectedDiet is null or detailList is null");
    }

    private TipDialog openDialog(String tip){
        TipDialog loadDialog = new TipDialog(getContext());
        // The dialog is shown first, then its button style and text are set.
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(tip);

        return loadDialog;
    }

    private void closeOnSuccess(TipDialog loadDialog){
        if (loadDialog!=null){
            loadDialog.dismiss();
        }
    }

    private void closeOnFail(TipDialog loadDialog,String tip){
        if (loadDialog!=null){
            loadDialog.setConfirmStyle();
            loadDialog.setContent(tip);
            loadDialog.setOnClickOk(view -> loadDialog.dismiss());
        }
    }

    @OnClick(R.id.query_btn_order)
    void queryOrder() {
        loadOrderList();
    }

    //点击展开部分页设置
    @OnClick(R.id.editText_order)
    public void onClickPage() {
        // Clears the query so the reload after a page-size change is not filtered.
        queryEditText.setText("");//点击编辑框将查询框清空
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_page_selection, null);
        // The popup is 72 dp wide. Being focusable, having a background and accepting outside
        // touches together let a tap outside it dismiss it.
        PopupWindow popupWindow = new PopupWindow(contentView, ConvertUtils.dp2px(72), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//从空白处消失
        popupWindow.setOutsideTouchable(true);

        //获取编辑框坐标
        int[] location = new int[2];
        pageNumView.getLocationOnScreen(location);
        // 在控件上方显示
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        popupWindow.showAtLocation(pageNumView, Gravity.NO_GRAVITY, location[0],
                location[1] - contentHeight);

        // Each size option sets the page size, returns to page 1, updates both labels and reloads.
        contentView.findViewById(R.id.page_50).setOnClickListener(view -> {
            pageNumView.setText(String.valueOf(50));
            popupWindow.dismiss();
            pageOption = 50;
            page = 1;
            //修改当前页页码信息
            currentPageView.setText("第1页");
            loadOrderList();
        });
        contentView.findViewById(R.id.page_100).setOnClickListener(view -> {
            pageNumView.setText(String.valueOf(100));
            popupWindow.dismiss();
            pageOption = 100;
            page = 1;
            //修改当前页页码信息
            currentPageView.setText("第1页");
            loadOrderList();
        });
        contentView.findViewById(R.id.page_200).setOnClickListener(view -> {
            pageNumView.setText(String.valueOf(200));
            popupWindow.dismiss();
            pageOption = 200;
            page = 1;
            //修改当前页页码信息
            currentPageView.setText("第1页");
            loadOrderList();
        });
    }


    @OnClick(R.id.btn_mostleft_order)
    public void firstPage() {
        // Does nothing when already on page 1.
        if (page > 1) {
            queryEditText.setText("");//清空查询框
            page = 1;
            //修改当前页页码信息
            currentPageView.setText("第1页");
            loadOrderList();
        }
    }

    @OnClick(R.id.btn_left_order)
    public void previewPage() {
        // page never drops below 1 here.
        if (page > 1) {//第二页开始
            queryEditText.setText("");//清空查询框
            page -= 1;
            //修改当前页页码信息
            currentPageView.setText(String.format("第%d页", page));
            //刷新
            loadOrderList();
        }
    }

    @OnClick(R.id.btn_right_order)
    public void nextPage() {
        // Moves forward only while the current list has rows. Once a page comes back empty, the
        // button stops advancing.
        if (AorderListAdapter.getItemCount() > 0) {
            queryEditText.setText("");//清空查询框
            page += 1;
            //修改当前页页码信息
            currentPageView.setText(String.format("第%d页", page));
            //刷新
            loadOrderList();
        }
    }
}
