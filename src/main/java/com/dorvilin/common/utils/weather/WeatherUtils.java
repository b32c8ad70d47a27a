/*
 * Downloads a forecast page from weather.com.cn for a city code and scrapes its seven-day list
 * into Weather objects by splitting the HTML on fixed markup fragments. get7dWeather cuts out the
 * forecast list and walks its list items. The item containing "今天" becomes a TodayWeather with a
 * current reading, and the other items become FutureWeather with a high and a low. Each item's
 * day-of-month is combined with a year and month from monthOf. Both formatters are static and
 * shared by every call.
 */
package com.dorvilin.common.utils.weather;

import com.dorvilin.common.exception.TechnologyException;
import com.dorvilin.common.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherUtils {
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd");
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void main(String[] args) throws TechnologyException {
        System.out.println(get7dWeather("101020200"));
    }

    /**
     * Any missing marker makes a split yield too few pieces, so the [1] index throws
     * ArrayIndexOutOfBoundsException and no list is returned.
     */
    public static List<Weather> get7dWeather(String code) throws TechnologyException {
        String html = HttpUtils.get("http://www.weather.com.cn/weather/"+code+".shtml");
        List<Weather> wl = new ArrayList<>();
        String pretxt = html.split("<ul class=\"t clearfix\">")[1];
        String ly = pretxt.split("</ul>")[0];
        String[] ss = ly.split("</li>");
        int monthOffset = 0;
        // The last piece after the final "</li>" is trailing text rather than an item, so the loop
        // stops one short of ss.length.
        for (int i = 0; i < ss.length - 1; i++) {
            Weather w;
            String l = ss[i];
            if (l.contains("今天")){
                w = new TodayWeather();
            }else{
                w = new FutureWeather();
            }
            String date = l.split("<h1>")[1].split("日")[0];
            Date d = new Date();
            String month = monthOf(d, monthOffset);
            if (i==0){
                w.setDate(month + "-" + date);
            }else {
                // A day number not greater than the previous one means the month rolled over. For
                // days 30, 31, 1, the 31 keeps offset 0, while the 1 raises the offset to 1 and is
                // dated in the next month. Day numbers are used as scraped, so "1" stays unpadded.
                if (Integer.parseInt(date) > Integer.parseInt(ss[i-1].split("<h1>")[1].split("日")[0])){
                    w.setDate(month + "-" + date );
                }else{
                    monthOffset++;
                    w.setDate(monthOf(d, monthOffset) + "-" + date);
                }
            }
            w.setWeather(l.split("<p title=\"")[1].split("\"")[0]);
            if (l.contains("今天")) {
                String nowPart = l.split("<i>")[1];
                ((TodayWeather) w).setNow(nowPart.split("</i>")[0]);
            }else {
                String highPart = l.split("<span>")[1];
                FutureWeather fw = (FutureWeather) w;
                fw.setHigh(highPart.split("</span>")[0]);
                // The low temperature is taken as the text between "<i>" and "℃</i>", so the unit
                // is dropped. The high keeps the whole content of the first span.
                fw.setLow(l.split("<i>")[1].split("℃</i>")[0]);
            }
            w.setWind(l.split("<span title=\"")[1].split("\"")[0]);
            w.setCreateTime(sdf2.format(d));
            wl.add(w);
        }
        return wl;
    }

    /**
     * The pattern "yyyy-MM月dd" is cut at "月", which leaves "yyyy-MM". Calendar.add carries the
     * year, so December plus one gives January of the next year.
     */
    private static String monthOf(Date d, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, offset);
        return sdf.format(c.getTime()).split("月")[0];
    }
}
