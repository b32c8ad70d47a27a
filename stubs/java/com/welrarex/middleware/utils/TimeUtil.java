// Stands in for the AI middleware SDK's time helper: it reads a date or date-time text as epoch milliseconds.
package com.welrarex.middleware.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    public static long toMillis(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }
}
