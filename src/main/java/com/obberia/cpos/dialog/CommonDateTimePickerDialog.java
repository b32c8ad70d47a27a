/*
 * Shows a dialog of wheel pickers for year, month, day, hour and minute and hands the chosen value
 * back as a formatted string. onCreate fills the title lists, then initView binds each wheel to
 * its list with a listener that copies the picked title into a String field. Changing the year or
 * month rebuilds the day list through refreshDay, which uses the leap-year flag set from
 * bissextile. The confirm button zero-pads the fields, joins them and passes the text with the
 * caller's flag to the callback before closing.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期时间选择对话框
 */
public class CommonDateTimePickerDialog extends BaseDialog {

    /**
     * Title lists shown by the wheels. dayTitles is cleared and refilled by refreshDay, and day_wv
     * is kept as a field so refreshDay can push the new list to it.
     */
    List<String> yearTitles = new ArrayList<>();
    List<String> monthTitles = new ArrayList<>();
    List<String> dayTitles = new ArrayList<>();
    List<String> hourTitles = new ArrayList<>();
    List<String> minuteTitles = new ArrayList<>();
    /**
     * Kept in step with the year field, because refreshDay reads it to choose 28 or 29 days for
     * February.
     */
    boolean isLeapYear;//是否闰年
    WheelView day_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_datetime_picker);

        //初始化2016年至2115年
        for (int i = 0; i < 100; i++) {
            // 200 + 1816 is 2016, so index 0 is "2016" and index 99 is "2115". initView relies on
            // this when it subtracts 2016 from the current year.
            yearTitles.add(i + 200 + 1816 + "");
        }
        //初始化1月至12月
        for (int i = 0; i < 12; i++) {
            monthTitles.add((i + 1) + "");
        }
        //初始化1日至31日
        for (int i = 0; i < 31; i++) {
            dayTitles.add((i + 1) + "");
        }
        //初始化0时至23时
        for (int i = 0; i < 24; i++) {
            hourTitles.add(0 + i + "");
        }
        //初始化0分至59分
        for (int i = 0; i < 60; i++) {
            minuteTitles.add(0 + i + "");
        }

        initView();
    }
    /**
     * The dialog does not use this itself. It is passed back unchanged to the callback so one
     * listener can tell several pickers apart.
     */
    private int flag = 0;
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    OnClickDateTimeDialogListener callback;

    public OnClickDateTimeDialogListener getCallback() {
        return callback;
    }

    public void setCallback(OnClickDateTimeDialogListener callback) {
        this.callback = callback;
    }

    /**
     * This is read only once, in initView, so it has to be set before the dialog is shown to hide
     * the time wheels and make the result date-only.
     */
    public void showOnlyUntilDay(boolean show) {
        mShowOnlyUntilDay = show;
    }

    public interface OnClickDateTimeDialogListener {
        void onClickDateTimePickerOk(String time, int flag);
    }

    private boolean mShowOnlyUntilDay;

    /**
     * These hold the current picks as shown titles. initView replaces year, month and day with
     * today's values, while hour and minute stay "00" until their wheels move.
     */
    String year = "2016";
    String month = "01";
    String day = "01";
    String hour = "00";
    String minute = "00";

    private void initView() {
        WheelView year_wv = (WheelView) findViewById(R.id.year_wv);
        year_wv.setItems(yearTitles);
        // Maps the current year to its list index, e.g. 2024 - 2016 = 8, whose title is "2024".
        year_wv.setSeletion(Calendar.getInstance().get(Calendar.YEAR) - 2016);//设置默认选中年
        year = yearTitles.get(Calendar.getInstance().get(Calendar.YEAR) - 2016);
        isLeapYear = bissextile(Integer.parseInt(year));//在初始化时，判断默认年份是否闰年
        WheelView month_wv = (WheelView) findViewById(R.id.month_wv);
        /********************** 滚动的时候还是要重点关注下 所有管理该wheelview的地方 ********************/
        year_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                // The wheel's index is one past the list position, so one is subtracted here and
                // in every other listener.
                year = yearTitles.get(selectedIndex - 1);
                isLeapYear = bissextile(Integer.parseInt(year));//判断年份是否闰年
                refreshDay();//修改年份时，更改每月天数
            }
        });

        month_wv.setItems(monthTitles);
        // Calendar.MONTH is zero-based, so it is the list index directly: March gives 2 and the
        // title "3".
        month = monthTitles.get(Calendar.getInstance().get(Calendar.MONTH));//设置默认选中月
        month_wv.setSeletion(Calendar.getInstance().get(Calendar.MONTH));
        month_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                month = monthTitles.get(selectedIndex - 1);//选中月
                refreshDay();//修改月份时，更改每月天数
            }
        });

        /**************************************************************************************/
        day_wv = (WheelView) findViewById(R.id.day_wv);
        //此处注意 【如果有管理该WheelView的 请一定要关注管理的地方】
        day_wv.setItems(dayTitles);
        // Calendar.DATE is one-based, hence the minus one: the 5th gives index 4 and the title
        // "5".
        day = dayTitles.get(Calendar.getInstance().get(Calendar.DATE) - 1);//设置默认选中天
        day_wv.setSeletion(Calendar.getInstance().get(Calendar.DATE) - 1);
        day_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                day = dayTitles.get(selectedIndex - 1);//选中日
            }
        });

        WheelView hours_wv = (WheelView) findViewById(R.id.hours_wv);
        hours_wv.setItems(hourTitles);
        hours_wv.setSeletion(0);
        hours_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                hour = hourTitles.get(selectedIndex - 1);//选中小时
            }
        });

        WheelView minute_wv = (WheelView) findViewById(R.id.minute_wv);
        minute_wv.setItems(minuteTitles);
        minute_wv.setSeletion(0);
        minute_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                minute = minuteTitles.get(selectedIndex - 1);//选中分钟
            }
        });

        Button button = (Button) findViewById(R.id.btn_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //[点击确定之后的算法处理~]
                if (month.length() == 1)
                    month = "0" + month;
                if (day.length() == 1)
                    day = "0" + day;
                if (hour.length() == 1)
                    hour = "0" + hour;
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }

                String result;
                // For example, 2024, 3, 5, 9, 7 gives "2024-03-05 09:07:00", or "2024-03-05" when
                // only the date is shown. Seconds are always ":00".
                if (mShowOnlyUntilDay) {
                    result = year + "-" + month + "-" + day;
                } else {
                    result = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                }
                // callback is called without a null check, so setCallback has to be called before
                // the user confirms.
                callback.onClickDateTimePickerOk(result,flag);//返回当前选择时间
                dismiss();//关闭对话框
            }
        });

        // Because the wheels are already set up, hidden hour and minute fields keep "00" and are
        // simply left out of the result.
        if (mShowOnlyUntilDay) {
            hours_wv.setVisibility(View.GONE);
            minute_wv.setVisibility(View.GONE);
            findViewById(R.id.tv_split).setVisibility(View.GONE);
        }
        setOkView(button);

        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();//关闭自己
            }
        });
    }

    /**
     * 当年月发生变化时，天数随之变化
     */
    private void refreshDay() {
        // Month strings here are unpadded titles such as "4". Any value not listed, including "2",
        // falls into the February branch.
        if (month.equals("1") || month.equals("3") || month.equals("5") || month.equals("7")
                || month.equals("8") || month.equals("10") || month.equals("12")) {
            dayTitles.clear();
            for (int i = 0; i < 31; i++) {
                dayTitles.add((i + 1) + "");
            }
            day_wv.setItems(dayTitles);
            day_wv.refreshDrawableState();
        }
        else if ((month.equals("4") | month.equals("6")) || month.equals("9") || month.equals("11")) {
            dayTitles.clear();
            for (int i = 0; i < 30; i++) {
                dayTitles.add((i + 1) + "");
            }
            day_wv.setItems(dayTitles);
        }
        else {
            dayTitles.clear();
            // This local day shadows the String field only inside this block, and the check below
            // reads the field again.
            int day = 28;
            if (isLeapYear) {
                day = 29;
            } else {
                day = 28;
            }
            for (int i = 0; i < day; i++) {
                dayTitles.add((i + 1) + "");
            }
            day_wv.setItems(dayTitles);
        }
        // Clamps the chosen day to the new month length, e.g. day "31" becomes "30" after
        // switching to April. The wheel's visible selection is not moved here.
        if (Integer.parseInt(day) > dayTitles.size()) {
            day = dayTitles.size() + "";
        }
    }

    /**
     * 是否是润年
     *
     * @param year 年份
     */
    public static boolean bissextile(int year) {
        // Gregorian rule: 2024 is a leap year, 1900 is not because it is divisible by 100, and
        // 2000 is because it is divisible by 400.
        return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0);
    }

    public CommonDateTimePickerDialog(Context context) {
        this(context, R.style.clear_dialog);
    }

    public CommonDateTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
