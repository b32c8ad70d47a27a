/*
 * Shows a paged inventory query in a RecyclerView with load-more. requestOrder runs a PosApi
 * request in a CtrlTask, parses the JSON with Gson and, on success, appends that page's rows plus
 * a totals row built from the response footer. The load-more listener, the search click and the
 * task callbacks share the page counter, the row list and the current totals row. Before the next
 * page is fetched, the totals row is removed so it stays last; on failure the page is rolled back
 * and the row put back.
 */
package com.obberia.cpos.fragment.kucun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.BusinessOrderBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BusinessOrderAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Branch;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class BusinessQueryFragment extends BaseFragment {
    @BindView(R.id.search_buss_order)
    Button searchView;
    @BindView(R.id.editText_order_search)
    EditText inputOrderView;
    @BindView(R.id.recyclerView_buss_order)
    RecyclerView orderListView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    private Branch branch;
    private LoadingDialog dialog;
    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    private BusinessOrderAdapter orderAdapter;
    /**
     * Totals row currently at the end of list, kept so it can be removed before the next page is
     * appended.
     */
    private BusinessOrderBean.DataBean.RowsBean rowsBean;
    private List<BusinessOrderBean.DataBean.RowsBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_business_query;
    }

    @Override
    protected void setUpView() {
        // Branch read once; its isUseHqGoods value goes with every request.
        branch = CashierFunc.newInstance().getOneBranch();
        dialog = new LoadingDialog(getContext(), "正在加载数据...");
        NoBugLinearLayoutManager linearLayoutManager = new NoBugLinearLayoutManager(getContext());
        orderListView.setLayoutManager(linearLayoutManager);
        orderAdapter = new BusinessOrderAdapter();
        orderListView.setAdapter(orderAdapter);
        // The last page is detected by assuming 20 rows per page, with the totals row included in
        // the count. Page 1 with 15 rows gives size 16 < 20, so loading stops; a full page gives
        // 21 ≥ 20, so page 2 is fetched.
        refreshLayout.setOnLoadMoreListener(job -> {
            LogUtil.D("当前数据个数:" + list.size());
            if (list.size() < page * 20) {
                refreshLayout.finishLoadMore();
                AppHandler.showUIToast("当前已是最后一页");
                return;
            }
            // The showing dialog marks a request in flight, so a second load-more is refused
            // instead of fetching twice.
            if (dialog.isShowing()) {
                refreshLayout.finishLoadMore();
                return;
            }
            page++;
            LogUtil.D("page ：" + page);
            // The old totals row is taken out so the new page's rows follow the earlier data rows
            // directly.
            if (rowsBean != null) {
                list.remove(rowsBean);
            }
            requestOrder();

        });

        // Pull-to-refresh is off; only the load-more footer triggers requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
    }

    @Override
    protected void setUpData() {
        requestOrder();
    }

    @OnClick(R.id.search_buss_order)
    public void onSearchClick() {
        // A search restarts from page 1 with an empty list, using the search box text.
        page = 1;
        list.clear();
        requestOrder();

    }

    private void requestOrder() {
        // The dialog stays up until a callback dismisses it; the load-more listener uses it as the
        // in-flight flag.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        CtrlTask<BusinessOrderBean> task = new CtrlTask<>(() -> {

            String result = "";
            try {
                // The search text is read inside the task, when the request is made.
                result = PosApi.requestOrder(page, branch.getIsUseHqGoods(), inputOrderView.getText().toString());
                LogUtil.D("库存查询 : " + result);
                BusinessOrderBean orderBean = new Gson().fromJson(result, BusinessOrderBean.class);
                // A response flagged as failed becomes an error result with its message; any
                // exception, including a parse error, becomes an error result with the exception
                // message.
                if (orderBean.isIsSuccess()) {
                    return CtrlResult.createSuccessResult(orderBean);
                } else {
                    return CtrlResult.createErrorResult(orderBean.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<BusinessOrderBean>() {
            @Override
            public void onSuccess(CtrlResult<BusinessOrderBean> result) {
                dialog.dismiss();
                refreshLayout.finishLoadMore(true);
                BusinessOrderBean orderBean = result.getData();
                // Rows are appended, not replaced, so earlier pages remain. The first footer entry
                // supplies the totals.
                list.addAll(orderBean.getData().getRows());
                rowsBean = new BusinessOrderBean.DataBean.RowsBean();
                rowsBean.setAvgAmount(orderBean.getData().getFooter().get(0).getAvgAmount());
                // The bar code column carries the totals label for this synthetic row.
                rowsBean.setBarCode("合计:");
                rowsBean.setQuantity(orderBean.getData().getFooter().get(0).getQuantity());
                rowsBean.setStoreAmount(orderBean.getData().getFooter().get(0).getStoreAmount());
                list.add(rowsBean);
                // The adapter is given the same list object that later pages keep changing.
                orderAdapter.setList(list);
                orderAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailOrCancel(CtrlResult<BusinessOrderBean> result) {
                dialog.dismiss();
                refreshLayout.finishLoadMore(true);
                // A failed load-more goes back one page so the next attempt requests the same
                // page, and restores the totals row removed before the request. For example, a
                // failed page 2 resets page to 1 and appends the row again.
                if (page > 1) {
                    page--;
                    if (rowsBean != null && !list.contains(rowsBean)) {
                        list.add(rowsBean);
                        orderAdapter.notifyDataSetChanged();
                    }
                }
                AppHandler.showUIToast(result.getRespMsg());
            }
        });
        task.exec();


    }

    /**
     * 捕获RecyclerView的 java.lang.IndexOutOfBoundsException: Inconsistency detected 异常
     */
    public static class NoBugLinearLayoutManager extends LinearLayoutManager {
        public NoBugLinearLayoutManager(Context context) {
            super(context);
        }

        public NoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Logs an IndexOutOfBoundsException thrown during layout and skips that pass instead of
         * letting it crash the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogUtil.E("catch block message, java.lang.IndexOutOfBoundsException: Inconsistency detected.");
            }
        }
    }
}
