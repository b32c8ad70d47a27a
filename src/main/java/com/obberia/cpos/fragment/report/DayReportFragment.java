/*
 * Loads the user log entries that fall inside the inherited time range, lists them with a count
 * line, and prints them as a day shift summary on request. onStart records the range's end in
 * firstEndTime and then loads. Each later range change reloads through reLoadDataAfterTimeChange,
 * whose filter compares against that recorded end. The loaded entries stay in list, which both the
 * adapter and print read, so print works only after a load has produced entries.
 */
package com.obberia.cpos.fragment.report;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.DayReportAdapter;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.UserLog;
import com.obberia.handler.AppHandler;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.util.PrinterUtil;

import java.util.List;

public class DayReportFragment extends BaseDateReport {

    /**
     * Holds the last loaded entries. It is set to null when the query for the range comes back
     * empty, and print then refuses.
     */
    private List<UserLog> list;
    private DayReportAdapter dayReportAdapter;
    /**
     * Holds the range end as it stood at onStart, used to tell whether the user has since moved
     * the end earlier.
     */
    private long firstEndTime;

    @BindView(R.id.recyclerView_day_report)
    RecyclerView recyclerViewDay;
    @BindView(R.id.textView_day_report_message)
    TextView numView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_day_report;
    }

    @Override
    protected void setUpView() {
        LinearLayoutManager layoutManagerDay = new LinearLayoutManager(getContext());
        recyclerViewDay.setLayoutManager(layoutManagerDay);
        ((SimpleItemAnimator) recyclerViewDay.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void reLoadDataAfterTimeChange() {
        new CtrlTask<List<UserLog>>(new CtrlTask.ICtrlWork<List<UserLog>>() {
            @Override
            public CtrlResult<List<UserLog>> doWork() {
                List<UserLog> userLogByTime = CashierFunc.newInstance().getUserLogByTime(timeGround.getStartTimeStamp(), timeGround.getEndTimeStamp());
                if (userLogByTime.isEmpty()){
                    list = null;
                    return null;
                }

                // Walks from the last index down, so removing an entry does not shift the ones
                // still to be checked. Entries whose exit_time is 0 are dropped only while the
                // range end is earlier than firstEndTime. For example, with firstEndTime at 18:00,
                // moving the end to 12:00 drops them, and any end of 18:00 or later keeps them.
                for (int i = userLogByTime.size() - 1; i >= 0; i--) {
                    if (userLogByTime.get(i).getExit_time()==0 && timeGround.getEndTimeStamp()<firstEndTime){
                        userLogByTime.remove(i);
                    }
                }
                return CtrlResult.createSuccessResult(userLogByTime);
            }
        },new CtrlTask.ICtrlResp<List<UserLog>>() {
            @Override
            public void onSuccess(CtrlResult<List<UserLog>> result) {
                // Builds a new adapter on every load. The count line shows the number of entries,
                // so three entries give "共有信息3条".
                list = result.getData();
                dayReportAdapter = new DayReportAdapter(list);
                recyclerViewDay.setAdapter(dayReportAdapter);
                numView.setText(String.format("共有信息%d条",list.size()));

            }

            @Override
            public void onFailOrCancel(CtrlResult<List<UserLog>> result) {
                // Shows an empty list with a count of 0. The list field is not changed here.
                dayReportAdapter = new DayReportAdapter(null);
                recyclerViewDay.setAdapter(dayReportAdapter);
                numView.setText(String.format("共有信息%d条",0));
            }
        }).exec();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Captures the end before loading, because the filter in reLoadDataAfterTimeChange
        // compares against it.
        firstEndTime = timeGround.getEndTimeStamp();
        reLoadDataAfterTimeChange();
    }

    @OnClick(R.id.btn_best_report_print)
    public void print(){
        if (list==null || list.size()==0){
            AppHandler.showUIToast("请保证存在班次报表");
            return;
        }
        // Shows a dialog without buttons while printing. Both response callbacks dismiss it,
        // whatever the outcome.
        TipDialog tipDialog = new TipDialog(getContext());
        tipDialog.show();
        tipDialog.setContent("正在打印日班次汇总报表...");
        tipDialog.setNoneBtnStyle();
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                PrinterUtil.printDayReportBill(timeGround.getStartTimeStamp(),timeGround.getEndTimeStamp(), list);
                // Holds the work step for one second after the print call, so the dialog closes no
                // earlier than that.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        },new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                tipDialog.dismiss();
            }
            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                tipDialog.dismiss();
            }
        }).exec();
    }
}
