/*
 * Formats, parses and shifts times as strings or epoch milliseconds. Most methods take the current
 * time from SntpTimeManager's getSystemTime(), while getWeek, getDay and getBeforeHourTime read
 * the device clock through Calendar. Each call builds its own SimpleDateFormat, which uses the
 * default time zone. getTime, getYMD and isIn24 print parse failures and return 0, an empty string
 * or false instead of throwing.
 */
package com.obberia.util;

import com.obberia.sntp.SntpTimeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/*
	 * change 2016-06-27T16:20:00.0 to 2016-06-27 16:20:00
	 */
	public static String dateCast1(String sDate) {
		// A string containing "T" must have at least 19 characters; only the first 19 are kept,
		// which cuts off anything after the seconds.
		String dateStr ="";
		String date = sDate;
		if (date.contains("T")) {
			dateStr = date.substring(0, 19);
			dateStr = dateStr.replace("T", " ");
		} else {
			dateStr = date;
		}
		return dateStr;
	}



	/*
	 * returns the day of the week
	 */
	public static int getWeek() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6; a
		// Wednesday reads 4 and returns 3.
		int weekDay;
		final Calendar calendar = Calendar.getInstance();
		weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		if (weekDay != 0) {
			weekDay -= 1;
		}
		return weekDay;
	}

	/** 获取系统时间 */
	public static String getSystemTime(){
        return String.format("%tF", new Date(SntpTimeManager.getInstance().getSystemTime()));
    }

	/*
	 * returns the current hms
	 */
	public static String getHms() {
		final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date(SntpTimeManager.getInstance().getSystemTime()));
	}

	// 解析 yyyy-MM-dd HH:mm:ss 格式的时间，返回毫秒数，解析失败返回0
	public static long getTime(String post_time) {

		// parse ignores trailing text, so "2016-06-27 16:20:00.0" still parses; the result is
		// epoch milliseconds in the default time zone.
		if (post_time == null) {
			return 0;
		}
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date time = sdf.parse(post_time);
			diff = time.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	/*
	 * 截取日期中的年月日
	 */
	public static String getYMD(String date) {
		// Parsing stops after the day, so "2016-06-27 16:20:00" yields "2016-06-27"; any exception
		// gives an empty string.
		String begin_time;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			begin_time = sdf1.format(sdf1.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return begin_time;
	}

	/*
	 * returns the current date
	 */
	public static String getYMDHMS() {
		String str_date = "";
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		str_date = sdf.format(new Date(SntpTimeManager.getInstance().getSystemTime()));
		return str_date;
	}

	/*
	 * returns the current date minus the given number of days
	 */
	public static String getOldDate(int days) {
		// The lenient Calendar rolls a DATE below 1 into earlier months: from March 2 with days =
		// 5, DATE becomes -3, which lands on February 25 in a non-leap year. A negative days moves
		// forward instead.
		Date d = null;
		SimpleDateFormat format2 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
		date = calendar.getTime();
		try {
			d = format2.parse(format2.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String time = format2.format(d);
		return time;
	}

	/*
	 * returns the current date minus the given number of days, in milliseconds
	 */
	public static long getOldDateLong(int days) {

		Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
		date = calendar.getTime();
		return date.getTime();
	}
	
	/**
	 * 格式化时间为 HH:mm
	 */
	public static String formatDuring(long mss) {
		// Whole days are dropped first: 90,061,000 ms (25 h 1 min 1 s) leaves 1 hour and 1 minute,
		// giving "01:01". Seconds are ignored.
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		String hourStr = String.valueOf(hours) ;
		String minutesStr = String.valueOf(minutes);
		if(hours < 10){
			hourStr = "0" + hours ;
		}
		if(minutes < 10){
			minutesStr = "0" + minutes;
		}
		return hourStr + ":" + minutesStr ;
	}

	/*
	 * 判断两个时间是否在24小时以内
	 * 
	 * @param time1 最小的日期
	 * 
	 * @param time2 最大的日期
	 */
	public static boolean isIn24(String time1, String time2) {
		// Argument order does not matter because the difference is absolute, and a gap of exactly
		// 24 hours still returns true.
		if (time1 == null || time2 == null) {
			return false;
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			Date parse1;
			Date parse2;
			long time = 0;
			try {
				parse1 = simpleDateFormat.parse(time1);
				parse2 = simpleDateFormat.parse(time2);
				time = Math.abs(parse1.getTime() - parse2.getTime());// 判断和比较时间差 值
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			return time <= 24 * 60 * 60 * 1000;
		}
	}

	public static int getDay() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}


	/**
	 * A negative HOUR_OF_DAY rolls back past midnight and keeps the minutes and seconds: at 01:30
	 * with hr = 3 the hour is set to -2, giving 22:30 on the day before.
	 */
	public static long getBeforeHourTime(int hr) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY,
				calendar.get(Calendar.HOUR_OF_DAY) - hr);
		Date date = calendar.getTime();
		return date.getTime();
	}

	/**
	 * All three values are parsed from HH:mm:ss alone, so they share one epoch date and only the
	 * time of day is compared.
	 */
	public void isBelong() {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式

		// 当前时间
		Date nowTime = null;
		// 日起开始时间
		Date beginTime = null;
		// 日起结束时间
		Date endTime = null;

		try {
			nowTime = df.parse(df.format(new Date(SntpTimeManager.getInstance().getSystemTime())));
			beginTime = df.parse("20:00:00");
			endTime = df.parse("23:59:59");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Boolean inTime = false;
		inTime = belongCalendar(nowTime, beginTime, endTime);
		System.out.println(inTime);
	}

	// 比较时间

	public static boolean belongCalendar(Date nowTime, Date beginTime,
			Date endTime) {
		// Both bounds are exclusive: a time equal to beginTime or endTime returns false.
		Calendar date = Calendar.getInstance();
		date.setTime(nowTime);
		// 设置开始时间
		Calendar begin = Calendar.getInstance();
		begin.setTime(beginTime);
		// 设置结束时间
		Calendar end = Calendar.getInstance();
		end.setTime(endTime);
		// 处于开始时间之后，和结束时间之前的判断
		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}
}
