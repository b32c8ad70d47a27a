/*
 * Lets a cashier search remote orders through PosApi, view one order's lines with the order-level
 * discount spread across them, and then print, fulfil or refund that order, each time building a
 * local sales record that is printed or saved. A search fills the left list and selects its first
 * row; a pick-up code lookup instead fills the list with a single order. Both paths feed shared
 * fields (dataBean, dataBeans, dataBeanSelf, orderCode, verifyCode, detailsBeanList) that the
 * action buttons read, and getDetail or getSelfDetail must set orderCode before printOrder,
 * processOrder or refund will act. Each network step runs in a CtrlTask whose doWork returns a
 * CtrlResult and whose callbacks dismiss a LoadingDialog and show a toast. setActivity must be
 * called before the dialog is first shown, because init and every loading or confirmation dialog
 * use that activity.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.api.PosApi;
import com.obberia.bean.WxOrderBean;
import com.obberia.bean.WxOrderDetailBean;
import com.obberia.bean.WxOrderSelfBean;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.WxOrderDetailAdapter;
import com.obberia.cpos.adapter.WxOrderListAdapter;
import com.obberia.cpos.adapter.WxOrderRefundAdapter;
import com.obberia.cpos.adapter.WxSpinnerArrayAdapter;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.PrinterUtil;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Used as one shared instance through getInstantce, so its fields and adapters keep their values
 * between showings; each search or code lookup resets the selection fields that the actions depend
 * on.
 */
public class WxOrderDialog extends Dialog {

    /**
     * The views below are injected by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.recycle_left)
    RecyclerView recycleLeft;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.recycle_right)
    RecyclerView recycleRight;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * When checked, a search sends this device's branch code, and processOrder turns away a
     * pick-up-code order whose branch code differs from it.
     */
    @BindView(R.id.checkbox_only_branch)
    CheckBox checkboxOnlyBranch;
    /**
     * A Spinner despite its name; its selected index is passed unchanged as the type argument of
     * searchWxOrderList.
     */
    @BindView(R.id.et_date)
    Spinner etDate;
    @BindView(R.id.spinner_order_type)
    Spinner spinnerOrderType;
    @BindView(R.id.spinner_order_status)
    Spinner spinnerOrderStatus;
    @BindView(R.id.spinner_distribution_type)
    Spinner spinnerDistributionType;
    @BindView(R.id.spinner_payment_status)
    Spinner spinnerPaymentStatus;
    /**
     * Filled by DatePickerDialogUtil and parsed on search with the pattern yyyy年MM月dd日, so any
     * other text format makes the date filter empty.
     */
    @BindView(R.id.et_start_date)
    TextView etStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.et_end_date)
    TextView etEndDate;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Its text is sent as the last argument of searchWxOrderList.
     */
    @BindView(R.id.et_adress)
    EditText etAdress;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_left_sure_order)
    Button btnLeftSureOrder;
    @BindView(R.id.btn_right_sure_order)
    Button btnRightSureOrder;
    @BindView(R.id.btn_self_code)
    Button btnSelfCode;

    /**
     * Holds the search results; a row click calls getDetail with that row's position, and its
     * position is what the up and down arrows move.
     */
    private WxOrderListAdapter wxOrderListAdapter=new WxOrderListAdapter();
    /**
     * Same adapter class, but holding only the single pick-up-code order; it replaces the other
     * adapter on recycleLeft after a code lookup.
     */
    private WxOrderListAdapter selfListAdapter=new WxOrderListAdapter();
    /**
     * Shows the lines of the selected order, each carrying the favor and receive values set by the
     * discount allocation.
     */
    private WxOrderDetailAdapter wxOrderDetailAdapter=new WxOrderDetailAdapter();
    private WxOrderRefundAdapter wxOrderRefundDetailAdapter=new WxOrderRefundAdapter();
    /**
     * Created once by getInstantce and then returned on every call.
     */
    private static WxOrderDialog wxOrderDialog;
    private Activity activity;
    /**
     * Search results; null after a code lookup, and refund chooses its record source by whether
     * this list is null.
     */
    private List<WxOrderBean.DataBean> dataBean;
    /**
     * Lines of the selected order. Set to null before each detail request and filled on success;
     * print, process and refund pass it to generateCurrentCashCpos, which does nothing when it is
     * null or empty.
     */
    private List<WxOrderDetailBean.DataBean.OrderDetailsBean> detailsBeanList;
    private List<WxOrderDetailBean.DataBean.RefundDetailsBean> refundDetails;
    /**
     * Row picked from the search list. It is assigned inside getDetail's doWork, and cleared by a
     * code lookup or when the list is empty; printOrder and processOrder test it before
     * dataBeanSelf.
     */
    private WxOrderBean.DataBean dataBeans;
    /**
     * Code of the selected order. It is set when the detail request starts, so it stays set even
     * if that request fails; every action button returns early while it is null or empty.
     */
    private String orderCode;
    /**
     * Order found by the pick-up code, or null after a search.
     */
    private WxOrderSelfBean.DataBean dataBeanSelf;
    /**
     * Code typed in the lookup dialog; processOrder verifies this same code again before
     * fulfilling the looked-up order.
     */
    private String verifyCode;

    /**
     * The first call builds the dialog with the context it is given; later calls return that same
     * dialog and ignore their own context.
     */
    public static WxOrderDialog getInstantce(Context context) {
        if (wxOrderDialog == null) {
            synchronized (WxOrderDialog.class) {
                if (wxOrderDialog == null) {
                    wxOrderDialog = new WxOrderDialog(context);
                }
            }
        }
        return wxOrderDialog;
    }

    public WxOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Must be called before the first show: init reads resources from this activity, and every
     * loading or tip dialog is built on it.
     */
    public void setActivity(Activity activity){
        this.activity=activity;
    }

    /**
     * Uses the R.style.Transparent theme for the window.
     */
    public WxOrderDialog(Context context) {
        this(context, R.style.Transparent);
    }

    /**
     * Android runs onCreate the first time the dialog is shown, so with the shared instance the
     * view binding and init happen only once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx_order);
        // Binding has to come before init, which uses the bound spinners right away.
        ButterKnife.bind(this);

        init();
    }

    /**
     * Fills the five filter spinners from string arrays and preselects index 0 in each; for the
     * four spinners read through the mapping helpers, index 0 becomes an empty string.
     */
    private void init() {
        spinnerDistributionType.setAdapter(new WxSpinnerArrayAdapter(getContext(),activity.getResources().getStringArray(R.array.distribution_type)));
        spinnerDistributionType.setSelection(0, true);
        spinnerOrderStatus.setAdapter(new WxSpinnerArrayAdapter(getContext(),activity.getResources().getStringArray(R.array.order_status)));
        spinnerOrderStatus.setSelection(0, true);
        spinnerOrderType.setAdapter(new WxSpinnerArrayAdapter(getContext(),activity.getResources().getStringArray(R.array.order_type)));
        spinnerOrderType.setSelection(0, true);
        spinnerPaymentStatus.setAdapter(new WxSpinnerArrayAdapter(getContext(),activity.getResources().getStringArray(R.array.payment_status)));
        spinnerPaymentStatus.setSelection(0, true);
        etDate.setAdapter(new WxSpinnerArrayAdapter(getContext(),activity.getResources().getStringArray(R.array.date_status)));
        etDate.setSelection(0, true);

        // A list row click passes its adapter position, which getDetail uses to pick the row from
        // dataBean.
        wxOrderListAdapter.setOnClick(new WxOrderListAdapter.onClick() {
            @Override
            public void onClick(int position) {
                getDetail(position);
            }
        });
        // The self list has only one order, so its click carries no position and reloads
        // dataBeanSelf's lines.
        selfListAdapter.setSelfOnClick(new WxOrderListAdapter.selfOnClick() {
            @Override
            public void onClick() {
                getSelfDetail();
            }
        });
    }

    /**
     * Loads the lines of the code-lookup order and spreads its discount over them in the same way
     * getDetail does for a list row, reading the totals from dataBeanSelf.
     */
    private void getSelfDetail() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载...");
        loadingDialog.show();
        // With no looked-up order, the right pane is reset to an empty list with a zero count and
        // amount, and no request is made.
        if (dataBeanSelf==null){
            loadingDialog.dismiss();
            wxOrderDetailAdapter.setDetailsBeanList(new ArrayList<>());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recycleRight.setLayoutManager(linearLayoutManager);
            recycleRight.setAdapter(wxOrderDetailAdapter);
            tvTotal.setText("共0件");
            tvPay.setText("合计金额:￥0");
            return;
        }
        // On failure, including a parse error, the exception message goes to onFailOrCancel as a
        // toast, and the detail lists stay empty.
        detailsBeanList = null;
        refundDetails = null;
        new CtrlTask<>(new CtrlTask.ICtrlWork<WxOrderDetailBean>() {
            public CtrlResult<WxOrderDetailBean> doWork() {
                try {
                    // orderCode is set before the request runs, so it remains set even when the
                    // request or the parse fails.
                    orderCode=dataBeanSelf.getOrderCode();
                    // getDetailOrderType turns the order's type code into the category string that
                    // the detail query takes.
                    String data = PosApi.searchWxOrderDetailByCode(dataBeanSelf.getOrderCode(),getDetailOrderType(dataBeanSelf.getOrderType()));
                    LogUtil.D("data：" + data);
                    Gson gson = new Gson();
                    WxOrderDetailBean wxOrderDetailBean = gson.fromJson(data, WxOrderDetailBean.class);
                    return CtrlResult.createSuccessResult(wxOrderDetailBean);
                } catch (Exception e) {
                    LogUtil.E("error:" + e.getMessage());
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<WxOrderDetailBean>() {
            @Override
            public void onSuccess(CtrlResult<WxOrderDetailBean> result) {
                loadingDialog.dismiss();
                // When the server reports failure, only a toast is shown, and detailsBeanList
                // stays empty.
                if (result.getData().isIsSuccess()) {
                    detailsBeanList = result.getData().getData().getOrderDetails();
                    refundDetails = result.getData().getData().getRefundDetails();
                    // haveFavor is the whole discount to spread over the lines: goods total 100
                    // with an order total of 90 gives 10.
                    double haveFavor = MathUtils.refinedCaculationSubt(dataBeanSelf.getGoodsTotal(), dataBeanSelf.getTotal());//商品总金额和订单实际支付差额
                    // An empty line list skips the allocation, and the pane then shows a count of
                    // zero.
                    if (!detailsBeanList.isEmpty()) {
                        int currentInt = 0;
                        double havePercent = 0;
                        double percent;
                        double favor;//商品参与营销最终优惠占比的金额
                        double haveFavorTemp = 0;
                            // size is used only to spot the last line, which absorbs any leftover
                            // discount.
                            int size = detailsBeanList.size();
                            // Trace with goods total 100, order total 90 (haveFavor 10) and line
                            // totals 30, 30, 40: the percents are 0.3, 0.3, 0.4, the favors 3, 3,
                            // 4, the running total ends at exactly 10, and the receives are 27,
                            // 27, 36.
                            for (int i = 0; i < detailsBeanList.size(); i++) {
                                WxOrderDetailBean.DataBean.OrderDetailsBean orderDetailsBean = detailsBeanList.get(i);
                                //根据goodsCode获取本地商品
                                Goods goodsByTrueGoodsCode = new GoodsDB(ApplicationUtil.getApp()).selectDetailsByTrueGoodsCode(orderDetailsBean.getGoodsCode());
                                // A line with no local goods and no package under its code only
                                // raises a toast; it is still priced and shown.
                                if (goodsByTrueGoodsCode == null){
                                    List<com.obberia.db.entity.Package> packages = CashierFunc.newInstance().selectPackageByBarCode(orderDetailsBean.getGoodsCode());
                                    if (packages==null||packages.isEmpty()){
                                        AppHandler.showUIToast("外部商品："+orderDetailsBean.getGoodsName()+",无线下商品对应");
                                    }
                                }
                                //优惠占此单的比例
                                percent = caculatePercent(havePercent, orderDetailsBean.getTotal(), dataBeanSelf.getGoodsTotal());
                                // havePercent is the share already given out, which
                                // caculatePercent uses to keep the sum of shares from passing 1.
                                havePercent = MathUtils.refinedCaculationAdd(havePercent, percent);
                                //优惠金额
                                favor = MathUtils.numberFormat(percent * haveFavor, 2);
                                // If this line's favor would push the running total past
                                // haveFavor, it gets only what is left: running 9.5, favor 1.0 and
                                // haveFavor 10 cut the favor to 0.5.
                                double temp1 = MathUtils.refinedCaculationAdd(haveFavorTemp, favor);
                                if (temp1 > haveFavor) {
                                    favor = MathUtils.refinedCaculationSubt(haveFavor, haveFavorTemp);
                                }
                                haveFavorTemp = MathUtils.refinedCaculationAdd(haveFavorTemp, favor);
                                // On the last line, a running total still at zero sets favor to
                                // the whole haveFavor before the shortfall check below runs.
                                if (haveFavorTemp == 0) {
                                    if (currentInt == size - 1) {
                                        LogUtil.D("最后一个商品了，haveFavor=0");
                                        favor = haveFavor;
                                    }
                                }
                                // When the rounded shares fall short, the last line takes the
                                // difference: running 9.99 against haveFavor 10 adds 0.01 to the
                                // last favor.
                                if (haveFavorTemp < haveFavor) {
                                    if (currentInt == size - 1) {
                                        double tempYh = MathUtils.refinedCaculationSubt(haveFavor, haveFavorTemp);
                                        favor = MathUtils.refinedCaculationAdd(favor, tempYh);
                                    }
                                }
                                // receive is the line total less its share of the discount, for
                                // example 40 less 4 gives 36.
                                double signalRealTotal = MathUtils.refinedCaculationSubt(orderDetailsBean.getTotal(), favor);
                                orderDetailsBean.setReceive(signalRealTotal);
                                orderDetailsBean.setFavor(favor);
                                currentInt++;
                            }
                    }
                    // The count is the number of detail lines, not the sum of their quantities.
                    tvTotal.setText(String.format("共%s件", detailsBeanList.size()));
                    // The amount shown is the order total after discount, not the goods total.
                    tvPay.setText(String.format("合计金额:￥%s", dataBeanSelf.getTotal()));
                    wxOrderDetailAdapter.setDetailsBeanList(detailsBeanList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    recycleRight.setLayoutManager(linearLayoutManager);
                    recycleRight.setAdapter(wxOrderDetailAdapter);
                }else {
                    AppHandler.showUIToast("订单详情查询失败");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxOrderDetailBean> result) {
                AppHandler.showUIToast(result.getRespMsg());
                loadingDialog.dismiss();
            }
        }).exec();
    }

    /**
     * Loads the lines of the list row at position, makes it the selected order and spreads the
     * order discount over its lines before showing them on the right.
     */
    private void getDetail(int position) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载...");
        loadingDialog.show();
        // With no results there is nothing to select: the pane is reset and dataBeans is cleared
        // so the actions cannot use a row from an earlier list.
        if (dataBean==null||dataBean.isEmpty()) {
            loadingDialog.dismiss();
            wxOrderDetailAdapter.setDetailsBeanList(new ArrayList<>());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recycleRight.setLayoutManager(linearLayoutManager);
            recycleRight.setAdapter(wxOrderDetailAdapter);
            tvTotal.setText("共0件");
            tvPay.setText("合计金额:￥0");
            dataBeans=null;
            return;
        }
        // Cleared for the same reason as in getSelfDetail: a print or process started mid-fetch
        // builds no record.
        detailsBeanList = null;
        refundDetails = null;
        new CtrlTask<>(new CtrlTask.ICtrlWork<WxOrderDetailBean>() {
            public CtrlResult<WxOrderDetailBean> doWork() {
                try {
                    // A position outside the list throws here and ends in onFailOrCancel, leaving
                    // dataBeans and orderCode as they were from the previous row.
                    dataBeans = dataBean.get(position);
                    orderCode=dataBeans.getOrderCode();
                    String data = PosApi.searchWxOrderDetailByCode(dataBeans.getOrderCode(),getDetailOrderType(dataBeans.getOrderType()));
                    LogUtil.D("data：" + data);
                    Gson gson = new Gson();
                    WxOrderDetailBean wxOrderDetailBean = gson.fromJson(data, WxOrderDetailBean.class);
                    return CtrlResult.createSuccessResult(wxOrderDetailBean);
                } catch (Exception e) {
                    LogUtil.E("error:" + e.getMessage());
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }
        }, new CtrlTask.ICtrlResp<WxOrderDetailBean>() {
            @Override
            public void onSuccess(CtrlResult<WxOrderDetailBean> result) {
                loadingDialog.dismiss();
                // A reply that parses but reports failure leaves detailsBeanList null, so no
                // record can be built for this order.
                if (result.getData().isIsSuccess()) {
                    detailsBeanList = result.getData().getData().getOrderDetails();
                    refundDetails = result.getData().getData().getRefundDetails();
                    // The discount to spread is the row's goods total less its order total.
                    double haveFavor = MathUtils.refinedCaculationSubt(dataBeans.getGoodsTotal(), dataBeans.getTotal());//商品总金额和订单实际支付差额
                    if (!detailsBeanList.isEmpty()) {
                        int currentInt = 0;
                        double havePercent = 0;
                        double percent;
                        double favor;//商品参与营销最终优惠占比的金额
                        double haveFavorTemp = 0;
                        int size = detailsBeanList.size();
                        // Same allocation as getSelfDetail: each line's share is its total divided
                        // by the goods total, capped so the shares never add past 1 and the favors
                        // never add past haveFavor, with the last line taking any rounding
                        // shortfall.
                        for (int i = 0; i < detailsBeanList.size(); i++) {
                            WxOrderDetailBean.DataBean.OrderDetailsBean orderDetailsBean = detailsBeanList.get(i);
                            //根据goodsCode获取本地商品
                            Goods goodsByTrueGoodsCode = new GoodsDB(ApplicationUtil.getApp()).selectDetailsByTrueGoodsCode(orderDetailsBean.getGoodsCode());
                            if (goodsByTrueGoodsCode == null){
                                List<com.obberia.db.entity.Package> packages = CashierFunc.newInstance().selectPackageByBarCode(orderDetailsBean.getGoodsCode());
                                if (packages==null||packages.isEmpty()){
                                    AppHandler.showUIToast("外部商品："+orderDetailsBean.getGoodsName()+",无线下商品对应");
                                }
                            }
                            //优惠占此单的比例
                            percent = caculatePercent(havePercent, orderDetailsBean.getTotal(), dataBeans.getGoodsTotal());
                            // Accumulating the shares lets caculatePercent hand the last line only
                            // what remains of 1.
                            havePercent = MathUtils.refinedCaculationAdd(havePercent, percent);
                            //优惠金额
                            favor = MathUtils.numberFormat(percent * haveFavor, 2);
                            // Capped so that the sum of favors given so far never exceeds
                            // haveFavor.
                            double temp1 = MathUtils.refinedCaculationAdd(haveFavorTemp, favor);
                            if (temp1 > haveFavor) {
                                favor = MathUtils.refinedCaculationSubt(haveFavor, haveFavorTemp);
                            }
                            haveFavorTemp = MathUtils.refinedCaculationAdd(haveFavorTemp, favor);
                            if (haveFavorTemp == 0) {
                                if (currentInt == size - 1) {
                                    LogUtil.D("最后一个商品了，haveFavor=0");
                                    favor = haveFavor;
                                }
                            }
                            // Only the last line is topped up, so rounding leftovers end up on one
                            // line instead of being spread.
                            if (haveFavorTemp < haveFavor) {
                                if (currentInt == size - 1) {
                                    double tempYh = MathUtils.refinedCaculationSubt(haveFavor, haveFavorTemp);
                                    favor = MathUtils.refinedCaculationAdd(favor, tempYh);
                                }
                            }
                            // Stored on the bean itself, so the adapter and
                            // generateCurrentCashCpos both read these values later.
                            double signalRealTotal = MathUtils.refinedCaculationSubt(orderDetailsBean.getTotal(), favor);
                            orderDetailsBean.setReceive(signalRealTotal);
                            orderDetailsBean.setFavor(favor);
                            currentInt++;
                        }
                    }
                    // Count of lines and the row's order total, matching the empty case above.
                    tvTotal.setText(String.format("共%s件", detailsBeanList.size()));
                    tvPay.setText(String.format("合计金额:￥%s", dataBeans.getTotal()));
                    wxOrderDetailAdapter.setDetailsBeanList(detailsBeanList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    recycleRight.setLayoutManager(linearLayoutManager);
                    recycleRight.setAdapter(wxOrderDetailAdapter);
                }else {
                    AppHandler.showUIToast("订单详情查询失败");
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxOrderDetailBean> result) {
                AppHandler.showUIToast(result.getRespMsg());
                loadingDialog.dismiss();
            }
        }).exec();
    }

    /**
     * Returns a line's share of the goods total, rounded through numberFormat and capped so the
     * running share stays at or below 1. Example: havePercent 0.9 and a raw share of 0.2 would add
     * up to 1.1, so 0.1 is returned.
     */
    private static double caculatePercent(double havePercent, double refinedCaculationAdd, double haveTotal) {
        double percent = MathUtils.numberFormat(refinedCaculationAdd / haveTotal,2);
        LogUtil.D("percent:" + percent + " havePercent:" + havePercent);
        // The cap applies only once the running share would go past 1; below that the rounded
        // share is returned as is.
        if (MathUtils.refinedCaculationAdd(havePercent, percent) > 1) {
            percent = MathUtils.refinedCaculationSubt(1.0, havePercent);
        }
        return percent;
    }

    /**
     * Keeps the status filter consistent with the order type: with type position 8, which
     * getOrderType maps to credit, status position 1 (status 0) is switched to position 2 (status
     * 1).
     */
    void orderStatusSelected(int position) {
        int orderTypePos = spinnerOrderType.getSelectedItemPosition();
        if (orderTypePos == 8) {
            if (position == 1) {
                spinnerOrderStatus.setSelection(2);
            }
        }

    }

    /**
     * Single click handler for the date fields, the search, cancel and action buttons, and the up
     * and down arrows, dispatched on the view id.
     */
    @OnClick({
            R.id.et_start_date,
            R.id.et_end_date,
            R.id.btn_search,
            R.id.btn_cancel,
            R.id.btn_left_refund_order,
            R.id.btn_left_sure_order,
            R.id.btn_right_sure_order,
            R.id.btn_self_code,
            R.id.img_up,
            R.id.img_down
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.et_start_date:
                // The picker starts from the date already shown in the field and writes the chosen
                // date back into it.
                DatePickerDialogUtil datePickerDialogs = new DatePickerDialogUtil(activity, etStartDate.getText().toString());
                datePickerDialogs.datePickerDialog(etStartDate);
                break;
            case R.id.et_end_date:
                DatePickerDialogUtil datePickerDialog1 = new DatePickerDialogUtil(activity, etEndDate.getText().toString());
                datePickerDialog1.datePickerDialog(etEndDate);
                break;
            case R.id.btn_search:
                // Repeated taps on search within the ButtonUtils interval are ignored.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_search)){
                    return;
                }
                int typePosition = spinnerOrderType.getSelectedItemPosition();
                // Position 6 has no mapping in getOrderType, so a search with that type is refused
                // here.
                if (typePosition==6){
                    AppHandler.showUIToast("请选择订单类型");
                    return;
                }
                final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在查询订单...");
                loadingDialog.show();
                new CtrlTask<>(new CtrlTask.ICtrlWork<WxOrderBean>() {
                    @Override
                    public CtrlResult<WxOrderBean> doWork() {
                        // Empty strings mean no date range; they remain empty when either date
                        // fails to parse.
                        String startTime="";
                        String endTime="";
                        try {
                            // SimpleDateFormat uses the device's default time zone, so each date
                            // becomes local midnight, and dividing by 1000 turns milliseconds into
                            // seconds.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                            // If the start date fails to parse, the end date is never parsed and
                            // both bounds stay empty; if only the end date fails, the start bound
                            // is still sent.
                            startTime = Long.toString(format.parse(etStartDate.getText().toString()).getTime()/1000);
                            endTime = Long.toString(format.parse(etEndDate.getText().toString()).getTime()/1000);
                        } catch (ParseException e) {
                            LogUtil.D("时间转换失败："+e.getMessage());
                        }
                        try {
                            String orderNo = etSearch.getText().toString();
                            // The date spinner's raw index is sent, with no mapping helper.
                            int type  = etDate.getSelectedItemPosition();
                            String branchCode="";
                            // Unchecked sends an empty branch code.
                            if (checkboxOnlyBranch.isChecked()){
                                branchCode=AppBaseData.getInstance().getBranchCode();
                            }
                            // The four mapping helpers turn spinner positions into filter strings,
                            // with an empty string for an unset filter.
                            String data = PosApi.searchWxOrderList(1, Integer.MAX_VALUE, orderNo, type, branchCode,
                                    getOrderType(spinnerOrderType.getSelectedItemPosition()),
                                    getOrderStatus(spinnerOrderStatus.getSelectedItemPosition()),
                                    getShipper(spinnerDistributionType.getSelectedItemPosition()),
                                    getPaymentStatus(spinnerPaymentStatus.getSelectedItemPosition()), startTime,
                                    endTime, etAdress.getText().toString());
                            LogUtil.D("微信订单列表数据："+data);
                            Gson gson = new Gson();
                            WxOrderBean wxOrderBean = gson.fromJson(data, WxOrderBean.class);
                            return CtrlResult.createSuccessResult(wxOrderBean);
                        } catch (Exception e) {
                            LogUtil.E("getWxOrderList error:" + e.getMessage());
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }
                }, new CtrlTask.ICtrlResp<WxOrderBean>() {
                    @Override
                    public void onSuccess(CtrlResult<WxOrderBean> result) {
                        // A failure reply shows the server message but still runs the code below,
                        // which replaces the list with whatever data came back.
                        if (!result.getData().isIsSuccess()){
                            AppHandler.showUIToast(result.getData().getMessage());
                        }
                        try {
                            loadingDialog.dismiss();
                            // Clears the code-lookup state and the old order code, so only a row
                            // from this new list can become the target of an action.
                            dataBeanSelf=null;
                            verifyCode=null;
                            orderCode=null;
                            // The data may be null or empty here; getDetail handles both by
                            // clearing the right pane.
                            dataBean = result.getData().getData();
                            wxOrderListAdapter.setData(dataBean);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            recycleLeft.setLayoutManager(linearLayoutManager);
                            recycleLeft.setAdapter(wxOrderListAdapter);
                            // Selects the first row at once so its lines show without an extra
                            // tap.
                            getDetail(0);
                        }catch (Exception e){
                            LogUtil.E("异常："+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<WxOrderBean> result) {
                        loadingDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }).exec();

                break;
            // Only hides the dialog; the shared instance keeps its results and selection for the
            // next show.
            case R.id.btn_cancel:
                dismiss();

                break;
            // Each action below checks orderCode itself and returns with a toast when no order is
            // selected.
            case R.id.btn_left_refund_order:
                refund();

                break;
            case R.id.btn_left_sure_order:
                printOrder();
                break;
            case R.id.btn_right_sure_order:
                processOrder();

                break;
            case R.id.btn_self_code:
                // Looks up a single order by its pick-up code and shows it in place of the search
                // list.
                CustomDialog customDialog = new CustomDialog(activity);
                customDialog.show();
                customDialog.setXText();
                customDialog.setTitle("请输入自提码");
                customDialog.setOkOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is read when OK is pressed and kept for the later verification
                        // step.
                        String code = customDialog.getHsjContent();
                        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在校验自提码...");
                        loadingDialog.show();
                        new CtrlTask<>(new CtrlTask.ICtrlWork<WxOrderSelfBean>() {
                            @Override
                            public CtrlResult<WxOrderSelfBean> doWork() {
                                try {
                                    String data = PosApi.searchWxOrderByVerification(code);
                                    LogUtil.D("微信订单列表数据："+data);
                                    Gson gson = new Gson();
                                    WxOrderSelfBean wxOrderBean = gson.fromJson(data, WxOrderSelfBean.class);
                                    return CtrlResult.createSuccessResult(wxOrderBean);
                                } catch (Exception e) {
                                    LogUtil.E("getWxOrderList error:" + e.getMessage());
                                    return CtrlResult.createErrorResult(e.getMessage());
                                }
                            }
                        }, new CtrlTask.ICtrlResp<WxOrderSelfBean>() {
                            @Override
                            public void onSuccess(CtrlResult<WxOrderSelfBean> result) {
                                try {
                                    loadingDialog.dismiss();
                                    customDialog.dismiss();
                                    // Clears the list state so printOrder, processOrder and refund
                                    // take their dataBeanSelf branch; orderCode is reset until
                                    // getSelfDetail sets it again.
                                    orderCode=null;
                                    dataBean=null;
                                    dataBeans=null;
                                    // Kept so processOrder can verify the same code before
                                    // fulfilling this order.
                                    verifyCode = code;
                                    dataBeanSelf = result.getData().getData();
                                    // A null order still replaces the list, and getSelfDetail then
                                    // clears the right pane.
                                    if (dataBeanSelf==null){
                                        AppHandler.showUIToast("未查到数据");
                                    }
                                    selfListAdapter.setDataBean(dataBeanSelf);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                    recycleLeft.setLayoutManager(linearLayoutManager);
                                    recycleLeft.setAdapter(selfListAdapter);
                                    getSelfDetail();
                                }catch (Exception e){
                                    LogUtil.E("异常："+e.getMessage());
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<WxOrderSelfBean> result) {
                                loadingDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        }).exec();

                    }
                });

                break;
            // Moves the selection up one row, stopping at the first row; with no results the tap
            // does nothing.
            case R.id.img_up:
                if (wxOrderListAdapter!=null&&dataBean!=null&&!dataBean.isEmpty()){
                    int positionUp = wxOrderListAdapter.getPosition();
                    if (positionUp>0){
                        positionUp--;
                        getDetail(positionUp);
                        wxOrderListAdapter.setPosition(positionUp);
                    }
                }else {
                    return;
                }

                break;
            // Moves the selection down one row and stops at the last: with 5 rows and position 4,
            // the next position 5 is not below 5, so nothing changes.
            case R.id.img_down:
                if (wxOrderListAdapter!=null&&dataBean!=null&&!dataBean.isEmpty()){
                    int positionUp = wxOrderListAdapter.getPosition();
                    positionUp++;
                    if (positionUp<dataBean.size()){
                        getDetail(positionUp);
                        wxOrderListAdapter.setPosition(positionUp);
                    }
                }else {
                    return;
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Prints the selected order as an advance-print record without saving it, using the lines and
     * favors from the last detail fetch.
     */
    private void printOrder() {
        if (BaseUtil.isNull(orderCode)) {
            AppHandler.showUIToast("请选择账单");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "打印订单中...");
        loadingDialog.show();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // The list row is tried before the code-lookup order; a search or a lookup clears
                // the other one, so only one is expected to be set.
                if (dataBeans!=null){
                    try {
                        // Flags are isAdvance true, isRefund false, isPrint true, so
                        // generateCurrentCashCpos sends the record to the printer instead of
                        // saving it.
                        generateCurrentCashCpos(true,false,true,dataBeans,detailsBeanList);
                        return CtrlResult.createSuccessResult();
                    } catch (Exception e) {
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                }else if (dataBeanSelf!=null){
                    try {
                        generateCurrentCashCpos(true,false,true,dataBeanSelf,detailsBeanList);
                        return CtrlResult.createSuccessResult();
                    } catch (Exception e) {
                        return CtrlResult.createErrorResult(e.getMessage());
                    }
                }else {
                    // Neither a row nor a looked-up order is selected, so the task ends through
                    // onFailOrCancel with this message.
                    return CtrlResult.createErrorResult("订单类型未知");
                }

            }
        }, new CtrlTask.ICtrlResp<Void>() {
            // Success only closes the loading dialog; when the lines are null or empty nothing is
            // printed, yet this callback still runs.
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadingDialog.dismiss();

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                loadingDialog.dismiss();
                AppHandler.showUIToast(result.getRespMsg());
            }
        }).exec();


    }

    /**
     * After confirmation, fulfils the selected order by the path its shipping type needs, marks it
     * handled on the server and saves a local sales record, then refreshes the search.
     */
    private void processOrder() {
        if (BaseUtil.isNull(orderCode)) {
            AppHandler.showUIToast("请选择账单");
            return;
        }
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.setContent("即将处理所选订单,是否继续?");
        tipDialog.setTitle("确认信息");
        tipDialog.set2BtnStyle();
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip dialog is closed before the checks, so a refused order needs a new tap
                // on the button.
                tipDialog.dismiss();
                if (dataBeans!=null){
                    // A pay status of 0 is refused, as its toast says, because the order is not
                    // paid yet.
                    if (dataBeans.getPayStatus()==0){
                        AppHandler.showUIToast("此订单未付款,需用户先完成支付");
                        return;
                    }
                    // Status -1 and 3, the values getOrderStatus sends for positions 5 and 4, are
                    // refused as not actionable.
                    if (dataBeans.getOrderStatus()==-1||dataBeans.getOrderStatus()==3){
                        AppHandler.showUIToast("订单未处于可操作状态");
                        return;
                    }
                    // Dispatches on the same shipping types getShipper filters by; any other type
                    // does nothing after the confirmation.
                    if ("selffetch".equals(dataBeans.getShippingType())) {
                        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理订单...");
                        loadingDialog.show();
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
                            @Override
                            public CtrlResult<Pair<Boolean, String>> doWork() {
                                try {
                                    // For self fetch, the order is confirmed first; only if the
                                    // reply's isSuccess is true is it marked handled and the local
                                    // record saved.
                                    String verify = PosApi.hsjOrderConfirmFetch(orderCode,getDetailOrderType(dataBeans.getOrderType()));
                                    LogUtil.D("校验结果：" + verify);
                                    JSONObject jsonObject = new JSONObject(verify);
                                    // getBoolean and getString throw JSONException when a key is
                                    // missing, which sends the task to onFailOrCancel.
                                    boolean isVerifySuccess = jsonObject.getBoolean("isSuccess");
                                    String msg = jsonObject.getString("message");
                                    if (isVerifySuccess) {
                                        String success = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeans.getOrderType()),"1");
                                        LogUtil.D("状态处理结果：" + success);
                                        // The status-change reply is only logged; the record is
                                        // saved once the confirm call succeeds, whatever that
                                        // reply says.
                                        generateCurrentCashCpos(false,false,false,dataBeans,detailsBeanList);
                                    }
                                    return CtrlResult.createSuccessResult(new Pair<>(isVerifySuccess, msg));
                                } catch (Exception e) {
                                    LogUtil.E("自提处理失败：" + e.getMessage());
                                    return CtrlResult.createErrorResult(e.getMessage());
                                }
                            }
                        }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                            @Override
                            public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                                loadingDialog.dismiss();
                                // A successful run re-runs the search, which clears the selection
                                // and reloads the list.
                                if (result.getData().first) {
                                    AppHandler.showUIToast("订单处理成功");
                                    btnSearch.performClick();
                                } else {
                                    AppHandler.showUIToast("订单处理失败：" + result.getData().second);
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                                loadingDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        }).exec();
                    }else if ("express".equals(dataBeans.getShippingType())){
                        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理订单...");
                        loadingDialog.show();
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
                            @Override
                            public CtrlResult<Pair<Boolean, String>> doWork() {
                                try {
                                    String verify = PosApi.hsjOrderExpress(orderCode,getDetailOrderType(dataBeans.getOrderType()));
                                    LogUtil.D("校验结果：" + verify);
                                    JSONObject jsonObject = new JSONObject(verify);
                                    boolean isVerifySuccess = jsonObject.getBoolean("isSuccess");
                                    String msg = jsonObject.getString("message");
                                    if (isVerifySuccess) {
                                        String success = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeans.getOrderType()),"1");
                                        LogUtil.D("状态处理结果：" + success);
                                        generateCurrentCashCpos(false,false,false,dataBeans,detailsBeanList);
                                    }
                                    return CtrlResult.createSuccessResult(new Pair<>(isVerifySuccess, msg));
                                } catch (Exception e) {
                                    LogUtil.E("同城配送失败：" + e.getMessage());
                                    return CtrlResult.createErrorResult(e.getMessage());
                                }
                            }
                        }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                            @Override
                            public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                                loadingDialog.dismiss();
                                if (result.getData().first) {
                                    AppHandler.showUIToast("订单处理成功");
                                    btnSearch.performClick();
                                } else {
                                    AppHandler.showUIToast("订单处理失败：" + result.getData().second);
                                }
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                                loadingDialog.dismiss();
                                AppHandler.showUIToast(result.getRespMsg());
                            }
                        }).exec();
                    }else if ("verify".equals(dataBeans.getShippingType())){
                        CustomDialog customDialog = new CustomDialog(activity);
                        customDialog.show();
                        customDialog.setXText();
                        customDialog.setTitle("请输入自提码");
                        customDialog.setOkOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                customDialog.dismiss();
                                // The text is read after the dialog is dismissed; the dialog
                                // object still holds what was typed.
                                String code = customDialog.getHsjContent();
                                final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理订单...");
                                loadingDialog.show();
                                new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
                                    @Override
                                    public CtrlResult<Pair<Boolean, String>> doWork() {
                                        try {
                                            String verify = PosApi.hsjOrderVerify(code);
                                            LogUtil.D("校验结果：" + verify);
                                            JSONObject jsonObject = new JSONObject(verify);
                                            boolean isVerifySuccess = jsonObject.getBoolean("isSuccess");
                                            String msg = jsonObject.getString("message");
                                            if (isVerifySuccess) {
                                                // The order is marked handled and saved only after
                                                // the typed code checks out.
                                                String success = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeans.getOrderType()),"1");
                                                LogUtil.D("状态处理结果：" + success);
                                                generateCurrentCashCpos(false,false,false,dataBeans,detailsBeanList);
                                            }
                                            return CtrlResult.createSuccessResult(new Pair<>(isVerifySuccess, msg));
                                        } catch (Exception e) {
                                            LogUtil.E("校验自提码失败：" + e.getMessage());
                                            return CtrlResult.createErrorResult(e.getMessage());
                                        }
                                    }
                                }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                                        loadingDialog.dismiss();
                                        if (result.getData().first) {
                                            AppHandler.showUIToast("订单处理成功");
                                            btnSearch.performClick();
                                        } else {
                                            AppHandler.showUIToast("订单处理失败：" + result.getData().second);
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                                        loadingDialog.dismiss();
                                        AppHandler.showUIToast(result.getRespMsg());
                                    }
                                }).exec();

                            }
                        });
                    }else if ("logistic".equals(dataBeans.getShippingType())){
                        ExpressDialog expressDialog=new ExpressDialog(activity);
                        expressDialog.show();
                        expressDialog.setXText();
                        expressDialog.setOkOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String number = expressDialog.getNumber();
                                // The carrier value comes from the dialog's spinner selection.
                                String express = expressDialog.getExpress(expressDialog.getSpinnerExpress());

                                // A tracking number is required unless the carrier value is kong;
                                // with a missing number the dialog stays open.
                                if (BaseUtil.isNull(number)&&!"kong".equals(express)){
                                    AppHandler.showUIToast("请录入快递单号");
                                    return;
                                }
                                LogUtil.D("选中："+express);
                                expressDialog.dismiss();
                                final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理订单...");
                                loadingDialog.show();
                                new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
                                    @Override
                                    public CtrlResult<Pair<Boolean, String>> doWork() {
                                        try {
                                            // Sends the order code, the carrier, the tracking
                                            // number and the order category in one call.
                                            String verify = PosApi.hsjOrderSend(orderCode,express,number,getDetailOrderType(dataBeans.getOrderType()));
                                            LogUtil.D("校验结果：" + verify);
                                            JSONObject jsonObject = new JSONObject(verify);
                                            boolean isVerifySuccess = jsonObject.getBoolean("isSuccess");
                                            String msg = jsonObject.getString("message");
                                            if (isVerifySuccess) {
                                                String success = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeans.getOrderType()),"1");
                                                LogUtil.D("快递处理结果：" + success);
                                                generateCurrentCashCpos(false,false,false,dataBeans,detailsBeanList);
                                            }
                                            return CtrlResult.createSuccessResult(new Pair<>(isVerifySuccess, msg));
                                        } catch (Exception e) {
                                            LogUtil.E("快递处理失败：" + e.getMessage());
                                            return CtrlResult.createErrorResult(e.getMessage());
                                        }
                                    }
                                }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                                    @Override
                                    public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                                        loadingDialog.dismiss();
                                        if (result.getData().first) {
                                            AppHandler.showUIToast("订单处理成功");
                                            btnSearch.performClick();
                                        } else {
                                            AppHandler.showUIToast("订单处理失败：" + result.getData().second);
                                        }
                                    }

                                    @Override
                                    public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                                        loadingDialog.dismiss();
                                        AppHandler.showUIToast(result.getRespMsg());
                                    }
                                }).exec();
                            }
                        });
                    }
                }else if (dataBeanSelf!=null){
                    if (dataBeanSelf.getPayStatus()==0){
                        AppHandler.showUIToast("此订单未付款,需用户先完成支付");
                        return;
                    }
                    if (dataBeanSelf.getOrderStatus()==-1||dataBeanSelf.getOrderStatus()==3){
                        AppHandler.showUIToast("订单未处于可操作状态");
                        return;
                    }
                    if (checkboxOnlyBranch.isChecked()){
                        // The branch code is cast to String; when it is empty or differs from this
                        // device's branch, the order is refused.
                        String branchCode = (String) dataBeanSelf.getBranchCode();
                        if (BaseUtil.isNull(branchCode)){
                            AppHandler.showUIToast("非本门店订单");
                            return;
                        }else {
                            if (!AppBaseData.getInstance().getBranchCode().equals(branchCode)){
                                AppHandler.showUIToast("非本门店订单");
                                return;
                            }
                        }
                    }
                    final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理订单...");
                    loadingDialog.show();
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {
                        @Override
                        public CtrlResult<Pair<Boolean, String>> doWork() {
                            try {
                                //校验自提码
                                String verify = PosApi.hsjOrderVerify(verifyCode);
                                LogUtil.D("校验结果：" + verify);
                                JSONObject jsonObject = new JSONObject(verify);
                                boolean isVerifySuccess = jsonObject.getBoolean("isSuccess");
                                String msg = jsonObject.getString("message");
                                if (isVerifySuccess) {
                                    String success = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeanSelf.getOrderType()),"1");
                                    LogUtil.D("状态处理结果：" + success);
                                    // The record comes from dataBeanSelf with the lines loaded by
                                    // getSelfDetail.
                                    generateCurrentCashCpos(false,false,false,dataBeanSelf,detailsBeanList);
                                }
                                return CtrlResult.createSuccessResult(new Pair<>(isVerifySuccess, msg));
                            } catch (Exception e) {
                                LogUtil.E("校验自提码失败：" + e.getMessage());
                                return CtrlResult.createErrorResult(e.getMessage());
                            }
                        }
                    }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                        @Override
                        public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                            loadingDialog.dismiss();
                            if (result.getData().first) {
                                AppHandler.showUIToast("订单处理成功");
                                btnSearch.performClick();
                            } else {
                                AppHandler.showUIToast("订单处理失败：" + result.getData().second);
                            }
                        }

                        @Override
                        public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                            loadingDialog.dismiss();
                            AppHandler.showUIToast(result.getRespMsg());
                        }
                    }).exec();

                }else {
                    AppHandler.showUIToast("订单类型未知");
                }

            }
        });
    }

    /**
     * After confirmation, asks the server to refund the selected order; on success it marks the
     * order handled and saves a refund record.
     */
    private void refund() {
        if (BaseUtil.isNull(orderCode)) {
            AppHandler.showUIToast("请选择账单");
            return;
        }
        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.show();
        tipDialog.setTitle("确认信息");
        tipDialog.set2BtnStyle();
        // The prompt names the order code, so the cashier can check which order is about to be
        // refunded.
        tipDialog.setContent(String.format("此操作将为订单%s执行退款操作,是否继续?", orderCode));
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike processOrder, the tip dialog stays open until the refund task finishes,
                // and both callbacks close it.
                final LoadingDialog loadingDialog = new LoadingDialog(activity, "退款处理中...");
                loadingDialog.show();
                new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<Boolean, String>>() {

                    @Override
                    public CtrlResult<Pair<Boolean, String>> doWork() {
                        try {
                            String s = PosApi.hsjOrderRefund(orderCode);
                            LogUtil.D("退款结果:" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("isSuccess");
                            String message = jsonObject.getString("message");
                            if (success) {
                                // The record source is chosen by whether a search list exists, not
                                // by dataBeans; after a code lookup dataBean is null, so
                                // dataBeanSelf is used.
                                if (dataBean!=null){
                                    String todo = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeans.getOrderType()),"1");
                                    LogUtil.D("状态处理结果：" + todo);
                                    // isRefund true makes the record switch into refund mode
                                    // through refundModeReset(1) before it is saved.
                                    generateCurrentCashCpos(false,true,false,dataBeans,detailsBeanList);
                                }else {
                                    String todo = PosApi.hsjOrderChangeTodo(orderCode,getDetailOrderType(dataBeanSelf.getOrderType()),"1");
                                    LogUtil.D("状态处理结果：" + todo);
                                    generateCurrentCashCpos(false,true,false,dataBeanSelf,detailsBeanList);
                                }

                            }
                            // A false isSuccess builds no record; its message is still returned
                            // for the toast.
                            return CtrlResult.createSuccessResult(new Pair<>(success, message));
                        } catch (Exception e) {
                            LogUtil.E("退款异常:" + e.getMessage());
                            return CtrlResult.createErrorResult(e.getMessage());
                        }
                    }
                }, new CtrlTask.ICtrlResp<Pair<Boolean, String>>() {
                    @Override
                    public void onSuccess(CtrlResult<Pair<Boolean, String>> result) {
                        // Both outcomes of a finished request show the server message and re-run
                        // the search.
                        tipDialog.dismiss();
                        loadingDialog.dismiss();
                        AppHandler.showUIToast(result.getData().second);
                        btnSearch.performClick();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Pair<Boolean, String>> result) {
                        tipDialog.dismiss();
                        loadingDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                }).exec();
            }
        });
    }

    /**
     * Maps an order type code to the category the detail and status endpoints take: DH, SH, ME,
     * KJ, MS and JS map to common, PT to pintuan, EE to credit. Any other code, or null, gives an
     * empty string.
     */
    private String getDetailOrderType(String orderType) {
        String s ="";
        if ("DH".equals(orderType)||"SH".equals(orderType)||"ME".equals(orderType)||"KJ".equals(orderType)||"MS".equals(orderType)||"JS".equals(orderType)){
            s="common";
        }else if ("PT".equals(orderType)){
            s = "pintuan";
        }else if ("EE".equals(orderType)){
            s="credit";
        }
        return s;
    }

    /**
     * Builds one HaveChooseCashingMessage from an order and its allocated lines, then prints it
     * when isPrint is true or saves it through GeneralController otherwise. Pass either a
     * WxOrderBean.DataBean or a WxOrderSelfBean.DataBean as o.
     */
    private static void generateCurrentCashCpos(boolean isAdvance,boolean isRefund,boolean isPrint,Object o,List<WxOrderDetailBean.DataBean.OrderDetailsBean> detailsBeanList) {
        // With no lines there is nothing to record, so it returns without a toast or error, and
        // the caller still reports success.
        if (detailsBeanList==null||detailsBeanList.isEmpty()){
            return;
        }
        WxOrderBean.DataBean dataBean=null;
        WxOrderSelfBean.DataBean dataBeanSelf=null;
        // The order object is told apart by its class; null or any other type stops here with a
        // toast.
        if (o instanceof WxOrderBean.DataBean){
            dataBean = (WxOrderBean.DataBean) o;
        }else if (o instanceof WxOrderSelfBean.DataBean){
            dataBeanSelf = (WxOrderSelfBean.DataBean) o;
        }
        if (dataBean == null&&dataBeanSelf==null) {
            AppHandler.showUIToast("类转换异常");
            return;
        }
        //造HaveChooseCashingMessage
        HaveChooseCashingMessage haveChooseCashingMessage = new HaveChooseCashingMessage();
        // Each call creates a new bill code, so every print or save is a separate bill.
        String tradeBillCode = BaseUtil.genarateTradeBillCode();

        // Refund mode is set before any items are added.
        if (isRefund) {
            haveChooseCashingMessage.refundModeReset(1);
        }
        //记录预打印标志
        if (isAdvance) {
            // Marks the message as an advance print, which printOrder requests.
            haveChooseCashingMessage.setAdvancePrint(true);
        }
        haveChooseCashingMessage.setBillCode(tradeBillCode);

        //计算优惠总金额
        double totalYh = 0.0;
        // totalYh adds up the favors set by the allocation; the order discount recorded below is
        // this sum.
        for (WxOrderDetailBean.DataBean.OrderDetailsBean bean : detailsBeanList) {
            totalYh = MathUtils.refinedCaculationAdd(totalYh, bean.getFavor());
            HaveChooseItem haveChooseItem = new HaveChooseItem();
            // Quantity and unit price come straight from the order line.
            haveChooseItem.setAmount(bean.getQuantity());
            haveChooseItem.setRealPrice(bean.getPrice());
            haveChooseItem.setFavorAmt(bean.getFavor());
            // Both original amounts hold the line total before discount; the discount is carried
            // separately in favorAmt.
            haveChooseItem.setOrgTotalAmt(bean.getTotal());
            haveChooseItem.setOrgPayAmt(bean.getTotal());
            // Local goods are looked up by goods code, falling back first to a package with that
            // code and then to a placeholder.
            Goods goodsByTrueGoodsCode = new GoodsDB(ApplicationUtil.getApp()).selectDetailsByTrueGoodsCode(bean.getGoodsCode());
            if (goodsByTrueGoodsCode == null){
                List<com.obberia.db.entity.Package> packages = CashierFunc.newInstance().selectPackageByBarCode(bean.getGoodsCode());
                if (packages!=null&&!packages.isEmpty()){
                    int size = packages.size();
                    LogUtil.I("数量："+size);
                    // With several packages under one code, only the first is used.
                    goodsByTrueGoodsCode = BaseUtil.package2Goods(packages.get(0));
                }else {
                    // The placeholder holds only price, name and code from the order line, so the
                    // record can still be built.
                    goodsByTrueGoodsCode = new Goods();
                    goodsByTrueGoodsCode.setSale_price(bean.getPrice());
                    goodsByTrueGoodsCode.setGoods_name(bean.getGoodsName());
                    goodsByTrueGoodsCode.setGoods_code(bean.getGoodsCode());
                    AppHandler.showUIToast("本地未找到商品:"+bean.getGoodsName());
                    LogUtil.E("本地未找到商品:"+bean.getGoodsName());
                }

            }
            // The goods id comes from whichever goods object was found or made.
            haveChooseItem.setgood_id(goodsByTrueGoodsCode.getId());
            haveChooseItem.setGoods(goodsByTrueGoodsCode);
            haveChooseCashingMessage.getHaveChooseItems().add(haveChooseItem);
        }
        // The discount recorded on the message is the sum of the line favors.
        haveChooseCashingMessage.setDiscountPrice(totalYh);
        String paymemtCode = "07";
        // Payment code 07 is looked up in the local payment table.
        Payment payment = CashierFunc.newInstance().getPaymentByCode(paymemtCode);
        // A missing payment only raises a toast; the record is still built with code 07, a fixed
        // name and id 0.
        if (payment == null) {
            AppHandler.showUIToast("【在线支付】未找到");
        }
        // The real price, the total price and the amount received are all set to the order's total
        // after discount.
        haveChooseCashingMessage.setRealPrice(dataBean==null?dataBeanSelf.getTotal():dataBean.getTotal());
        haveChooseCashingMessage.setTotalPrice(dataBean==null?dataBeanSelf.getTotal():dataBean.getTotal());
        haveChooseCashingMessage.setHaveReceiveAmount(dataBean==null?dataBeanSelf.getTotal():dataBean.getTotal());
        SalesAndPayment salesAndPayment = new SalesAndPayment();
        salesAndPayment.setPayment_code(payment == null ? paymemtCode : payment.getPayment_code());
        salesAndPayment.setPayment_name(payment == null ? "在线支付" : payment.getPayment_name());
        // The payment is written as a single completed entry with no long-cash portion.
        salesAndPayment.setIs_long_amount(0);
        salesAndPayment.setLongCash(0);
        salesAndPayment.setTransStatus(1);
        salesAndPayment.setAmount(dataBean==null?dataBeanSelf.getTotal():dataBean.getTotal());
        salesAndPayment.setPos_payment_id(payment == null ? 0 : payment.getId());
        // Gson turns the one-entry map into a JSON object stored as the payment's extra info.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("posOrderNo", "微商城");
        salesAndPayment.setExtraInfo(new Gson().toJson(hashMap));
        salesAndPayment.setUuId(null);
        haveChooseCashingMessage.getSapList().add(salesAndPayment);
        // The customer's memo on the order becomes the record's main mark.
        haveChooseCashingMessage.setMainMark(dataBean==null?dataBeanSelf.getCustomMemo():dataBean.getCustomMemo());
        // Print and save exclude each other: a printed message is not saved here, and a saved one
        // is not printed.
        if (isPrint) {
            PrinterUtil.printAfterCash(haveChooseCashingMessage, true , null);
        }else {
            GeneralController.saveCpos(haveChooseCashingMessage);
        }

    }

    /**
     * Maps the status spinner position to the status value sent in the search: 1 to 0, 2 to 1, 3
     * to 2, 4 to 3, 5 to -1. Position 0 or any other gives an empty string.
     */
    private String getOrderStatus(int position) {
        String s ="";
        switch (position){
            case 1:
                s="0";
                break;
            case 2:
                s = "1";
                break;
            case 3:
                s = "2";
                break;
            case 4:
                s="3";
                break;
            case 5:
                s="-1";
                break;
                default:
                    break;
        }
        return s;
    }

    /**
     * Maps the type spinner position to the type filter: positions 1 to 5 give type codes, 7 and 8
     * give the pintuan and credit categories, while 0 and 6 give an empty string.
     */
    private String getOrderType(int position) {
        String s ="";
        switch (position){
            case 1:
                s="SH";
                break;
            case 2:
                s = "ME";
                break;
            case 3:
                s = "KJ";
                break;
            case 4:
                s="MS";
                break;
            case 5:
                s="JS";
                break;
            case 7:
                s="pintuan";
                break;
            case 8:
                s="credit";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Maps the payment spinner position to a pay status filter: 1 to 0, 2 to 1, anything else to
     * an empty string.
     */
    private String getPaymentStatus(int position) {
        String s ="";
        switch (position){
            case 1:
                s="0";
                break;
            case 2:
                s = "1";
                break;
                default:
                break;
        }
        return s;
    }

    /**
     * Maps the delivery spinner position to the shipping type filter; these are the same
     * shippingType values processOrder branches on, and position 0 gives an empty string.
     */
    private String getShipper(int position) {
        String s ="";
        switch (position){
            case 1:
                s="selffetch";
                break;
            case 2:
                s = "express";
                break;
            case 3:
                s = "logistic";
                break;
            case 4:
                s="verify";
                break;
            default:
                break;
        }
        return s;
    }

}
