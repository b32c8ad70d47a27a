/*
 * Formats numbers as plain strings with at least one decimal place, cutting extra digits toward
 * zero instead of rounding; e.g. 2 gives "2.0" and 1.25 stays "1.25".
 */
package com.obberia.cpos.util;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class DecimalUtils {

    private DecimalUtils() {
        throw new UnsupportedOperationException(
                "This is a utility class and cannot be instantiated");
    }

    public static String format(double number){
        return getFormatter().format(number);
    }
    public static String format(float number){
        // Going through Float.toString keeps 0.1f as "0.1" rather than the widened double's longer
        // expansion.
        return getFormatter().format(Double.parseDouble(Float.toString(number)));
    }
    public static String format(String number){
        // Null, empty or unparseable text is returned unchanged.
        if (TextUtils.isEmpty(number)){
            return number;
        }
        try {
           return format(Double.parseDouble(number));
        }catch (NumberFormatException e){
            return number;
        }
    }

    /**
     * A new DecimalFormat is built per call, so no formatter instance is shared between callers.
     */
    private static NumberFormat getFormatter() {
        DecimalFormat formatter = new DecimalFormat("0.0################");
        formatter.setRoundingMode(RoundingMode.DOWN);
        return formatter;
    }
}
