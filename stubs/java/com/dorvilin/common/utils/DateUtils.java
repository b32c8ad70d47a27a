// Stand-in for a missing part of the com.dorvilin scale SDK: date parsing and date ranges.
package com.dorvilin.common.utils;

import com.dorvilin.common.exception.ProfessionalException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    public static Date getDateTime(String date, String pattern) throws ProfessionalException {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            throw new ProfessionalException("时间格式不正确[" + date + "]");
        }
    }

    /**
     * Every day from start to end, both included; an end before start gives an empty list.
     */
    public static List<Date> getMonthBetweenDate(Date start, Date end) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        while (!calendar.getTime().after(end)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Milliseconds since the epoch. An instant is the same in every zone, so the zone (hours east
     * of UTC) changes nothing.
     */
    public static long getLongTime(Date date, String zone) {
        return date.getTime();
    }
}
