/*
 * Shows one page of takeaway orders from OrderOutHsjFactory in a list, loads the tapped order's
 * details into a second list and a set of text fields, and lets the user mark orders as handled or
 * print kitchen bills, one at a time or for every matching row on the page. Factory calls run
 * inside CtrlTask bodies. Results return through the task callbacks, and the refresh helpers post
 * to the UI handler so they can be called from inside a task body. The fields page, pageOption,
 * mDetailsData and the query box are shared across these paths. Every list fetch reads them when
 * it runs, so each handler updates them before it calls getOrderList.
 */
package com.obberia.cpos.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.OrderDetailHsjAdapter;
import com.obberia.cpos.adapter.OrderListHsjAdapter;
import com.obberia.cpos.appinterface.OnAdapterItemClickCallback;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.db.entity.DietOrderItemAndDetailHsj;
import com.obberia.db.entity.DietOrderItemDetailHsjWrapper;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ConvertUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.orderout.OrderOutHsjFactory;
import com.obberia.util.BaseUtil;
import com.obberia.util.PrinterUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderHsjFragment extends BaseFragment implements
        OnAdapterItemClickCallback,
        OrderOutHsjFactory.OrderStatusChangeCallback {
    @BindView(R.id.discount_order)
    TextView discount_order;
    @BindView(R.id.remark_order)
    TextView remark_order;
    @BindView(R.id.receive_order)
    TextView receive_order;
    @BindView(R.id.time_send_order)
    TextView time_send_order;
    @BindView(R.id.time_arrive_order)
    TextView time_arrive_order;
    @BindView(R.id.value_add_outsale_customer)
    TextView value_add_outsale_customer;
    @BindView(R.id.value_phone_outsale_customer)
    TextView value_phone_outsale_customer;
    @BindView(R.id.value_name_outsale_customer)
    TextView value_name_outsale_customer;
    @BindView(R.id.order_verify)
    Button order_verify;
    @BindView(R.id.textView_page_order)
    TextView currentPageView;
    @BindView(R.id.query_edittext_order)
    EditText query_edittext_order;
    @BindView(R.id.textView_order_showpage)
    TextView showPageView;
    @BindView(R.id.editText_order)
    TextView pageNumView;
    @BindView(R.id.btn_order_deal)
    Button btn_order_deal;
    @BindView(R.id.btn_order_deal_all)
    Button btn_order_deal_all;
    @BindView(R.id.btn_order_print)
    Button btn_order_print;
    @BindView(R.id.btn_order_print_all)
    Button btn_order_print_all;
    @BindView(R.id.btn_order_refresh_all)
    Button btn_order_refresh_all;
    @BindView(R.id.status_dispatch_view)
    TextView status_dispatch_view;
    @BindView(R.id.dispatcher_name_view)
    TextView dispatcher_name_view;
    @BindView(R.id.dispatcher_phone_view)
    TextView dispatcher_phone_view;
    @BindView(R.id.order_list)
    RecyclerView orderListView;
    @BindView(R.id.detail_order)
    RecyclerView orderDetailView;

    /**
     * Held weakly and may be null or cleared; the loading, hide and message helpers below then do
     * nothing.
     */
    private WeakReference<PosMainActivity> weakReference;
    /**
     * Shared singleton instance. It serves the list, detail, print and status calls and also
     * reports status changes back through onOrderStatus.
     */
    private final OrderOutHsjFactory mFactory = OrderOutHsjFactory.getInstance();
    private final OrderListHsjAdapter mOrderListHsjAdapter = new OrderListHsjAdapter();
    private final OrderDetailHsjAdapter mOrderDetailHsjAdapter = new OrderDetailHsjAdapter();
    /**
     * One-based page index. firstPage and previewPage never let it go below 1.
     */
    private int page = 1;
    /**
     * Rows per page. It is read from and written to the "order_page_option" preference, and its
     * fallback is 20 when nothing is stored.
     */
    private int pageOption = 20;
    /**
     * Detail of the selected order. It is null while nothing is selected, while a new selection
     * loads, or after a detail fetch returns null; the deal and print buttons then do nothing.
     */
    private DietOrderItemAndDetailHsj mDetailsData;

    public void setWeakReference(WeakReference<PosMainActivity> weakReference) {
        this.weakReference = weakReference;
    }

    @Override
    protected void setUpView() {
        // Restores the last page size chosen in the popup, so the list keeps it across restarts.
        pageOption = SharedPreferencesUtil.getInt(ApplicationUtil.getApp(), "order_page_option", 20);
        pageNumView.setText(String.valueOf(pageOption));
        orderListView.setAdapter(mOrderListHsjAdapter);
        orderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderListHsjAdapter.setOnAdapterItemClickCallback(this);
        orderDetailView.setAdapter(mOrderDetailHsjAdapter);
        orderDetailView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers this fragment so status changes reported by the factory refresh matching rows
        // in the list.
        mFactory.setOnOrderStatusChangeCallback(this);
    }

    @Override
    protected void setUpData() {
        getOrderList();
    }

    @OnClick(R.id.order_verify)
    public void onClickQuery() {
        // Refuses to query in offline mode. The page counter and list are left untouched.
        if (BaseUtil.isOffline()) {
            DialogShowManager.show("当前为离线模式,无法进行此操作", getActivity());
            return;
        }
        // A new query always starts from the first page, so a search made while on page 3 does not
        // skip the first results.
        page = 1;
        currentPageView.setText("第1页");
        getOrderList();
    }

    @OnClick(R.id.btn_order_refresh_all)
    public void onClickRefreshAll() {
        // 清空查询框数据
        query_edittext_order.setText("");
        // Runs through onClickQuery, so the offline check also applies to a refresh.
        onClickQuery();
    }

    @OnClick(R.id.btn_order_deal)
    public void clickDeal() {
        // Acts on the detail currently shown. With nothing selected, mDetailsData is null and the
        // call does nothing.
        changeOrderStatus(mDetailsData);
    }

    @OnClick(R.id.btn_order_deal_all)
    public void clickDealAll() {
        changeAllOrderStatus();
    }

    @OnClick(R.id.btn_order_print)
    public void clickPrint() {
        printOrderKitchenBill(mDetailsData);
    }

    @OnClick(R.id.btn_order_print_all)
    public void clickPrintAll() {
        printAllOrderKitchenBill();
    }

    @OnClick(R.id.textView_page_order)
    public void onClickPage() {
        // 清空查询框数据
        query_edittext_order.setText("");
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_bill_page_selection, null);
        // Fixed width of 72dp; the height follows the content.
        PopupWindow popupWindow = new PopupWindow(contentView, ConvertUtils.dp2px(72.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        pageNumView.getLocationOnScreen(location);
        // Measuring with unspecified specs gives the content's natural height before it is shown.
        // The popup's top is then placed that far above the page-size view so it opens upward: a
        // view at y=900 with content 300 high puts the popup at y=600.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        popupWindow.showAtLocation(pageNumView, Gravity.NO_GRAVITY, location[0], location[1] - height);
        // Each option sets the same three things: the label, the persisted page size and a reset
        // to page 1. The reset matters because an old page index with a new size would point at
        // different rows.
        contentView.findViewById(R.id.page_10).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(10));
            popupWindow.dismiss();
            pageOption = 10;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_page_option", 10);
            // 刷新列表
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        });
        contentView.findViewById(R.id.page_20).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(20));
            popupWindow.dismiss();
            pageOption = 20;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_page_option", 20);
            // 刷新列表
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        });
        contentView.findViewById(R.id.page_50).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(50));
            popupWindow.dismiss();
            pageOption = 50;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_page_option", 50);
            // 刷新列表
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        });
        contentView.findViewById(R.id.page_100).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(100));
            popupWindow.dismiss();
            pageOption = 100;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_page_option", 100);
            // 刷新列表
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        });
        contentView.findViewById(R.id.page_200).setOnClickListener(v -> {
            pageNumView.setText(String.valueOf(200));
            popupWindow.dismiss();
            pageOption = 200;
            SharedPreferencesUtil.putInt(ApplicationUtil.getApp(), "order_page_option", 200);
            // 刷新列表
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        });

    }

    @OnClick(R.id.firstPage_order)
    public void firstPage() {
        // Does nothing on page 1, which avoids a needless refetch.
        if (page > 1) {
            // 清空查询框数据
            query_edittext_order.setText("");
            page = 1;
            currentPageView.setText("第1页");
            getOrderList();
        }
    }


    @OnClick(R.id.lastPage_order)
    public void lastPage() {
    }

    @OnClick(R.id.previewPage_order)
    public void previewPage() {
        // Stays at page 1 or higher; from page 2 it goes to 1, and on page 1 nothing happens.
        if (page > 1) {
            // 清空查询框数据
            query_edittext_order.setText("");
            page--;
            currentPageView.setText(String.format("第%d页", page));
            getOrderList();
        }
    }

    @OnClick(R.id.nextPage_order)
    public void nextPage() {
        // Advances only while the current page has rows. A full page lets the user step onto an
        // empty one; on that empty page nextPage stops, but previewPage still works.
        if (mOrderListHsjAdapter.getItemCount() > 0) {
            // 清空查询框数据
            query_edittext_order.setText("");
            page++;
            currentPageView.setText(String.format("第%d页", page));
            getOrderList();
        }
    }

    private void getOrderList() {
        // The query text is read here, before the task runs, while page and pageOption are read
        // when the task body executes.
        String query = query_edittext_order.getText().toString();
        CtrlTask<List<DietOrderItemAndDetailHsj>> task = new CtrlTask<>(() ->
                CtrlResult.createSuccessResult(mFactory.getTakeawayOrderList(page, pageOption, query)),
                new CtrlTask.ICtrlResp<List<DietOrderItemAndDetailHsj>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<DietOrderItemAndDetailHsj>> result) {
                        List<DietOrderItemAndDetailHsj> list = result.getData();
                        mOrderListHsjAdapter.replaceAllData(list);
                        // Shows how many rows this page holds, not a grand total: with pageOption
                        // 20 and 7 rows returned it shows 7.
                        showPageView.setText(String.format("共%d条记录", list.size()));
                    }

                    // A failed or cancelled fetch leaves the previous rows and count in place.
                    @Override
                    public void onFailOrCancel(CtrlResult<List<DietOrderItemAndDetailHsj>> result) {
                    }
                });
        task.exec();
    }

    @Override
    public void onItemClick(int pos) {
        // 重置
        mOrderDetailHsjAdapter.clearData();
        mDetailsData = null;
        refreshDetailInfo();

        refreshDetailDataByDietOrderItemAndDetailHsj(mOrderListHsjAdapter.getItemDataByPosition(pos));
    }

    private void refreshDetailDataByDietOrderItemAndDetailHsj(DietOrderItemAndDetailHsj item) {
        // Always refetches by order id instead of using the row object, so print count and status
        // reflect the latest saved state.
        CtrlTask<DietOrderItemAndDetailHsj> task = new CtrlTask<>(() ->
                CtrlResult.createSuccessResult(mFactory.getDetailById(item.getOrderid())),
                new CtrlTask.ICtrlResp<DietOrderItemAndDetailHsj>() {
                    @Override
                    public void onSuccess(CtrlResult<DietOrderItemAndDetailHsj> result) {
                        mDetailsData = result.getData();

                        // On a null detail the detail list is emptied and mDetailsData stays null,
                        // which leaves the deal and print buttons inert until another load
                        // succeeds.
                        if (mDetailsData == null) {
                            mOrderDetailHsjAdapter.replaceData(new ArrayList<>());
                            LogUtil.E("获取订单详情失败，订单号：" + item.getOrderid());
                            AppHandler.showUIToast("获取订单详情失败");
                            return;
                        }

                        List<DietOrderItemDetailHsjWrapper> wrappers = mDetailsData.getWrapperData();
                        mOrderDetailHsjAdapter.replaceData(wrappers);
                        refreshDetailInfo();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<DietOrderItemAndDetailHsj> result) {
                    }
                });

        task.exec();
    }

    private void printOrderKitchenBill(DietOrderItemAndDetailHsj detailData) {
        if (detailData != null) {
            // Passes null where changeOrderStatus passes a freshly generated trade bill code, so
            // printing builds the message without one.
            mFactory.getHaveChooseCashingMessageByCallback(null, detailData, message -> {
                CtrlTask task = new CtrlTask(() -> {
                    PrinterUtil.printHsjTakeoutKitchen(message);
                    // After printing, the order is marked as printed with a token generated for
                    // its id. The boolean result is only logged; the task still returns success
                    // whether or not marking worked.
                    boolean result = mFactory.setTakeawayPrintOrder(detailData.getOrderid(),
                            mFactory.generateToken(detailData.getOrderid()));
                    LogUtil.D("setTakeawayPrintOrder: " + result);
                    return CtrlResult.createSuccessResult();
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        // Refetches the detail only if this order is still the selected row, so
                        // the print count shown is updated.
                        refreshPrintItemByDietOrderItemAndDetailHsj(detailData);
                        showMessage("打印成功！");
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        showMessage("打印失败！");
                    }
                });
                task.exec();
            });
        }
    }

    private void printAllOrderKitchenBill() {
        showLoadingMsg("开始全部打印中...");
        CtrlTask task = new CtrlTask(() -> {
            StringBuilder sb = new StringBuilder();
            // Only rows with status "100" on the current page are printed; other pages and other
            // statuses are left alone.
            List<DietOrderItemAndDetailHsj> list = getDietOrderItemAndDetailHsjListByStatus("100");
            for (int i = 0; i < list.size(); i++) {
                DietOrderItemAndDetailHsj item = list.get(i);
                // The index starts at 0 and the divisor is the adapter's full row count, not the
                // filtered list size. With 20 rows of which 5 match, the first message reads 0/20.
                showLoadingMsg("开始全部打印中..." + " 正在打印订单号为："
                        + item.getOrderid() + "（" + i + "/" + mOrderListHsjAdapter.getItemCount() + "）的订单");

                DietOrderItemAndDetailHsj detailsData = mFactory.getDetailById(item.getOrderid());
                // A failed detail fetch is noted and skipped, so one bad order does not stop the
                // rest.
                if (detailsData == null) {
                    sb.append("订单 ").append(item.getOrderid()).append(" 获取详情失败，请稍后再试；");
                    continue;
                }

                Pair pair = mFactory.getHaveChooseCashingMessage(null, detailsData);
                // A non-null second element means the message could not be fully built; that order
                // is skipped with a note, and the first element is only used when second is null.
                if (pair.second != null) {
                    sb.append("订单 ").append(item.getOrderid()).append(" 存在未匹配的商品，请手动打印；");
                    continue;
                }

                PrinterUtil.printHsjTakeoutKitchen((HaveChooseCashingMessage) pair.first);

                boolean result = mFactory.setTakeawayPrintOrder(item.getOrderid(),
                        mFactory.generateToken(item.getOrderid()));
                LogUtil.D(mOrderListHsjAdapter.getItemCount() + "标记打印次数是否成功：" + result);
                // The detail is refreshed only when marking succeeded. Marking failures are logged
                // but add no note, so they do not turn the overall result into an error.
                if (result){
                    refreshPrintItemByDietOrderItemAndDetailHsj(item);
                }
            }

            // Success only when no order added a note; otherwise every note is joined into one
            // error message for the dialog.
            if (sb.length() == 0) {
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult(sb.toString());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                hideLoadingMsg();
                showMessage("全部打印成功！");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                hideLoadingMsg();
                String msg = result.getRespMsg();
                LogUtil.I(msg);
                showMessage(msg);
            }
        });
        task.exec();
    }

    private List<DietOrderItemAndDetailHsj> getDietOrderItemAndDetailHsjListByStatus(String status) {
        List<DietOrderItemAndDetailHsj> list = new ArrayList<>();
        for (int i = 0; i < mOrderListHsjAdapter.getItemCount(); i++) {
            DietOrderItemAndDetailHsj item = mOrderListHsjAdapter.getItemDataByPosition(i);
            // Calling equals on the argument means a row whose status is null is simply not
            // matched.
            if (status.equals(item.getStatus())) {
                list.add(item);
            }
        }
        return list;
    }

    private void changeOrderStatus(DietOrderItemAndDetailHsj detailData) {
        if (detailData != null) {
            // Rows with status "101", "902" or "991" are rejected with the already-handled
            // message, before any bill code is generated or any factory call made.
            if ("101".equals(detailData.getStatus()) || "902".equals(detailData.getStatus()) || "991".equals(detailData.getStatus())) {
                showMessage("该订单已经处理过了");
                return;
            }

            // A new trade bill code is generated on every attempt, including retries of the same
            // order.
            String number = BaseUtil.genarateTradeBillCode();
            mFactory.getHaveChooseCashingMessageByCallback(number, detailData, message -> {
                CtrlTask task = new CtrlTask(() -> {
                    // A false result becomes an error whose message is shown by onFailOrCancel.
                    boolean result = mFactory.changeOrderStatus(message, detailData);
                    if (result) {
                        return CtrlResult.createSuccessResult();
                    } else {
                        return CtrlResult.createErrorResult("处理失败！");
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        refreshDealItemByDietOrderItemAndDetailHsj(detailData);
                        showMessage("处理成功");
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        showMessage(result.getRespMsg());
                    }
                });
                task.exec();
            });
        }
    }

    private void refreshDealItemByDietOrderItemAndDetailHsj(DietOrderItemAndDetailHsj item) {
        // 需要切换到主线程中刷新ui
        AppHandler.getUIHandler().post(() -> {
            // Updates the row's status first, then refetches detail only if that order is the one
            // selected, so the detail panel matches the list.
            mOrderListHsjAdapter.changeStatus(item.getOrderid());
            if (mOrderListHsjAdapter.isSelected(item.getOrderid())) {
                refreshDetailDataByDietOrderItemAndDetailHsj(item);
            }
        });
    }

    private void refreshPrintItemByDietOrderItemAndDetailHsj(DietOrderItemAndDetailHsj item) {
        // 需要切换到主线程中刷新ui
        AppHandler.getUIHandler().post(() -> {
            // Printing does not change the list row, so only the selected order's detail is
            // refetched to show the new print count.
            if (mOrderListHsjAdapter.isSelected(item.getOrderid())) {
                refreshDetailDataByDietOrderItemAndDetailHsj(item);
            }
        });
    }

    private void changeAllOrderStatus() {
        showLoadingMsg("开始全部处理中...");
        CtrlTask task = new CtrlTask(() -> {
            StringBuilder sb = new StringBuilder();
            // Collects rows with status "100", "901" or "990", which is a different set from the
            // one printing uses.
            List<DietOrderItemAndDetailHsj> list = getUndealDietOrderItemAndDetailHsjList();
            // With no such rows it returns success right away, so the all-handled message appears
            // even though nothing was processed.
            if (list.isEmpty()) {
                return CtrlResult.createSuccessResult();
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                DietOrderItemAndDetailHsj item = list.get(i);
                // Here the divisor is the filtered list size, so 3 pending orders show 0/3, 1/3
                // and 2/3.
                showLoadingMsg("开始全部处理中..." + " 正在处理订单号为："
                        + item.getOrderid() + "（" + i + "/" + size + "）的订单");

                DietOrderItemAndDetailHsj detailsData = mFactory.getDetailById(item.getOrderid());
                if (detailsData == null) {
                    sb.append("订单 ").append(item.getOrderid()).append(" 获取详情失败，请稍后再试；");
                    continue;
                }

                // Each order gets its own trade bill code, generated before its message is built.
                String number = BaseUtil.genarateTradeBillCode();
                Pair pair = mFactory.getHaveChooseCashingMessage(number, detailsData);
                // Orders whose message has a non-null second element are skipped with a note
                // asking for manual handling, and no status change is sent for them.
                if (pair.second != null) {
                    sb.append("订单 ").append(item.getOrderid()).append(" 存在未匹配的商品，请手动处理；");
                    continue;
                }

                boolean result = mFactory.changeOrderStatus((HaveChooseCashingMessage) pair.first, detailsData);
                if (!result) {
                    sb.append("订单 ").append(item.getOrderid()).append(" 处理失败，请手动重新处理；");
                    continue;
                } else {
                    // Passes the fetched detail, whose order id the refresh uses to update the row
                    // and, if selected, the detail panel.
                    refreshDealItemByDietOrderItemAndDetailHsj(detailsData);
                }
            }

            if (sb.length() == 0) {
                return CtrlResult.createSuccessResult();
            } else {
                return CtrlResult.createErrorResult(sb.toString());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                hideLoadingMsg();
                showMessage("全部处理成功！");
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                hideLoadingMsg();
                String msg = result.getRespMsg();
                LogUtil.I(msg);
                showMessage(msg);
            }
        });
        task.exec();
    }

    private List<DietOrderItemAndDetailHsj> getUndealDietOrderItemAndDetailHsjList() {
        List<DietOrderItemAndDetailHsj> list = new ArrayList<>();
        for (int i = 0; i < mOrderListHsjAdapter.getItemCount(); i++) {
            DietOrderItemAndDetailHsj item = mOrderListHsjAdapter.getItemDataByPosition(i);
            if ("100".equals(item.getStatus()) || "901".equals(item.getStatus())
                    || "990".equals(item.getStatus())) {
                list.add(item);
            }
        }
        return list;
    }

    private PosMainActivity getPosMainActivity() {
        // Returns null both before setWeakReference is called and after the activity has been
        // collected.
        return weakReference == null ? null : weakReference.get();
    }

    private void showLoadingMsg(String msg) {
        if (getPosMainActivity() != null) {
            getPosMainActivity().showLoadingMsg(msg);
        }
    }

    private void hideLoadingMsg() {
        if (getPosMainActivity() != null) {
            getPosMainActivity().hideLoadingMsg();
        }
    }

    private void showMessage(String msg) {
        if (getPosMainActivity() != null) {
            getPosMainActivity().showMessageDialog(msg);
        }
    }

    private void refreshDetailInfo() {
        // With no detail, text fields are blanked and amounts reset to 0.00, so nothing from a
        // previous order remains on screen.
        if (mDetailsData == null) {
            value_name_outsale_customer.setText("");
            value_phone_outsale_customer.setText("");
            value_add_outsale_customer.setText("");
            remark_order.setText("");
            time_arrive_order.setText("");
            discount_order.setText("优惠：" + "0.00");
            receive_order.setText("应收：" + "0.00");

            // Despite the view names, these four views show print count, delivery fee, packing fee
            // and platform fee.
            time_send_order.setText("打印次数：");
            status_dispatch_view.setText("配送费：0.00");
            dispatcher_name_view.setText("打包费：0.00");
            dispatcher_phone_view.setText("平台费：0.00");
        } else {
            value_name_outsale_customer.setText(mDetailsData.getCust());
            value_phone_outsale_customer.setText(mDetailsData.getPhone());
            value_add_outsale_customer.setText(mDetailsData.getAddr());
            remark_order.setText("订单备注：" + mDetailsData.getMemo());
            discount_order.setText("优惠：" + mDetailsData.getIncentives_amount());
            receive_order.setText("应收：" + mDetailsData.getGoods_fee());

            time_send_order.setText("打印次数：" + mDetailsData.getPrintcount());
            status_dispatch_view.setText("配送费：" + mDetailsData.getTransfer_fee());
            dispatcher_name_view.setText("打包费：" + mDetailsData.getPack_fee());
            dispatcher_phone_view.setText("平台费：" + mDetailsData.getPlat_fee());

            // Sendtype "1" shows the expected-delivery label with no time. Sendtype "4" shows the
            // scheduled-delivery label followed by sendtime. Any other value clears the field and
            // logs an error.
            if ("1".equals(mDetailsData.getSendtype()) || "4".equals(mDetailsData.getSendtype())) {
                String prefix = "预计送达：";
                // 根据sendtype判断
                if ("1".equals(mDetailsData.getSendtype())) {
                    // 显示预计送达
                } else {
                    // 显示预约送达及送达时间
                    prefix = "预约送达：";
                    prefix += mDetailsData.getSendtime();
                }
                time_arrive_order.setText(prefix);
            } else {
                time_arrive_order.setText("");
                LogUtil.E("注意：sendtype未定义，不能确定“预计送达”或“预约送达”时间。");
            }
        }
    }

    @Override
    public void onOrderStatus(String orderId, String status) {
        // Posted to the UI handler so that only the matching row is updated on the main thread,
        // whichever thread the factory reports from.
        AppHandler.getUIHandler().post(() -> mOrderListHsjAdapter.refreshByOrderId(orderId, status));
    }

    @Override
    protected void init() {

    }

    @Override
    protected int setLayoutResourceID() {
        // Layout that supplies every view bound by the BindView fields above.
        return R.layout.fragment_order_hsj;
    }
}
