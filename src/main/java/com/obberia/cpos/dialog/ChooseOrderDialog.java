/*
 * Shows a selectable list of orders for targetBranchId, fetched from PosApi within the time window
 * returned by ReportUtil.getThridMonthGround. When type is "7" it uses queryYhOrderPager and
 * PsOutOrderBean rows with no paging; any other type uses the paged getInputOrder and
 * PsInputOrderBean rows. Each response is appended to psOut or psInput and handed to the shared
 * ChooseOrderAdaper. Tapping a row stores it in rowsBean or bean, and the caller reads it back
 * through the getters from the listener given to setOkClick. setType and setTargetBranchId must be
 * called before the dialog is shown, because onCreate and onStart read them.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obberia.api.PosApi;
import com.obberia.bean.PsInputOrderBean;
import com.obberia.bean.PsOutOrderBean;
import com.obberia.bean.TimeGround;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.ChooseOrderAdaper;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.reports.ReportUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrderDialog extends BaseDialog {


    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.but_add)
    Button okView;
    /**
     * Chooses the query, the row list and whether paging is on: "7" selects psOut, and every other
     * value, including null, selects psInput.
     */
    private String type;
    @BindView(R.id.but_close)
    Button closeView;
    private int targetBranchId;
    private ChooseOrderAdaper orderAdaper;
    /**
     * Rows from every loaded page are kept here in order, so adapter positions index straight into
     * this list.
     */
    private List<PsInputOrderBean.DataBean.RowsBean> psInput = new ArrayList<>();
    private List<PsOutOrderBean.DataBean.RowsBean> psOut = new ArrayList<>();
    /**
     * Holds the last tapped row and stays null until a row is tapped; rowsBean plays the same role
     * when type is "7".
     */
    private PsInputOrderBean.DataBean.RowsBean bean = null;
    private PsOutOrderBean.DataBean.RowsBean rowsBean;
    /**
     * One-based page number, sent only to getInputOrder; load-more raises it before requesting, so
     * the first load-more asks for page 2.
     */
    private int page = 1;

    public void setTargetBranchId(int targetBranchId) {
        this.targetBranchId = targetBranchId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected ChooseOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ChooseOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChooseOrderDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_choose_order);
        ButterKnife.bind(this);
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            LogUtil.D("page ：" + page);
            questOrder();
        });//加载更多回调
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        setOkView(okView);
        orderAdaper = new ChooseOrderAdaper();
        listView.setAdapter(orderAdaper);
        closeView.setOnClickListener(view -> {
            dismiss();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            orderAdaper.setSelectPos(position);
            orderAdaper.notifyDataSetChanged();
            // The position indexes the same list object that was given to the adapter, so a tap
            // always maps to the row that is displayed.
            if ("7".equals(type)){
                rowsBean = psOut.get(position);
            }else {
                bean = psInput.get(position);
            }
        });
        // The "7" query takes no page argument, so load-more is turned off to avoid requesting the
        // same data again.
        if ("7".equals(type)){
            refreshLayout.setEnableLoadMore(false);
        }
    }

    public PsInputOrderBean.DataBean.RowsBean getBean() {
        return bean;
    }

    public PsOutOrderBean.DataBean.RowsBean getRowsBean() {
        return rowsBean;
    }

    /**
     * okView is bound in onCreate, so this must be called after the dialog has been created, or
     * okView is still null.
     */
    public void setOkClick(View.OnClickListener onClic) {
        okView.setOnClickListener(onClic);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads the current page each time the dialog starts, and the result is appended to the
        // rows already held.
        questOrder();
    }

    private void questOrder() {
        // The loading dialog is dismissed in both callbacks, so every request closes its own
        // spinner.
        LoadingDialog loadDialog = new LoadingDialog(getContext(), "加载中...");
        loadDialog.show();
        // The API's return value becomes the success result; onSuccess parses its getRespMsg as
        // JSON, and an exception's message becomes the error text.
        CtrlTask<Void> task = new CtrlTask<>(() -> {
            TimeGround timeGround = ReportUtil.getThridMonthGround();
            try {
                return CtrlResult.createSuccessResult(("7".equals(type))?
                   PosApi.queryYhOrderPager(timeGround.getStartTime(),timeGround.getEndTime(),String.valueOf(targetBranchId))  : PosApi.getInputOrder(page,targetBranchId,timeGround.getStartTime(),timeGround.getEndTime()));
            } catch (Exception e) {
                return CtrlResult.createErrorResult(e.getMessage());
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadDialog.dismiss();
                // Stops the load-more footer on every response, whether or not the body reports
                // success.
                refreshLayout.finishLoadMore();
                if ("7".equals(type)){
                    PsOutOrderBean psOutOrderBean = new Gson().fromJson(result.getRespMsg(), PsOutOrderBean.class);
                    if (psOutOrderBean.isIsSuccess()){
                        // A body that reports failure leaves the list and the adapter unchanged.
                        psOut.addAll(psOutOrderBean.getData().getRows());
                        orderAdaper.setPsOut(psOut);
                        orderAdaper.setType(type);
                        orderAdaper.notifyDataSetChanged();
                    }
                }else {
                    PsInputOrderBean psInputOrderBean = new Gson().fromJson(result.getRespMsg(), PsInputOrderBean.class);
                    if (psInputOrderBean.isIsSuccess()){
                        psInput.addAll(psInputOrderBean.getData().getRows());
                        orderAdaper.setList(psInput);
                        orderAdaper.setType(type);
                        orderAdaper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                loadDialog.dismiss();
                refreshLayout.finishLoadMore();
                // Shows the error message and leaves the loaded rows as they were.
                AppHandler.showUIToast(result.getRespMsg());
            }
        });
        task.exec();
    }

}
