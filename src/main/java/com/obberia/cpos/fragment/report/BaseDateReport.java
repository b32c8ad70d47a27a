/*
 * Backs a report fragment that keeps a start/end query range in timeGround and shows it in two
 * text views. setUpData loads today's range. Tapping either view opens a dialog whose shortcut
 * buttons set today, this week or this month directly. Its date field opens a picker that only
 * fills the field; on OK the value is checked against the other end, shown, parsed into timeGround
 * by applyTime, and then the subclass's reLoadDataAfterTimeChange runs. The three flags are read
 * when a dialog or range is built, so they should be set before the user opens a dialog.
 */
package com.obberia.cpos.fragment.report;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obberia.bean.TimeGround;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.dialog.CommonDateTimePickerDialog;
import com.obberia.cpos.dialog.CommonDialog;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.reports.ReportUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期报表的基类
 */
public abstract class BaseDateReport extends BaseFragment {


    /**
     * Read by getPatternSdf on every call and passed to the picker, so it decides the text format
     * and whether applyTime moves an end date to 23:59:59.999.
     */
    private boolean mShowOnlyUntilDay;
    /**
     * Combined with mHideMonth in getLayout to pick one of four dialog layouts; read only when a
     * dialog is built, so a change applies to the next dialog opened.
     */
    private boolean mHideWeek;
    private boolean mHideMonth;

    /**
     * 是否只显示到日
     */
    public void showOnlyUntilDay(boolean showOnlyUntilDay) {
        // Only stored; text already shown keeps its old format until a shortcut or confirm
        // rewrites it.
        this.mShowOnlyUntilDay = showOnlyUntilDay;

    }

    /**
     * 隐藏周的按钮
     */
    public void hideWeek(boolean hideWeek) {
        this.mHideWeek = hideWeek;
    }

    /**
     * 隐藏月的按钮
     */
    public void hideMonth(boolean hideMonth) {
        this.mHideMonth = hideMonth;
    }

    /**
     * 根据是否需要隐藏布局
     */
    private int getLayout() {
        // The case with both flags set must be tested first, or a single-flag branch would catch
        // it; for example hideMonth(true) with hideWeek(false) yields dialog_date_hide_month.
        if (mHideMonth && mHideWeek) {
            return R.layout.dialog_date_hide_week_and_month;
        } else if (mHideMonth) {
            return R.layout.dialog_date_hide_month;
        } else if (mHideWeek) {
            return R.layout.dialog_date_hide_week;
        }
        return R.layout.dialog_date;
    }

    /**
     * 显示的 sdf 格式
     */
    private String getPatternSdf() {
        // Both patterns are fixed width with fields ordered from year down to second, which lets
        // the OK handlers compare times as plain strings.
        return mShowOnlyUntilDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
    }


    /**
     * 整场时间段
     */
    public TimeGround timeGround;
    @BindView(R.id.textView_report_startTime)
    public TextView textViewStartTime;
    @BindView(R.id.textView_report_endTime)
    public TextView textViewEndTime;

    /**
     * 读取今日的开始和结束时间
     */
    @Override
    protected void setUpData() {
        // timeGround is null until this runs. today(), week(), month() and the OK buttons all
        // write into it.
        timeGround = ReportUtil.getTodatGround();
        // The views show timeGround's strings, and the timestamps stay in timeGround for the
        // subclass's queries.
        textViewStartTime.setText(timeGround.getStartTime());
        textViewEndTime.setText(timeGround.getEndTime());
    }


    @OnClick({R.id.textView_report_startTime, R.id.textView_report_endTime})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_report_startTime:
                this.showStartDialog();
                break;
            case R.id.textView_report_endTime:
                this.showEndDialog();
                break;
        }
    }

    /**
     * 显示结束日期
     */
    public void showEndDialog() {
        // A new dialog is built on every call, so the listeners below capture this dialog and its
        // own field.
        final CommonDialog dialog = new CommonDialog(this.getContext(), getLayout(), R.style.Transparent);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_date_cancel);
        final Button btnOk = (Button) dialog.findViewById(R.id.btn_date_ok);
        dialog.setOkView(btnOk); //设置确定按钮
        final Button btnToday = (Button) dialog.findViewById(R.id.btn_today);
        final Button btnWeek = (Button) dialog.findViewById(R.id.btn_week);
        final Button btnMonth = (Button) dialog.findViewById(R.id.btn_month);
        final EditText editTextDate = (EditText) dialog.findViewById(R.id.editText_date);
        // getEndTime is an overridable hook; the base returns the shown text unchanged, so the
        // field starts with the current end time.
        editTextDate.setText(this.getEndTime(textViewEndTime.getText().toString()));

        // Each shortcut sets both ends and reloads by itself, bypassing the OK check.
        btnToday.setOnClickListener(v -> {
            this.today();
            dialog.dismiss();
        });
        btnWeek.setOnClickListener(v -> {
            this.week();
            dialog.dismiss();
        });
        btnMonth.setOnClickListener(v -> {
            this.month();
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // With focus off, no keyboard opens; the ACTION_DOWN touch opens the picker, and returning
        // false leaves the event to the view.
        editTextDate.setFocusable(false);
        editTextDate.clearFocus();
        editTextDate.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showdatetimedialog(editTextDate, false);
            }
            return false;
        });
        btnOk.setOnClickListener(v -> {
            // The dialog closes before the check, so a rejected value is dropped with no message
            // and nothing changes.
            dialog.dismiss();

            // A plain string comparison: with the fixed-width pattern, a start ending in -10
            // against an end ending in -09 compares greater and returns, while equal strings pass.
            if (textViewStartTime.getText().toString().compareTo(editTextDate.getText().toString()) > 0) {
                return;
            }
            // The view, then timeGround through applyTime, then the reload: this order lets the
            // subclass read the new timestamps.
            textViewEndTime.setText(editTextDate.getText());
            applyTime(editTextDate.getText().toString(), 1);
            // 查询结束时间变换后，重新加载数据
            this.reLoadDataAfterTimeChange();

        });

        dialog.show();
    }

    /**
     * 显示开始日期
     */
    public void showStartDialog() {
        // Same flow as showEndDialog, but for the start: the picker gets flag 0 and the check is
        // reversed.
        final CommonDialog dialog = new CommonDialog(this.getContext(), getLayout(), R.style.Transparent);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_date_cancel);
        final Button btnOk = (Button) dialog.findViewById(R.id.btn_date_ok);
        dialog.setOkView(btnOk);
        final Button btnToday = (Button) dialog.findViewById(R.id.btn_today);
        final Button btnWeek = (Button) dialog.findViewById(R.id.btn_week);
        final Button btnMonth = (Button) dialog.findViewById(R.id.btn_month);
        final EditText editTextDate = (EditText) dialog.findViewById(R.id.editText_date);
        editTextDate.setText(this.getStartTime(textViewStartTime.getText().toString()));

        btnToday.setOnClickListener(v -> {
            this.today();
            dialog.dismiss();
        });
        btnWeek.setOnClickListener(v -> {
            this.week();
            dialog.dismiss();
        });
        btnMonth.setOnClickListener(v -> {
            this.month();
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        editTextDate.setFocusable(false);
        editTextDate.clearFocus();
        editTextDate.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showdatetimedialog(editTextDate, true);
            }
            return false;
        });
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();

            // Rejects a start later than the shown end; a start equal to the end is accepted.
            if (editTextDate.getText().toString().compareTo(textViewEndTime.getText().toString()) > 0) {
                return;
            }
            textViewStartTime.setText(editTextDate.getText());
            applyTime(editTextDate.getText().toString(), 0);
            // 查询开始时间变换后，重新加载数据
            this.reLoadDataAfterTimeChange();

        });

        dialog.show();
    }

    /**
     * 把结束时间设置为当前时间
     */
    @Deprecated
    protected void moveEndAfterRefund() {
        // Moves only the end to the current instant and leaves the start unchanged.
        String pattern = getPatternSdf();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);
        final Date date = new Date();
        final String now = simpleDateFormat.format(date.getTime());
        timeGround.setEndTime(now);
        timeGround.setEndTimeStamp(date.getTime());
        textViewEndTime.setText(now);
        // 查询结束时间变换后，重新加载数据
        this.reLoadDataAfterTimeChange();
    }

    /**
     * 点击按钮"今日"，取当前时间
     */
    protected void today() {

        String pattern = getPatternSdf();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);

        // Calendar.getInstance is the current time in the default time zone; zeroing the smaller
        // fields gives today's midnight, and in day-only mode the pattern drops the time.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        final Date beginOfDay = ca.getTime();
        final String start = simpleDateFormat.format(beginOfDay);
        LogUtil.D("start time:" + start);
        textViewStartTime.setText(start);
        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(beginOfDay.getTime());

        // The same calendar is reused, so the end stays on the same day as the start.
        ca.set(Calendar.HOUR_OF_DAY, 23);//当天的23：59：59:999
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 59);
        ca.set(Calendar.MILLISECOND, 999);
        final Date endDate = ca.getTime();
        final String end = simpleDateFormat.format(endDate);
        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(end);

        // 查询时间范围变换后，重新加载数据
        this.reLoadDataAfterTimeChange();

    }

    /**
     * Overridable hooks for the text placed in the dialog field; the base passes the current text
     * through.
     */
    public String getEndTime(String currentEndTime) {
        return currentEndTime;
    }

    public String getStartTime(String currentStartTime) {
        return currentStartTime;
    }

    /**
     * 查询时间变换后，重新加载数据
     */
    protected abstract void reLoadDataAfterTimeChange();

    /**
     * 本周
     */
    protected void week() {
        // The range runs from Monday 00:00 of the current week to the end of today.
        String pattern = getPatternSdf();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);
        // Only the first of the five dates is used here.
        final Date beginOfWeek = getMondayOfThisWeek()[0];
        final String start = simpleDateFormat.format(beginOfWeek);
        LogUtil.D("start time:" + start);
        textViewStartTime.setText(start);
        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(beginOfWeek.getTime());
        // A new calendar at the current time, so the end is today even when the start is days
        // back.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 23);//当天的23：59：59:999
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 59);
        ca.set(Calendar.MILLISECOND, 999);
        final Date endDate = ca.getTime();
        final String end = simpleDateFormat.format(endDate);
        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(end);

        // 查询时间范围变换后，重新加载数据
        this.reLoadDataAfterTimeChange();

    }

    /**
     * 本月
     */
    protected void month() {
        String pattern = getPatternSdf();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern,
                Locale.CHINA);

        // Setting day 1 with zeroed time gives midnight on the first of the current month; the end
        // is built separately on ca2 as today 23:59:59.999.
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, 0);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        final Date beginOfMonth = ca.getTime();
        final String start = simpleDateFormat.format(beginOfMonth);
        LogUtil.D("start time:" + start);
        textViewStartTime.setText(start);
        timeGround.setStartTime(start);
        timeGround.setStartTimeStamp(beginOfMonth.getTime());
        Calendar ca2 = Calendar.getInstance();
        ca2.set(Calendar.HOUR_OF_DAY, 23);//当天的23：59：59:999
        ca2.set(Calendar.MINUTE, 59);
        ca2.set(Calendar.SECOND, 59);
        ca2.set(Calendar.MILLISECOND, 999);
        final Date endDate = ca2.getTime();
        final String end = simpleDateFormat.format(endDate);
        timeGround.setEndTime(end);
        timeGround.setEndTimeStamp(endDate.getTime());
        textViewEndTime.setText(end);

        // 查询时间范围变换后，重新加载数据
        this.reLoadDataAfterTimeChange();

    }

    /**
     * 获取周一的时间
     *
     * @return Date数组 5个元素：从本周星期一起连续五天的零点
     */
    public java.util.Date[] getMondayOfThisWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK 2 is Calendar.MONDAY. The loop steps back a day at a time: on a Sunday (1)
        // it goes back six days, and on a Monday it does not run.
        while (c.get(Calendar.DAY_OF_WEEK) != 2) {
            c.add(Calendar.DATE, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Holds five consecutive midnights, Monday through Friday, taken by advancing the calendar
        // one day after each read.
        Date weekOne[] = new Date[5];
        for (int i = 0; i < 5; i++) {
            weekOne[i] = c.getTime();
            c.add(Calendar.DATE, 1);
        }
        return weekOne;
    }


    /**
     * 日期对话框
     */
    private void showdatetimedialog(final EditText editText, boolean isstartime) {

        // A new picker is made per touch; it writes only into the given field.
        CommonDateTimePickerDialog dialog = new CommonDateTimePickerDialog(this.getActivity());
        // Flag 0 marks the start time and 1 the end time. The callback only fills the field;
        // timeGround is updated when OK is pressed.
        dialog.setFlag(isstartime ? 0 : 1);
        // The picker gets the same setting that selects the text pattern, so its result matches
        // the pattern applyTime parses with.
        dialog.showOnlyUntilDay(mShowOnlyUntilDay);
        dialog.setCallback((dateTime, flag) -> {
            LogUtil.D("select date time:" + dateTime);
            editText.setText(dateTime);
        });
        dialog.show();
    }

    /**
     * 确认后写入时间段
     */
    private void applyTime(String dateTime, int flag) {
        try {
            // The pattern is read at confirm time. The text must match showOnlyUntilDay, or
            // parse throws and only a log entry results.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getPatternSdf(),
                    Locale.CHINA);
            // The string is stored before parsing, so if parsing fails the text changes but the
            // old timestamp stays.
            if (flag == 0) { //flag=0，表示开始时间
                timeGround.setStartTime(dateTime);
                Date date = simpleDateFormat.parse(dateTime);
                timeGround.setStartTimeStamp(date.getTime());
            } else { //表示结束时间
                timeGround.setEndTime(dateTime);
                Date date = simpleDateFormat.parse(dateTime);
                // A day-only end parses to midnight and is moved to 23:59:59.999 so the whole day
                // is included; with the full pattern the chosen seconds are kept as they are.
                if (mShowOnlyUntilDay) { //只显示到日时，取当天的23：59：59:999
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(date);
                    ca.set(Calendar.HOUR_OF_DAY, 23);
                    ca.set(Calendar.MINUTE, 59);
                    ca.set(Calendar.SECOND, 59);
                    ca.set(Calendar.MILLISECOND, 999);
                    date = ca.getTime();
                }
                timeGround.setEndTimeStamp(date.getTime());
            }

        } catch (ParseException e) {
            // The failure is only logged; the OK handler still calls reLoadDataAfterTimeChange
            // afterwards.
            LogUtil.w("parse exception", e);
        }
    }
}
