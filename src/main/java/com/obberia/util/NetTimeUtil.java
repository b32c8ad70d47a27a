/*
 * Formats the current time in various patterns and compares times of day against each other or
 * against now. Most formatters read the device clock through Date or Calendar. The Calendar-field
 * ones fix GMT+8, and the rest use the default zone. The comparison methods take now from
 * SntpTimeManager and copy it into android.text.format.Time objects. They then overwrite only the
 * clock fields, so every comparison happens on the current date. The class also holds a phone
 * number check.
 */
package com.obberia.util;

import android.text.format.Time;

import com.obberia.sntp.SntpTimeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：处理日期时间的工具类
 */

public class NetTimeUtil {
    /**
     * 获取年月日星期时分秒
     *
     * @return
     */
    public static String getLocalATime() {

        // The fields are not zero padded, so 9:07:03 prints as 9:7:3.
        Calendar ca = Calendar.getInstance();
        //时区
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(ca.get(Calendar.YEAR));//获取年份

        String month = String.valueOf(ca.get(Calendar.MONTH) + 1);//获取月份
        String day = String.valueOf(ca.get(Calendar.DATE));//获取日
        String dayOfWeek = String.valueOf(ca.get(Calendar.DAY_OF_WEEK));// 获得今天是本星期的第几天 星期日 是第一天，星期一是第二天......
        String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));//小时
        String minute = String.valueOf(ca.get(Calendar.MINUTE));//分钟
        String second = String.valueOf(ca.get(Calendar.SECOND));//秒
        // Calendar numbers Sunday as 1, so 1 maps to 天 and 2 to 7 map to 一 through 六.
        if ("1".equals(dayOfWeek)) {
            dayOfWeek = "天";
        } else if ("2".equals(dayOfWeek)) {
            dayOfWeek = "一";
        } else if ("3".equals(dayOfWeek)) {
            dayOfWeek = "二";
        } else if ("4".equals(dayOfWeek)) {
            dayOfWeek = "三";
        } else if ("5".equals(dayOfWeek)) {
            dayOfWeek = "四";
        } else if ("6".equals(dayOfWeek)) {
            dayOfWeek = "五";
        } else if ("7".equals(dayOfWeek)) {
            dayOfWeek = "六";
        }
        return year + "年" + month + "月" + day + "日" + "  " + "星期" + dayOfWeek + "  " + hour + ":" + minute + ":" + second;
    }

    public static String getDateLocalTime() {
        Date date = new Date();
        // Formats in the device's default zone, not the fixed GMT+8 used by the Calendar methods.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        String time = dateFormat.format(date);
        return time;
    }

    public static String getHTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(date);
        return time;

    }


    public static String getDateLocalTime2() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = dateFormat.format(date);
        return time;
    }

    public static String getDateLocalTime2(long currentTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Takes epoch milliseconds. SimpleDateFormat.format accepts the boxed long as a Number.
        String time = dateFormat.format(currentTime);
        return time;
    }

    public static String getDateLocalTimeXG() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String time = dateFormat.format(date);
        return time;
    }

    public static String getDateLocalTime3() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(date);
        return time;
    }

    public static String getDateLocalTime4() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(date);
        return time;
    }

    public static String getDateLocalTime5() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Gives the start of the current day as text: the date followed by a fixed midnight time.
        String time = dateFormat.format(date) + " 00:00:00";
        return time;
    }

    public static String getDateLocalTime6(long second) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // The argument is epoch seconds, so it is multiplied by 1000 before formatting.
        String time = dateFormat.format(second * 1000L);
        return time;
    }

    public static String getDateLocalTime7() {
        Date date = new Date();
        // Includes milliseconds, which gives a 17-digit string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = dateFormat.format(date);
        return time;
    }

    /**
     * 获取年月日时分秒
     *
     * @return
     */
    public static String getLocalTime() {
        Calendar ca = Calendar.getInstance();
        //时区
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(ca.get(Calendar.YEAR));//获取年份

        String month = String.valueOf(ca.get(Calendar.MONTH) + 1);//获取月份
        String day = String.valueOf(ca.get(Calendar.DATE));//获取日
        String dayOfWeek = String.valueOf(ca.get(Calendar.DAY_OF_WEEK));// 获得今天是本星期的第几天 星期日 是第一天，星期一是第二天......
        String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));//小时
        String minute = String.valueOf(ca.get(Calendar.MINUTE));//分钟
        String second = String.valueOf(ca.get(Calendar.SECOND));//秒
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    public static long getTimeStamp() {
        long timeStamp = System.currentTimeMillis();
        return timeStamp;
    }

    //获取日期时间
    public static String getLocalPrinterTime() {
        // Uses the same unpadded GMT+8 fields as getLocalTime, joined with dots.
        Calendar ca = Calendar.getInstance();
        //时区
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year = String.valueOf(ca.get(Calendar.YEAR));//获取年份

        String month = String.valueOf(ca.get(Calendar.MONTH) + 1);//获取月份
        String day = String.valueOf(ca.get(Calendar.DATE));//获取日
        String dayOfWeek = String.valueOf(ca.get(Calendar.DAY_OF_WEEK));// 获得今天是本星期的第几天 星期日 是第一天，星期一是第二天......
        String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));//小时
        String minute = String.valueOf(ca.get(Calendar.MINUTE));//分钟
        String second = String.valueOf(ca.get(Calendar.SECOND));//秒
        return year + "." + month + "." + day + " " + hour + ":" + minute + ":" + second;
    }

    public static String getDateTime() {
        Calendar ca = Calendar.getInstance();
        //时区
        ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // The formatter uses its own default zone. The Calendar only supplies the instant, and the
        // output is zero padded.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        return sdf2.format(ca.getTime());
    }

    /**
     * 判断电话号码是否合法
     *
     * @param str
     * @return
     */
    public static boolean isChinaPhoneLegal(String str) {
        boolean b = false;
        try {
            // The whole string must match: one of the listed three-character prefixes followed by
            // exactly eight digits, 11 characters in total. A null str throws inside the try, and
            // the method returns false.
            String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(str);
            b = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
    //判断起始时间与结束时间的先后时间
    //return -1为无效
    //0为起始时间不早于结束时间
    //1为起始时间早于结束时间
    public static int startBeforeEnd(String startTime, String endTime) {
        // Both Time objects start at now, and only hour, minute and second come from the
        // arguments, so the date part of each string is ignored. Each string must be "something
        // HH:mm:ss". A missing space, fewer than three fields or a non-numeric part throws, and
        // the method returns -1. For example, "x 08:30:00" against "x 17:00:00" returns 1.
        long timeSystem = SntpTimeManager.getInstance().getSystemTime();//当前系统时间
        Time timeStartT = new Time();//起始时间
        timeStartT.set(timeSystem);
        Time timeEndT = new Time();//结束时间
        timeEndT.set(timeSystem);
        try {
            if (startTime != null && !startTime.isEmpty() && endTime != null && !endTime.isEmpty()) {
                String hsw = startTime.split(" ")[1];
                String[] hswa = hsw.split(":");
                int hs = Integer.valueOf(hswa[0]);
                int ms = Integer.valueOf(hswa[1]);
                int ss = Integer.valueOf(hswa[2]);
                timeStartT.hour = hs;
                timeStartT.minute = ms;
                timeStartT.second = ss;
                String hew = endTime.split(" ")[1];
                String[] hewa = hew.split(":");
                int hss = Integer.valueOf(hewa[0]);
                int mss = Integer.valueOf(hewa[1]);
                int sss = Integer.valueOf(hewa[2]);
                timeEndT.hour = hss;
                timeEndT.minute = mss;
                timeEndT.second = sss;
                // Equal times return 0 because before is strict.
                if (timeStartT.before(timeEndT))
                    return 1;
                else
                    return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {

            e.printStackTrace();
            return -1;
        }

    }

    //当前系统时间是否在某个固定时间之前
    //return -1无效
    //return 0 不在固定时间之前
    //return 1 在固定时间之前
    public static int before(String endTime) {
        // Compares now with the current date at endTime's clock time. At 17:59, an endTime ending
        // in 18:00:00 gives 1. A null or badly formatted endTime goes through the catch and
        // returns -1.
        long timeSystem = SntpTimeManager.getInstance().getSystemTime();//当前系统时间
        Time timeSystemT = new Time();//系统时间
        timeSystemT.set(timeSystem);
        Time timeEndT = new Time();//固定时间
        timeEndT.set(timeSystem);
        try {
            String hew = endTime.split(" ")[1];
            String[] hewa = hew.split(":");
            int hss = Integer.valueOf(hewa[0]);
            int mss = Integer.valueOf(hewa[1]);
            int sss = Integer.valueOf(hewa[2]);
            timeEndT.hour = hss;
            timeEndT.minute = mss;
            timeEndT.second = sss;
            if (timeSystemT.before(timeEndT))
                return 1;
            else
                return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //当前系统时间是否在某个固定时间之后
    //return -1无效
    //return 0 不在固定时间之后
    //return 1 在固定时间之后
    public static int after(String startTime) {
        // Mirrors before: 1 only when now is strictly later than startTime's clock time on the
        // current date, and -1 on bad input.
        long timeSystem = SntpTimeManager.getInstance().getSystemTime();//当前系统时间
        Time timeSystemT = new Time();//系统时间
        timeSystemT.set(timeSystem);
        Time timeStartT = new Time();//固定时间
        timeStartT.set(timeSystem);
        try {
            String hew = startTime.split(" ")[1];
            String[] hewa = hew.split(":");
            int hss = Integer.valueOf(hewa[0]);
            int mss = Integer.valueOf(hewa[1]);
            int sss = Integer.valueOf(hewa[2]);
            timeStartT.hour = hss;
            timeStartT.minute = mss;
            timeStartT.second = sss;
            if (timeSystemT.after(timeStartT))
                return 1;
            else
                return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //判断当前系统时间是否在某段时间内，
    /*int bh;//开始小时
    int bm;//开始分钟
    int eh;//结束小时
    int em;//结束分钟
    return：true在时间范围内*/
    public static boolean atTheCurrentTime(int bh, int bm, int eh, int em) {
        // Start and end take the given hour and minute on the current date and keep the current
        // second. Both ends of the window are inclusive.
        long timeSystem = SntpTimeManager.getInstance().getSystemTime();//当前系统时间
        Time timeSystemT = new Time();//系统时间
        timeSystemT.set(timeSystem);
        Time timeStartT = new Time();//起始时间
        timeStartT.set(timeSystem);
        timeStartT.hour = bh;
        timeStartT.minute = bm;
        Time timeEndT = new Time();//结束时间
        timeEndT.set(timeSystem);
        timeEndT.hour = eh;
        timeEndT.minute = em;
        // A start equal to or later than the end is treated as a window that crosses midnight. An
        // equal start and end therefore match the whole day.
        if (timeStartT.before(timeEndT)) {
            if ((!timeSystemT.before(timeStartT)) && (!timeSystemT.after(timeEndT))) {
                return true;
            } else {
                return false;
            }
        } else {
            //跨天
            //当前时间不早于起始节点的前一天时间，并不晚于结束节点；
            //或当前时间不早于起始节点
            Time timeHalfOneT = new Time();//起始节点的前一天时间
            // Points to the previous day's start. For a 22:00 to 06:00 window, 02:00 falls between
            // this point and the 06:00 end, so it matches.
            timeHalfOneT.set(timeStartT.toMillis(true) - (1000 * 60 * 60 * 24));
            if ((!timeSystemT.before(timeHalfOneT)) && (!timeSystemT.after(timeEndT))) {
                return true;
            }

            Time timeHalfTwoT = new Time();//起始节点时间
            // Moves back to the current day's start. At 23:00 this check passes, while 12:00 fails
            // both checks and returns false.
            timeHalfTwoT.set(timeHalfOneT.toMillis(true) + (1000 * 60 * 60 * 24));
            if (!timeSystemT.before(timeHalfTwoT)) {
                return true;
            }
            return false;
        }
    }

}
