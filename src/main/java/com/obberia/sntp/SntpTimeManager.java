/*
 * Keeps one anchor pair, a wall-clock time in milliseconds and the SystemClock.elapsedRealtime
 * value at which that time held, and derives the current time by adding the realtime that has
 * passed since the anchor. startCheckTime sets the anchor, preferring an NTP server, then the
 * backend status timestamp, then the device clock. Until an anchor is stored, getSystemTime falls
 * back to the device clock. The formatting, weekday and day-of-month helpers all read
 * getSystemTime, so they follow whichever source was chosen.
 */
package com.obberia.sntp;

import android.os.SystemClock;

import com.obberia.api.PosApi;
import com.obberia.db.dao.PosDB;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.net.SntpClient;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.util.BaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Sntp
 */

public class SntpTimeManager {

    /**
     * The single shared instance: every caller reads and writes the same anchor fields through
     * getInstance.
     */
    private static final SntpTimeManager MANAGER = new SntpTimeManager();

    private static final String NTP2 = "ntp2.aliyun.com";

    private static final String NTP4 = "ntp4.aliyun.com";

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT1 = "yyyy-MM-dd";

    private static final String FORMAT2 = "yyyy-MM-dd HH:mm";
    //是否使用系统时间
    private boolean useSystemTime = false;

    /**
     * Wall-clock milliseconds taken as correct at the anchor moment.
     */
    private long referSystemTime;

    /**
     * Realtime reading paired with referSystemTime; getSystemTime subtracts it from the current
     * elapsedRealtime to measure time passed since the anchor.
     */
    private long referTime;

    public static SntpTimeManager getInstance() {
        return MANAGER;
    }


    public long getSystemTime() {
        if (useSystemTime) {
            LogUtil.D("使用系统时间");
            return System.currentTimeMillis();
        }
        // A zero in either field means startCheckTime has not yet stored an anchor.
        if (referTime == 0 || referSystemTime == 0) {
            LogUtil.E("time is error,exit");
            return System.currentTimeMillis();
        }
        // Example: referSystemTime 1,000,000, referTime 5,000 and elapsedRealtime now 8,000 give
        // 1,003,000, whatever the device clock says.
        return referSystemTime + SystemClock.elapsedRealtime() - referTime;
    }

    public String getFormatSystemTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(getSystemTime());
    }

    public String getYearMTime() {
        return new SimpleDateFormat(FORMAT1, Locale.CHINA).format(getSystemTime());
    }

    public String getSystemTime2() {
        return new SimpleDateFormat(FORMAT2, Locale.CHINA).format(getSystemTime());
    }

    /**
     * Returns false only on the two device-clock paths, and only when the POS register-time check
     * fails; the NTP and backend paths always return true.
     */
    public boolean startCheckTime() {
        if (!NetworkUtils.isConnected()) {
            LogUtil.I("无网不进行对时,使用系统时间");
            useSystemTime = true;
            referSystemTime = System.currentTimeMillis();
            referTime = SystemClock.elapsedRealtime();
            return checkSysTimeAndRegisterTime();
        }
        long ntpTime = 0;
        long refer = 0;
        SntpClient client = new SntpClient();
        // NTP4 is asked first, and the loop stops at the first server that answers.
        String number[] = new String[]{NTP4, NTP2};
        int count = number.length;
        for (int i = 0; i < count; i++) {
            boolean result = client.requestTime(number[i]);
            if (result) {
                ntpTime = client.getNtpTime();
                // The client's reference value becomes referTime, so getSystemTime measures
                // elapsed time from it.
                refer = client.getNtpTimeReference();
                LogUtil.I("ntp now time:" + ntpTime + " device start time:" + refer);
                break;
            }
        }

        if (ntpTime > 0) {
            long currentTime = System.currentTimeMillis();
            long cha = Math.abs(currentTime - ntpTime);
            LogUtil.I("差值时间（ms）：" + cha);
            //20s内，使用本机时间
            if (cha < 20 * 1000) {
                LogUtil.I("使用本机时间");
                referSystemTime = currentTime;
                referTime = refer;
            } else {
                LogUtil.I("使用ntp网络服务器时间");
                referSystemTime = ntpTime;
                referTime = refer;
            }
        } else {
            //使用后台服务器时间
            try {
                // Reached when neither NTP server answered, because ntpTime is still 0.
                String result = PosApi.status();
                JSONObject object = new JSONObject(result);
                String time = object.getString("timestamp");
                SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
                // The timestamp is parsed with the seconds-only FORMAT in the default time zone,
                // so the anchor has whole-second precision.
                referSystemTime = format.parse(time).getTime();
                referTime = SystemClock.elapsedRealtime();
                LogUtil.I("使用示例后台服务器时间");
            } catch (Exception e) {
                LogUtil.w("pos api status exception", e);
                LogUtil.I("异常只能使用本机时间");
                useSystemTime = true;
                referSystemTime = System.currentTimeMillis();
                referTime = SystemClock.elapsedRealtime();
                return checkSysTimeAndRegisterTime();
            }
        }
        return true;
    }


    /**
     * 检测系统时间是否比注册时间小
     *
     * @return true 没问题，false 肯定错了，就不应该往下继续执行了
     */
    private boolean checkSysTimeAndRegisterTime() {
        // Reads the stored POS register time and fails when the anchor time is earlier than it. An
        // empty register time leaves regLong at 0, which passes for any non-negative anchor.
        PosDB posDB = new PosDB(ApplicationUtil.getApp());
        String regTime = posDB.getPosRegisterTime();
        LogUtil.I("注册pos时间：" + regTime);
        long regLong = 0;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        try {
            if (!BaseUtil.isNull(regTime)) {
                regLong = formatter.parse(regTime).getTime();
            }
            if (referSystemTime < regLong) {
                LogUtil.E("系统时间比注册pos时间小，错误，请检查");
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            LogUtil.w("parse time fail", e);
            return false;
        }
    }


    /**
     * 获取当前系统时间是星期几
     */
    public int getWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getInstance().getSystemTime());
        int dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 for Sunday up to 6
        // for Saturday.
        if (dayForWeek != 0) {
            dayForWeek = dayForWeek - 1;
        }
        return dayForWeek;
    }

    /**
     * 获取当前系统时间是在几号
     */
    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getInstance().getSystemTime());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
