/*
 * Shows a date picker and a time picker in a titleless dialog and reports the chosen values to two
 * caller-set listeners. The fields start from today through java.util.Date, whose getYear counts
 * years since 1900 and whose getMonth is 0-based. Any picker change sets isChanged and is
 * forwarded at once. OK or Enter reports the picker date with the clock's hour and minute only
 * when nothing changed, then dismisses. Both listeners must be set beforehand, since every report
 * calls them without a null check.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obberia.cpos.R;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TableDialog extends Dialog implements View.OnClickListener {

    private Button btnOk;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    /**
     * Years since 1900 as Date.getYear gives them, e.g. 124 for 2024. month is 0-based, and s
     * holds the day of month as text.
     */
    private int year;
    private int month;
    private String s;
    //记录DatePicker改变监听
    private boolean isChanged = false;


    private Object object;
    private TableDateChangerListener tableDateChangerListener;
    private TableTimeChangerListener tableTimeChangerListener;

    // 当前监听器监听到的月份中的天
    private int currentDayOfMonth;
    // 当前监听器监听到的月份
    private int currntMonthOfYear;
    // 当前监听器监听到的小时
    private int currentHourOfDay;
    // 当前监听器监听到的分钟
    private int currentMinute;

    public TableDialog(Context context, Object object) {
        super (context);
        this.object = object;
        Date today = new Date ();
        year = today.getYear ();
        month = today.getMonth ();
        // %td gives a two-digit day, e.g. "07", which Integer.valueOf later turns into 7.
        s = String.format ("%td", new Date ());
        if ("".equals (s)) {
            s = "15";
        }
    }

    /**
     * 创建对话框及初始化
     *
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.table_dialog);
        init ();
    }

    /**
     * Needs onCreate to have run, since setTime uses the pickers found in init. Date normalizes
     * its arguments, so a day past the month's end rolls into the next month and s is rewritten
     * from the rolled date.
     */
    public void setDateTime(int year, int month, String s) {
        Date date = new Date (year, month, StringUtils.string2Int (s));
        this.year = date.getYear ();
        this.month = date.getMonth ();
        this.s = date.getDate () + "";
        setTime ();

    }

    private void setTime() {
        // setDateTime's caller passes the full year and a 1-based month, which Date keeps as is.
        mDatePicker.init (year, month - 1, Integer.valueOf (s), new DatePicker.OnDateChangedListener () {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //获取DatePicker改变后的数据，直接通过接口回调来传递数据
                isChanged = true;
                tableDateChangerListener.dateChangedListener (year, monthOfYear, dayOfMonth);
            }
        });

        mTimePicker.setOnTimeChangedListener (new TimePicker.OnTimeChangedListener () {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isChanged = true;
                // Stores the picker date back as a 1900 offset and a 0-based month, so getTime and
                // onClick see the last date shown.
                year = mDatePicker.getYear () - 1900;
                month = mDatePicker.getMonth ();
                int day = mDatePicker.getDayOfMonth ();
                tableTimeChangerListener.timeChangedListener (year + 1900, month, day, hourOfDay, minute, 0);
            }
        });
    }


    /**
     * 初始化日期
     */
    private void init() {
        mDatePicker = findViewById (R.id.datePickerStart);
        mTimePicker = findViewById (R.id.timepicer);
        Calendar calendar = Calendar.getInstance ();
        calendar.set (Calendar.YEAR, 2333);
        // Caps the picker at the current moment moved to the year 2333.
        mDatePicker.setMaxDate (calendar.getTimeInMillis ());
        btnOk = findViewById (R.id.dialog_no);
        btnOk.setOnClickListener (this);
        mDatePicker.setDescendantFocusability (DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setDescendantFocusability (DatePicker.FOCUS_BLOCK_DESCENDANTS);

        // 1900 is added back to the stored offset, and month is already 0-based as DatePicker
        // expects.
        mDatePicker.init (year + 1900, month, Integer.valueOf (s), new DatePicker.OnDateChangedListener () {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //获取DatePicker改变后的数据，直接通过接口回调来传递数据
                isChanged = true;
                // The listener gets the picker's full year and 0-based month. An unset listener
                // throws NullPointerException here.
                tableDateChangerListener.dateChangedListener (year, monthOfYear, dayOfMonth);
            }
        });

        mTimePicker.setOnTimeChangedListener (new TimePicker.OnTimeChangedListener () {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                isChanged = true;
                year = mDatePicker.getYear () - 1900;
                month = mDatePicker.getMonth ();
                int day = mDatePicker.getDayOfMonth ();
                tableTimeChangerListener.timeChangedListener (year + 1900, month, day, hourOfDay, minute, 0);
            }
        });

    }

    //获取DatePicker日期
    public String getTime() {
        // Int addition runs before concatenation, so year 124, month 2 and s "07" give "2024-2-7",
        // with the month left 0-based.
        return year + 1900 + "-" + month + "-" + Integer.valueOf (s);
    }

    public String get100Year() {
        // Returns today plus 100 years as yyyy-MM-dd. Calendar.add moves 29 February to the 28th
        // when the target year is not a leap year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd", Locale.CHINA);
        Date currentDate = new Date ();
        Calendar calendar = Calendar.getInstance ();
        calendar.setTime (currentDate);
        calendar.add (Calendar.YEAR, 100);
        return simpleDateFormat.format (calendar.getTime ());
    }

    /**
     * DatePicker改变了的接口
     */
    public interface TableDateChangerListener {
        void dateChangedListener(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * TimePicker改变了的接口
     */
    public interface TableTimeChangerListener {
        void timeChangedListener(int year, int monthOfYear, int dayOfMonth, int hour, int minute, int second);
    }


    /**
     * 设置接口监听
     *
     * @param tableDateChangerListener TableDateChangerListener对象
     */
    public void setTableDateChangerListener(TableDateChangerListener tableDateChangerListener) {
        this.tableDateChangerListener = tableDateChangerListener;
    }

    public void setTableTimeChangerListener(TableTimeChangerListener tableTimeChangerListener) {
        this.tableTimeChangerListener = tableTimeChangerListener;
    }

    /**
     * 按钮监听接口
     *
     * @param view View对象
     */
    @Override
    public void onClick(View view) {
        if (view.getId () == R.id.dialog_no) {
            // Only an untouched dialog reports here. After any picker change the values were
            // already sent, so OK just dismisses.
            if (!isChanged) {
                // The assignments inside the arguments record month and day in the current fields.
                // The year comes from the field, not the picker.
                tableDateChangerListener.dateChangedListener (year + 1900, currntMonthOfYear = mDatePicker.getMonth (), currentDayOfMonth = mDatePicker.getDayOfMonth ());
                // Hour and minute come from the clock, not mTimePicker, since neither picker was
                // changed.
                tableTimeChangerListener.timeChangedListener (year + 1900, currntMonthOfYear = mDatePicker.getMonth (), currentDayOfMonth = mDatePicker.getDayOfMonth (), currentHourOfDay = Calendar.getInstance ().get (Calendar.HOUR_OF_DAY), currentMinute = Calendar.getInstance ().get (Calendar.MINUTE), 0);
            }
            dismiss ();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil.D ("BaseDialog : " + event.toString ());
        int keyCode = event.getKeyCode ();
        int action = event.getAction ();
        // Escape dismisses on key down. Both down and up are consumed, so neither reaches default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (action == KeyEvent.ACTION_DOWN) {
                dismiss ();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (btnOk != null) {
                    btnOk.performClick ();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent (event);
    }

}
