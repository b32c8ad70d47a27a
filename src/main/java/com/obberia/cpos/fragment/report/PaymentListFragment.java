/*
 * Shows sales per payment method for the time range held in timeGround. On start, and through the
 * base class's time-change hook, a CtrlTask work step loads per-method totals, numbers the rows
 * and builds a grand total. The result step then hands the list to a PaymentStatisAdapter. The
 * loaded list, paymentConditionsList, is shared state: the three column-header handlers sort it in
 * place and swap in a new adapter, and the print button sends it to the printer in its current
 * order. Each header keeps its own direction flag, so every click flips that column between
 * ascending and descending.
 */
package com.obberia.cpos.fragment.report;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.PaymentConditions;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.reports.ReportUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PaymentListFragment extends BaseDateReport {

    @BindView(R.id.textView_payment_list_message)
    TextView numView;
    @BindView(R.id.recyclerView_payment_list)
    RecyclerView recyclerView;

    @BindView(R.id.textView_payment_list_ranking)
    CustomSortView customSortViewRank;
    @BindView(R.id.textView_payment_list_payment)
    CustomSortView customSortViewPayment;
    @BindView(R.id.textView_payment_list_money)
    CustomSortView customSortViewMoney;
    @BindView(R.id.textView_payment_list_money_statistics)
    CustomSortView customSortViewMoneySum;

    /**
     * Direction flags, one per sortable column, all starting false. The first click on a column
     * sets its flag and sorts ascending; the next click sorts descending. The flags are
     * independent, so sorting one column leaves the others' directions as they were.
     */
    private boolean isRank;
    private boolean isPayment;
    private boolean isMoney;

    /**
     * Null before the first load and after onFailOrCancel. The sort handlers return early when it
     * is null or empty.
     */
    private List<PaymentConditions> paymentConditionsList;

    /**
     * Total shown in the sum header. It is written in doWork and read in onSuccess.
     */
    private double sumMoney;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_payment_list;
    }

    @Override
    protected void setUpView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Whatever CustomSortView reports through its custom listener becomes an ordinary click,
        // which reaches the listener the binding installed (rankOnClick and its siblings).
        customSortViewRank.setCustomOnClickListener(view -> customSortViewRank.performClick());
        customSortViewPayment.setCustomOnClickListener(view -> customSortViewPayment.performClick());
        customSortViewMoney.setCustomOnClickListener(view -> customSortViewMoney.performClick());

    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        CtrlTask<List<PaymentConditions>> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<List<PaymentConditions>>() {
            @Override
            public CtrlResult<List<PaymentConditions>> doWork() {
                //按照支付方式
                Map<String, PaymentConditions> stringPaymentConditionsMap = ReportUtil.statisticPaymentSale(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp(), true);
                // When no payment data falls in the range, the work step returns null instead of
                // an empty success list.
                if (stringPaymentConditionsMap.isEmpty()) {
                    return null;
                }

                // Reset here because the field survives between loads; without the reset, a reload
                // would add onto the previous total.
                sumMoney=0;
                List<PaymentConditions> conditionsList = new ArrayList<>();
                // Rows are numbered 1, 2, 3… in the map's iteration order. rankOnClick sorts by
                // these ids, and the adapter shows them in the first column.
                int i = 1;
                for (Map.Entry<String, PaymentConditions> stringPaymentConditionsEntry : stringPaymentConditionsMap.entrySet()) {
                    LogUtil.D("string :" + stringPaymentConditionsEntry.getKey() + " value:" + stringPaymentConditionsEntry.getValue().getPaymentName());
                    PaymentConditions conditions = stringPaymentConditionsEntry.getValue();
                    conditions.setId(i);
                    i++;

                    //去掉倍率总金额统计
                    sumMoney = MathUtils.hsjRefinedCaculationAdd(sumMoney, conditions.getPaymentMoneyWithoutRate());
                    conditionsList.add(conditions);
                }
                //加上倍率
                double hsjRate = AppBaseData.getInstance().getHsjRate();

                // The total is built from the rate-free amounts and only then passed with hsjRate
                // to refinedCaculationMulti. For example, 12.5 and 7.5 give 20.0 before that step.
                // Rows themselves display getPaymentMoney, so the header total is derived
                // separately from the row values.
                sumMoney = MathUtils.refinedCaculationMulti(sumMoney, hsjRate, 2, 4);
                return CtrlResult.createSuccessResult(conditionsList);
            }
        }, new CtrlTask.ICtrlResp<List<PaymentConditions>>(){
            @Override
            public void onSuccess(CtrlResult<List<PaymentConditions>> ctrlResult) {
                // The same list object becomes both the adapter's data and the field the sort
                // handlers reorder.
                List<PaymentConditions> paymentConditions = ctrlResult.getData();
                paymentConditionsList = paymentConditions;
                recyclerView.setAdapter(new PaymentStatisAdapter(paymentConditions));
                // gong_item is a format resource filled in with the row count.
                String count = String.format(getString(R.string.gong_item), paymentConditions.size());
                numView.setText(count);
                // Uses Java's default double-to-string form, so 18 appears as 18.0.
                customSortViewMoneySum.setText(sumMoney + "");
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<PaymentConditions>> ctrlResult) {
                // A null list is accepted because the adapter reports zero items for it.
                recyclerView.setAdapter(new PaymentStatisAdapter(null));
                paymentConditionsList = null;
                String count = String.format(getString(R.string.gong_item), 0);
                numView.setText(count);
                customSortViewMoneySum.setText("0");
            }
        });
        ctrlTask.exec();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the fragment starts, so returning to it shows fresh totals.
        reLoadDataAfterTimeChange();

    }

    @OnClick(R.id.btn_best_report_print)
    public void print() {
        // The dialog is shown before the task starts and dismissed in either callback.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.loading_print_payment_list));
        tipDialog.setNoneBtnStyle();
        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                LogUtil.D("开始");
                // Prints the list in its current on-screen order; it is null if the last load
                // ended in onFailOrCancel.
                PrinterUtil.printPaymentBill(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp(), paymentConditionsList);
                try {
                    // Keeps the work step, and so the dialog, alive one more second after the
                    // print call returns. An interrupt only logs and cuts the pause short.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                LogUtil.D("结束");
                tipDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                tipDialog.dismiss();
                LogUtil.D("结束");
            }
        }).exec();
    }

    @OnClick(R.id.textView_payment_list_ranking)
    void rankOnClick() {
        // Nothing is sorted until a non-empty list has loaded.
        if (paymentConditionsList == null) return;
        if (paymentConditionsList.size() == 0) return;

        // Example: ids in the order 3, 1, 2. The first click sets isRank true and gives 1, 2, 3;
        // the second click gives 3, 2, 1. Subtracting ids works because they are small positive
        // row numbers.
        isRank = !isRank;
        if (isRank) {
            Collections.sort(paymentConditionsList, (old, latest) -> old.getId() - latest.getId());
        } else {
            Collections.sort(paymentConditionsList, (old, latest) -> latest.getId() - old.getId());
        }

        // A fresh adapter rebinds every row and also starts with no row selected.
        recyclerView.setAdapter(new PaymentStatisAdapter(paymentConditionsList));
    }

    @OnClick(R.id.textView_payment_list_payment)
    void paymentOnclick() {

        if (paymentConditionsList == null) return;
        if (paymentConditionsList.size() == 0) return;
        isPayment = !isPayment;
        if (isPayment) {
            // Uses plain String order, so names compare by character code, not by locale.
            Collections.sort(paymentConditionsList, (old, latest) -> old.getPaymentName().compareTo(latest.getPaymentName()));
        } else {
            Collections.sort(paymentConditionsList, (old, latest) -> latest.getPaymentName().compareTo(old.getPaymentName()));
        }
        recyclerView.setAdapter(new PaymentStatisAdapter(paymentConditionsList));
    }

    @OnClick(R.id.textView_payment_list_money)
    void moneyOnclick() {
        if (paymentConditionsList == null) return;
        if (paymentConditionsList.size() == 0) return;
        isMoney = !isMoney;
        if (isMoney) {
            // Sorts by the per-row amount shown in the list, not by the rate-free amount used for
            // the total.
            Collections.sort(paymentConditionsList, (old, latest) -> Double.compare(old.getPaymentMoney(), latest.getPaymentMoney()));
        } else {
            Collections.sort(paymentConditionsList, (old, latest) -> Double.compare(latest.getPaymentMoney(), old.getPaymentMoney()));
        }

        recyclerView.setAdapter(new PaymentStatisAdapter(paymentConditionsList));
    }
}
