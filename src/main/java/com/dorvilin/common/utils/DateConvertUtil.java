/*
 * Converts times between the fixed GMT+8 zone and the JVM default zone, and builds GMT offset
 * labels such as "GMT+08:00". Parsing and formatting use SimpleDateFormat in the default zone.
 * changeTimeZone then moves the instant so that, once formatted in the default zone, it reads as
 * the wall-clock time of the other zone. The two string converters chain parse, shift and format
 * in that order.
 */
package com.dorvilin.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateConvertUtil {
    public static final String Detail_Format = "yyyy-MM-dd HH:mm:ss";
    /**
     * 获取北京时间时区
     */
    public static TimeZone getBeijingTimeZone(){
        // A fixed +8 offset, with no daylight-saving rules.
        return TimeZone.getTimeZone("GMT+8:00");
    }
    /**
     * 获取本地时区
     */
    public static TimeZone getPhoneTimeZone(){
        return TimeZone.getDefault();
    }
    /**
     * 获取本地时区 +00:00
     */
    public static String getCurrentTimeZoneStr(){
        // getRawOffset excludes daylight saving, so during summer time the label shows the
        // standard offset.
        return DateConvertUtil.createGmtOffsetString(true,true,TimeZone.getDefault().getRawOffset());
    }

    /**
     * 获取时区显示GMT信息 +00:00
     */
    public static String createGmtOffsetString(boolean showGMT, boolean showColon, int offsetMillis) {
        // Integer division drops sub-minute parts. For example, -16200000 ms gives -270 minutes,
        // sign '-', then 4 hours and 30 minutes, so the result is "GMT-04:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest form, "GMT+08:00".
        StringBuilder buf = new StringBuilder(9);
        if (showGMT) {
            buf.append("GMT");
        }
        buf.append(sign);

        appendNumber(buf, 2, offsetMinutes / 60);
        if (showColon) {
            buf.append(':');
        }
        appendNumber(buf, 2, offsetMinutes % 60);
        return buf.toString();
    }

    /**
     * Left-pads with zeros up to count digits; a longer value is written whole and never
     * truncated.
     */
    private static void appendNumber(StringBuilder buf, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            buf.append('0');
        }
        buf.append(string);
    }

    /**
     * 按照格式解析，以及按照设置的时区时间解析
     */
    public static Date parseToDate(String dateStr,String format){
        // A new formatter is built on each call, so no formatter state is shared between calls; it
        // parses in the JVM default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date1 = null;
        try {
            date1 = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * 格式化时间显示
     */
    public static String formatDateToStr(Date date,String formatStr){
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }

    /**
     * 转化时区
     * @param timeZone 原时区
     * @param newTimeZone 新时区
     */
    public static Date changeTimeZone(Date date, TimeZone timeZone, TimeZone newTimeZone) {
        Date dateTmp = null;
        if (date != null) {
            // Shifts the instant by the offset gap at that date, e.g. Beijing to UTC subtracts 8 hours, so
            // 12:00 formatted in UTC reads 04:00.
            int timeOffset = timeZone.getOffset(date.getTime()) - newTimeZone.getOffset(date.getTime());
            dateTmp = new Date(date.getTime() - timeOffset);
        }
        return dateTmp;
    }

    /**
     * 将北京时间转换为本地时间
     */
    public static String beijingTime2PhoneTime(String dateStr,String format){
        Date date = parseToDate(dateStr, format);
        date = changeTimeZone(date,getBeijingTimeZone(),getPhoneTimeZone());
        return formatDateToStr(date,format);
    }
    /**
     * The reverse conversion, always in Detail_Format; with the phone at GMT+2, "06:00:00" becomes
     * "12:00:00".
     */
    public static String phoneTime2BeijingTime(String dateStr){
        Date date = parseToDate(dateStr, DateConvertUtil.Detail_Format);
        date = changeTimeZone(date,getPhoneTimeZone(),getBeijingTimeZone());
        return formatDateToStr(date,DateConvertUtil.Detail_Format);
    }
}
