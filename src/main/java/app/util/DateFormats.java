/*
 * Collects date and time pattern strings and formats epoch milliseconds, or the current time, as
 * yyyy-MM-dd HH:mm:ss.SSS in the default time zone. now and format2 share one static formatter,
 * while formatChinese builds its own on each call.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String EXIF_DATETIME_PATTERN = "yyyy:MM:dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";
    public static final String HOUR_MINUTE_PATTERN = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm:ss";
    public static final String MONTH_DAY_DOT_PATTERN = "MM.dd";
    public static final String CHINESE_MONTH_DAY_PATTERN = "MM月dd日";
    public static final String DOT_DATE_PATTERN = "yyyy.MM.dd";
    public static final String SHORT_YEAR_SLASH_DATE_PATTERN = "yy/MM/dd";
    public static final String SHORT_YEAR_DOT_DATE_PATTERN = "yy.MM.dd";

    public static final String MILLIS_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String SLASH_DATETIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String SHORT_DATE_PATTERN = "yy-MM-dd";
    public static final String COMPACT_SHORT_DATE_PATTERN = "yyMMdd";

    /**
     * Built once with the default locale and time zone and reused by now and format2.
     */
    public static final DateFormat MILLIS_FORMATTER = new SimpleDateFormat(MILLIS_DATETIME_PATTERN);

    public static String now() {
        Date date = new Date();
        return MILLIS_FORMATTER.format(date);
    }

    /**
     * Takes milliseconds since the epoch; the fraction shows the last three digits, so 1500 gives
     * a string ending in .500.
     */
    public static String format2(long millis) {
        Date date = new Date(millis);
        return MILLIS_FORMATTER.format(date);
    }

    /**
     * Uses a new SimpleDateFormat with Locale.CHINA; the time zone is still the default one, and
     * the pattern has only numeric fields.
     */
    public static String formatChinese(long millis) {
        return new SimpleDateFormat(MILLIS_DATETIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }
}
