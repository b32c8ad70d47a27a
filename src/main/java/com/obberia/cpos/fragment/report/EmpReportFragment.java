/*
 * Builds a per-shift payment report from the user logs fetched for the chosen start and end time.
 * Each shift's sales are grouped by payment type, and the column totals build up in fields. In
 * loadData, the work step fills a list and those sums, and the result step gives the list to a new
 * adapter and writes the sums into the summary views. The header views sort that same list in
 * place, switching between ascending and descending on each click. Typing a user code or name and
 * then tapping the right third of the input narrows the rows. Print sends the selected shift to
 * the printer, and upload pushes every unuploaded log and then reloads.
 */
package com.obberia.cpos.fragment.report;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.EmpReportBean;
import com.obberia.bean.PaymentConditions;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.view.CustomSortView;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.UserLog;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.reports.ReportUtil;
import com.obberia.service.tradeflow.UploadUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PrinterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * timeGround, inherited from BaseDateReport, supplies the start and end timestamps that each load
 * reads at the moment it runs, so a load always reflects the range selected at that time.
 */
public class EmpReportFragment extends BaseDateReport {

    /**
     * Shows one row per shift through EmpStatisticAdapter; the adapter is replaced on every load
     * rather than updated.
     */
    @BindView(R.id.recyclerView_cash_money)
    RecyclerView recyclerView;

    /**
     * Its trimmed text is the filter: an exact user code or user name, or empty for all shifts in
     * the range.
     */
    @BindView(R.id.textView_cash_money_message)
    EditText empEditText;

    @BindView(R.id.textView_cash_money_cash)
    CustomSortView customSortViewMoney;
    @BindView(R.id.textView_cash_money_wx)
    CustomSortView customSortViewWX;
    @BindView(R.id.textView_cash_money_zfb)
    CustomSortView customSortViewZFB;
    @BindView(R.id.textView_cash_money_wallet)
    CustomSortView customSortViewWallet;
    @BindView(R.id.textView_cash_money_ticket)
    CustomSortView customSortViewTicket;
    @BindView(R.id.textView_cash_money_ticket_card)
    CustomSortView customSortViewCard;

    /**
     * Headers that sort by login timestamp, exit time and user code.
     */
    @BindView(R.id.textView_cash_money_start)
    CustomSortView customSortViewStart;
    @BindView(R.id.textView_cash_money_end)
    CustomSortView customSortViewEnd;
    @BindView(R.id.textView_cash_money_number)
    CustomSortView customSortViewNumber;

    /**
     * Summary views for the column totals; they are written only in loadData's result callbacks.
     */
    @BindView(R.id.textView_cash_money_cash_statistic)
    CustomSortView customSortViewMoneySum;
    @BindView(R.id.textView_cash_money_wx_statistic)
    CustomSortView customSortViewWXSum;
    @BindView(R.id.textView_cash_money_zfb_statistic)
    CustomSortView customSortViewZFBSum;
    @BindView(R.id.textView_cash_money_wallet_statistic)
    CustomSortView customSortViewWalletSum;
    @BindView(R.id.textView_cash_money_ticket_statistic)
    CustomSortView customSortViewTicketSum;
    @BindView(R.id.textView_cash_money_ticket_card_statistic)
    CustomSortView customSortViewCardSum;

    /**
     * Created only inside loadData's callbacks, so print and the sort handlers work on whichever
     * adapter the latest load installed.
     */
    private EmpStatisticAdapter empStatisticAdapter;
    /**
     * The rows currently shown. Sort handlers reorder this list in place and push it back to the
     * adapter. It becomes null after a failed load, which every sort handler checks before doing
     * anything.
     */
    private List<EmpReportBean> list;

    /**
     * End timestamp captured once in onStart; later ranges are compared against it to decide
     * whether open shifts are listed.
     */
    private long firstEndTime;

    /**
     * One sort-direction flag per column. Each starts false, so the first click on a column sorts
     * ascending. Flags are independent of each other and are not reset by a reload, so the next
     * click continues from the last direction used for that column.
     */
    private boolean isEndTime;
    private boolean isMoney;
    private boolean isNumber;
    private boolean isStartTime;
    private boolean isZFB;
    private boolean isWX;
    private boolean isWallet;
    private boolean isTicket;
    private boolean isMoneyCard;

    /**
     * Running totals, written during loadData's work step and read in its success step; they are
     * zeroed only when the fetch returns at least one log.
     */
    private double sumMoney = 0;
    private double sumWX = 0;
    private double sumZFB = 0;
    private double sumWallet = 0;
    private double sumTicket = 0;
    private double sumCard = 0;

    @Override
    protected int setLayoutResourceID() {
        // Layout inflated by the base class for this fragment.
        return R.layout.fragment_cash_money;
    }

    @Override
    protected void setUpView() {

        // The HSJ flavor hides the WX, ZFB and ticket columns and their totals; their values are
        // still computed and stored in each row's map.
        if(FlavorUtil.isHSJ()){
            customSortViewWX.setVisibility(View.GONE);
            customSortViewZFB.setVisibility(View.GONE);
            customSortViewTicket.setVisibility(View.GONE);

            customSortViewWXSum.setVisibility(View.GONE);
            customSortViewZFBSum.setVisibility(View.GONE);
            customSortViewTicketSum.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Rows are stacked vertically; change animations are switched off on the next line.
        recyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A touch on the right third of the input field starts the search
        empEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                int width = v.getWidth();
                // Logs the touch point against the field width to help check the tap zone.
                LogUtil.D("x:"+x+",width:"+width);

                // width/3 is integer division: for a width of 300 the threshold is 100*2 = 200, so
                // x = 250 triggers a search; for a width of 100 the threshold is 33*2 = 66.
                if(x>(width/3)*2){
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        search();
                    }
                    // Every event in the right-hand zone is consumed, so the EditText does not
                    // handle it there. Returning false elsewhere leaves normal editing untouched.
                    return true;
                }else {
                    return false;
                }
            }
        });

        // performClick runs the view's own click listener, which ButterKnife bound to the matching
        // @OnClick sort handler, so a custom click on any header ends in that column's sort.
        customSortViewStart.setCustomOnClickListener(view -> {
            customSortViewStart.performClick();
        });
        customSortViewEnd.setCustomOnClickListener(view -> {
            customSortViewEnd.performClick();
        });
        customSortViewNumber.setCustomOnClickListener(view -> {
            customSortViewNumber.performClick();
        });
        customSortViewMoney.setCustomOnClickListener(view -> {
            customSortViewMoney.performClick();
        });
        customSortViewWX.setCustomOnClickListener(view -> {
            customSortViewWX.performClick();
        });
        customSortViewZFB.setCustomOnClickListener(view -> {
            customSortViewZFB.performClick();
        });
        customSortViewWallet.setCustomOnClickListener(view -> {
            customSortViewWallet.performClick();
        });
        customSortViewTicket.setCustomOnClickListener(view -> {
            customSortViewTicket.performClick();
        });
        customSortViewCard.setCustomOnClickListener(view -> {
            customSortViewCard.performClick();
        });
    }

    /**
     * Reloads with whatever is in the input now, using the same path as a range change.
     */
    private void search() {
        LogUtil.D("search");
        reLoadDataAfterTimeChange();
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        // Trimming lets " 1001 " match a user code of "1001"; the comparison itself stays exact
        // and case-sensitive.
        loadData(empEditText.getText().toString().trim());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must be captured before the first load, because the open-shift rule in loadData compares
        // the current end against it.
        firstEndTime = timeGround.getEndTimeStamp();
        // The first load ignores any text in the input and lists every shift.
        loadData("");

    }

    /**
     * Fetches the logs for the current range, turns each accepted shift into an EmpReportBean
     * holding the log and its payment map, and adds the amounts into the sum fields. The result
     * step then installs the rows and totals. If there is no filter, every shift is accepted;
     * otherwise only exact code or name matches are.
     */
    private void loadData(String empInfo){

        LogUtil.D("start : "+timeGround.getStartTimeStamp());
        LogUtil.D("end : "+timeGround.getEndTimeStamp());

        new CtrlTask<>(new CtrlTask.ICtrlWork<List<EmpReportBean>>() {
            @Override
            public CtrlResult<List<EmpReportBean>> doWork() {

                CashierFunc cashierFunc = CashierFunc.newInstance();
                // Both bounds are read again here, so a range changed after loadData was called
                // still affects this query.
                List<UserLog> userLogs = cashierFunc.getUserLogByTime(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp());
                if (!userLogs.isEmpty()) {

                    // Totals restart at zero for each non-empty fetch, so repeated loads do not
                    // add onto the previous figures.
                    sumMoney = 0.0;
                    sumWX = 0.0;
                    sumZFB = 0.0;
                    sumWallet = 0.0;
                    sumTicket = 0.0;
                    sumCard = 0.0;

                    List<EmpReportBean> data = new ArrayList<>();
                    for (UserLog userLog : userLogs) {
                        // The login timestamp and exit time bound the sales counted for this
                        // shift; an exit time of 0 marks a shift that is still open.
                        long entryTime = userLog.getTime_stamp();
                        long exitTime = userLog.getExit_time();
                        // Shifts still open are skipped when the selected end lies before the initial end time
                        if(exitTime == 0 && timeGround.getEndTimeStamp()<firstEndTime){
                            LogUtil.D("remove end");
                            continue;
                        }
                        // An open shift is counted up to the selected end. Only the local variable
                        // changes; the log's own exit time stays 0, which matters for the end-time
                        // sort.
                        if(exitTime==0){
                            exitTime = timeGround.getEndTimeStamp();
                        }

                        // With no filter, every remaining shift gets a row and adds to the totals.
                        if(empInfo.isEmpty()) {
                            EmpReportBean empReportBean = new EmpReportBean();
                            empReportBean.setUserLog(userLog);

                            // The map is keyed by payment-type codes from PosPayment; a type with
                            // no sales in the window has no key, so each total is touched only
                            // when its key is present.
                            Map<String, PaymentConditions> map = ReportUtil.statisticPaymentSale(entryTime, exitTime, FlavorUtil.isHSJ());
                            if (map.containsKey(PosPayment.getPayCsh())) {
                                sumMoney = MathUtils.hsjRefinedCaculationAdd(sumMoney, map.get(PosPayment.getPayCsh()).getPaymentMoney());
                            }
                            // Both the Hzf and Wx amounts go into sumWX, so a shift with both keys
                            // adds both to the single WX total.
                            if (map.containsKey(PosPayment.getPayHzf())) {
                                sumWX = MathUtils.hsjRefinedCaculationAdd(sumWX, map.get(PosPayment.getPayHzf()).getPaymentMoney());
                            }
                            if (map.containsKey(PosPayment.getPayWx())) {
                                sumWX = MathUtils.hsjRefinedCaculationAdd(sumWX, map.get(PosPayment.getPayWx()).getPaymentMoney());
                            }
                            if (map.containsKey(PosPayment.getPayZfb())) {
                                sumZFB = MathUtils.hsjRefinedCaculationAdd(sumZFB, map.get(PosPayment.getPayZfb()).getPaymentMoney());
                            }
                            if (map.containsKey(PosPayment.getPayHyqb())) {
                                sumWallet = MathUtils.hsjRefinedCaculationAdd(sumWallet, map.get(PosPayment.getPayHyqb()).getPaymentMoney());
                            }
                            if (map.containsKey(PosPayment.getPayYhq())) {
                                sumTicket = MathUtils.hsjRefinedCaculationAdd(sumTicket, map.get(PosPayment.getPayYhq()).getPaymentMoney());
                            }
                            if (map.containsKey(PosPayment.getPayCrd())) {
                                sumCard = MathUtils.hsjRefinedCaculationAdd(sumCard, map.get(PosPayment.getPayCrd()).getPaymentMoney());
                            }

                            // The map is kept on the bean because the payment-column sorts read
                            // their amounts from it.
                            empReportBean.setMap(map);
                            data.add(empReportBean);
                        }else {
                            String name = userLog.getUserName();
                            // Matches the user code or the user name exactly. A shift that matches
                            // neither gets no row and adds nothing, so with a filter the totals
                            // cover only the matching shifts.
                            if(userLog.getUser_code().equals(empInfo)||name.equals(empInfo)){
                                EmpReportBean empReportBean = new EmpReportBean();
                                empReportBean.setUserLog(userLog);

                                Map<String, PaymentConditions> map = ReportUtil.statisticPaymentSale(entryTime, exitTime, FlavorUtil.isHSJ());
                                if (map.containsKey(PosPayment.getPayCsh())) {
                                    sumMoney = MathUtils.hsjRefinedCaculationAdd(sumMoney, map.get(PosPayment.getPayCsh()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayHzf())) {
                                    sumWX = MathUtils.hsjRefinedCaculationAdd(sumWX, map.get(PosPayment.getPayHzf()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayWx())) {
                                    sumWX = MathUtils.hsjRefinedCaculationAdd(sumWX, map.get(PosPayment.getPayWx()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayZfb())) {
                                    sumZFB = MathUtils.hsjRefinedCaculationAdd(sumZFB, map.get(PosPayment.getPayZfb()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayHyqb())) {
                                    sumWallet = MathUtils.hsjRefinedCaculationAdd(sumWallet, map.get(PosPayment.getPayHyqb()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayYhq())) {
                                    sumTicket = MathUtils.hsjRefinedCaculationAdd(sumTicket, map.get(PosPayment.getPayYhq()).getPaymentMoney());
                                }
                                if (map.containsKey(PosPayment.getPayCrd())) {
                                    sumCard = MathUtils.hsjRefinedCaculationAdd(sumCard, map.get(PosPayment.getPayCrd()).getPaymentMoney());
                                }

                                empReportBean.setMap(map);
                                data.add(empReportBean);
                            }
                        }
                    }

                    LogUtil.D("list.size:" + data.size());
                    // Success carries the rows; the sum fields travel alongside as shared state
                    // rather than inside the result.
                    return CtrlResult.createSuccessResult(data);
                } else {
                    // No logs in the range gives no result object, and the sum fields keep their
                    // earlier values.
                    return null;
                }
            }
        }, new CtrlTask.ICtrlResp<List<EmpReportBean>>() {
            @Override
            public void onSuccess(CtrlResult<List<EmpReportBean>> result) {
                // Shared with the sort handlers, so any later sort reorders exactly these rows.
                list = result.getData();

                // A fresh adapter drops any selection made on the previous rows.
                empStatisticAdapter = new EmpStatisticAdapter(list);
                recyclerView.setAdapter(empStatisticAdapter);

                // String concatenation prints the double as Java does, for example 10.0 becomes
                // "10.0" and 12.5 becomes "12.5".
                customSortViewMoneySum.setText(""+sumMoney);
                customSortViewWXSum.setText(""+sumWX);
                customSortViewZFBSum.setText(""+sumZFB);
                customSortViewWalletSum.setText(""+sumWallet);
                customSortViewTicketSum.setText(""+sumTicket);
                customSortViewCardSum.setText(""+sumCard);

            }

            @Override
            public void onFailOrCancel(CtrlResult<List<EmpReportBean>> result) {

                // Failure shows an empty adapter and zero totals. The list field is cleared.
                list = null;
                empStatisticAdapter = new EmpStatisticAdapter(null);
                recyclerView.setAdapter(empStatisticAdapter);

                customSortViewMoneySum.setText("0");
                customSortViewWXSum.setText("0");
                customSortViewZFBSum.setText("0");
                customSortViewWalletSum.setText("0");
                customSortViewTicketSum.setText("0");
                customSortViewCardSum.setText("0");
            }
        }).exec();
    }

    @OnClick(R.id.btn_cash_money_print)
    public void print(){

        // Printing needs a row chosen in the current adapter; without one a toast asks for a
        // selection and nothing else happens.
        EmpReportBean empReportBean = empStatisticAdapter.getSelectedData();
        if (empReportBean == null) {
            AppHandler.showUIToast(getString(R.string.please_select_one_data));
            return;
        }

        // The dialog appears before the task starts and is dismissed in both callbacks, so it
        // covers the whole print.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.now_print_cashier_shift));
        tipDialog.setNoneBtnStyle();

        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {

                // The log's money JSON is placed in the shared resource manager before
                // printEmpBill is called, so it is already set when printing runs.
                MyResManager.getInstance().payList = empReportBean.getUserLog().getMoneyJson();
                UserLog userLog = empReportBean.getUserLog();
                // The flavor flag is set on the log just before it is printed.
                userLog.setUseRate(FlavorUtil.isHSJ());
                PrinterUtil.printEmpBill(userLog);

                try {
                    // Keeps the dialog visible for at least one more second after the print call
                    // returns. An interrupt only logs the stack trace, and the task still
                    // completes.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // No data is returned; the callbacks only close the dialog.
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // Both outcomes simply dismiss the dialog; no print outcome is reported to the
                // user.
                tipDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                tipDialog.dismiss();
            }
        }).exec();

    }

    @OnClick(R.id.btn_cash_money_upload)
    public void upload(){

        // The dialog stays open through the upload, and its OK button dismisses it once the result
        // is shown.
        TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.show();
        tipDialog.setContent(getString(R.string.now_upload_shift_keep_net));
        tipDialog.setNoneBtnStyle();
        tipDialog.setOnClickOk(view -> {
            tipDialog.dismiss();
        });

        new CtrlTask<>(() -> {
            CashierFunc cashierFunc = CashierFunc.newInstance();
            // Every log not yet uploaded is sent, regardless of the report's current range or
            // filter.
            List<UserLog> userLogList = cashierFunc.getAllUnuploadedUserLog();
            if(userLogList.isEmpty()){
                // An empty backlog returns an error result carrying the all-uploaded message, so
                // the user sees it through the failure callback.
                return CtrlResult.createErrorResult(getString(R.string.all_upload_succeed));
            }

            boolean allSuccess = true;
            // The loop does not stop at the first failure, so every pending log gets one attempt;
            // any single failure makes the whole run report upload_fail.
            for (UserLog userLog:userLogList) {
                boolean isSuccess = UploadUtil.upByUserLog(cashierFunc,userLog);
                if(!isSuccess){
                    allSuccess = false;
                }
            }

            // Success only when every attempt returned true.
            if(allSuccess){
                return CtrlResult.createSuccessResult(getString(R.string.upload_succeed));
            }else {
                return CtrlResult.createErrorResult(getString(R.string.upload_fail));
            }

        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // The outcome message replaces the in-progress text, and the dialog switches to
                // its confirm style.
                tipDialog.setContent(result.getRespMsg());
                tipDialog.setConfirmStyle();

                // Reloads with an empty filter, so all shifts are shown even if the input still
                // holds text.
                loadData("");

            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                tipDialog.setContent(result.getRespMsg());
                tipDialog.setConfirmStyle();

                loadData("");

            }
        }).exec();
    }

    /**
     * Returns false at the first log whose upload flag is false. An empty list returns true.
     */
    private boolean allIsUploaded(List<UserLog> userLogList){
        for (UserLog userLog:userLogList) {
            if(!userLog.isUploadBool()){
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.textView_cash_money_start)
    void startTimeOnclick(){
        // A null list (after a failed load) or an empty one leaves both the order and the
        // direction flag unchanged.
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }
        // Flipping before sorting makes clicks alternate: first ascending, second descending, and
        // so on.
        isStartTime = !isStartTime;

        if (isStartTime) {
            // Ascending by login timestamp. Collections.sort is stable, so shifts with equal
            // timestamps keep their previous relative order.
            Collections.sort(list, (bean, bean1) -> {
                long startTime = bean.getUserLog().getTime_stamp();
                long startTime1 = bean1.getUserLog().getTime_stamp();
                return Long.compare(startTime, startTime1);
            });
        } else {
            // Swapping the operands gives descending order without a separate reversal.
            Collections.sort(list, (bean, bean1) -> {
                long startTime = bean1.getUserLog().getTime_stamp();
                long startTime1 = bean.getUserLog().getTime_stamp();
                return Long.compare(startTime, startTime1);
            });
        }
        // The reordered list is pushed back to the same adapter; no reload takes place.
        empStatisticAdapter.setList(list);
    }
    @OnClick(R.id.textView_cash_money_end)
    void endTimeOnClick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }
        isEndTime = !isEndTime;

        // The stored exit time of an open shift is still 0, so open shifts come first in ascending
        // order and last in descending order.
        if (isEndTime) {
            Collections.sort(list, (bean, bean1) -> {
                long startTime = bean.getUserLog().getExit_time();
                long startTime1 = bean1.getUserLog().getExit_time();
                return Long.compare(startTime, startTime1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                long startTime = bean1.getUserLog().getExit_time();
                long startTime1 = bean.getUserLog().getExit_time();
                return Long.compare(startTime, startTime1);
            });
        }
        empStatisticAdapter.setList(list);
    }
    @OnClick(R.id.textView_cash_money_number)
    void numberOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isNumber = !isNumber;

        // String.compareTo orders user codes character by character, so "10" sorts before "9" and
        // uppercase letters come before lowercase.
        if (isNumber) {
            Collections.sort(list, (bean, bean1) -> {
                String machineCode = bean.getUserLog().getUser_code();
                String machineCode1 = bean1.getUserLog().getUser_code();
                return machineCode.compareTo(machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                String machineCode = bean1.getUserLog().getUser_code();
                String machineCode1 = bean.getUserLog().getUser_code();
                return machineCode.compareTo(machineCode1);
            });
        }
        empStatisticAdapter.setList(list);
    }



    @OnClick(R.id.textView_cash_money_cash)
    void moneyOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isMoney = !isMoney;

        if (isMoney) {
            // A row with no cash key counts as 0, so shifts without cash sales group at the low
            // end.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayCsh())){
                    machineCode = bean.getMap().get(PosPayment.getPayCsh()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayCsh())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayCsh()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            // Same values as the ascending case, but compared in swapped order to give descending.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayCsh())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayCsh()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayCsh())){
                    machineCode = bean1.getMap().get(PosPayment.getPayCsh()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        empStatisticAdapter.setList(list);
    }

    @OnClick(R.id.textView_cash_money_wx)
    void wxOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isWX = !isWX;

        if (isWX) {
            // The order uses only the Wx key; the Hzf amounts that were added into the WX total do
            // not affect where a row lands.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayWx())){
                    machineCode = bean.getMap().get(PosPayment.getPayWx()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayWx())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayWx()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayWx())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayWx()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayWx())){
                    machineCode = bean1.getMap().get(PosPayment.getPayWx()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        empStatisticAdapter.setList(list);
    }

    @OnClick(R.id.textView_cash_money_zfb)
    void zfbOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isZFB = !isZFB;

        if (isZFB) {
            // ZFB amounts are read the same way, with 0 standing in for a missing key.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayZfb())){
                    machineCode = bean.getMap().get(PosPayment.getPayZfb()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayZfb())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayZfb()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayZfb())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayZfb()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayZfb())){
                    machineCode = bean1.getMap().get(PosPayment.getPayZfb()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        empStatisticAdapter.setList(list);
    }

    @OnClick(R.id.textView_cash_money_wallet)
    void walletOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isWallet = !isWallet;

        if (isWallet) {
            // Wallet ordering reads the Hyqb key, which feeds sumWallet during loading.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayHyqb())){
                    machineCode = bean.getMap().get(PosPayment.getPayHyqb()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayHyqb())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayHyqb()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayHyqb())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayHyqb()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayHyqb())){
                    machineCode = bean1.getMap().get(PosPayment.getPayHyqb()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        empStatisticAdapter.setList(list);
    }

    @OnClick(R.id.textView_cash_money_ticket)
    void ticketOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isTicket = !isTicket;

        if (isTicket) {
            // Ticket ordering reads the Yhq key, which feeds sumTicket during loading.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayYhq())){
                    machineCode = bean.getMap().get(PosPayment.getPayYhq()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayYhq())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayYhq()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayYhq())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayYhq()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayYhq())){
                    machineCode = bean1.getMap().get(PosPayment.getPayYhq()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        empStatisticAdapter.setList(list);
    }

    @OnClick(R.id.textView_cash_money_ticket_card)
    void cardOnclick(){
        if(list == null) {
            return;
        }
        if(list.size() == 0){
            return;
        }

        isMoneyCard = !isMoneyCard;

        if (isMoneyCard) {
            // Card ordering reads the Crd key, which feeds sumCard during loading.
            Collections.sort(list, (bean, bean1) -> {
                double machineCode = 0;
                if(bean.getMap().containsKey(PosPayment.getPayCrd())){
                    machineCode = bean.getMap().get(PosPayment.getPayCrd()).getPaymentMoney();
                }
                double machineCode1 = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayCrd())){
                    machineCode1 = bean1.getMap().get(PosPayment.getPayCrd()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        } else {
            Collections.sort(list, (bean, bean1) -> {
                double machineCode1 = 0;
                if(bean.getMap().containsKey(PosPayment.getPayCrd())){
                    machineCode1 = bean.getMap().get(PosPayment.getPayCrd()).getPaymentMoney();
                }
                double machineCode = 0;
                if(bean1.getMap().containsKey(PosPayment.getPayCrd())){
                    machineCode = bean1.getMap().get(PosPayment.getPayCrd()).getPaymentMoney();
                }
                return Double.compare(machineCode, machineCode1);
            });
        }

        // As with the other columns, the sorted list goes back to the current adapter, and the
        // totals are not touched.
        empStatisticAdapter.setList(list);
    }

}
