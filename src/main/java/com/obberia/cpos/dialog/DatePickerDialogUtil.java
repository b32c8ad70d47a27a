/*
 * Keeps one Calendar that both seeds the platform date picker and receives each picked date. The
 * picked date is written back as text in the same pattern used to parse the starting date.
 */
package com.obberia.cpos.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.TextView;

import com.obberia.library.helper.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：以 initDate（yyyy年MM月dd日，为空或无法解析时取今天）为初始日期，选定后写回文本框
 */
public class DatePickerDialogUtil {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private final Activity activity;
    private final Calendar calendar = Calendar.getInstance();

    public DatePickerDialogUtil(Activity activity, String initDate) {
        this.activity = activity;
        if (initDate != null && !initDate.isEmpty()) {
            try {
                // On a parse failure the calendar keeps the current date and time from
                // Calendar.getInstance().
                calendar.setTime(format.parse(initDate));
            } catch (ParseException e) {
                LogUtil.D("日期解析失败：" + initDate);
            }
        }
    }

    /**
     * Reopening from the same instance starts at the last picked date.
     */
    public void datePickerDialog(final TextView textView) {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            // The picker's month is zero-based like Calendar's, so it passes straight through; the
            // time-of-day fields stay as they were.
            calendar.set(year, month, dayOfMonth);
            textView.setText(format.format(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
