/*
 * Static helpers that parse text to a double with 0 on failure, round to a given number of decimal
 * places, zero-pad numbers to a fixed width, and test whether a double has a fractional part.
 */
package com.obberia.util;

import android.text.TextUtils;

public class DoubleUtils {

    public static double string2Double(String value) {
        double d;
        try {
            // A null value throws inside the try and, like unparsable text, yields 0; internal
            // spaces are removed before parsing.
            if (TextUtils.isEmpty(value.trim())) {
                d= 0;
            }else {
                d = Double.valueOf(value.replace(" ", ""));
            }
        } catch (Exception e) {
            d= 0;
        }

        return d;
    }

    public static double round(double value, int places) { //四舍五入
        double s = Math.pow(10, places);
        return Math.round(value * s) / s;
    }

    public static String format(int N,double v){
        String s = String.valueOf((int)v).replace(".","");
        return String.format("%0"+N+"d",Integer.valueOf(s));
    }

    public static String format2(int N,double v){
        // For example, format2(4, 1.5) turns "1.5" into "15", which is padded to "0015".
        String s = String.valueOf(v).replace(".","");
        return String.format("%0"+N+"d",Integer.valueOf(s));
    }

    /**
     * 判断double类型数据是否是整数
     * @param d	return Boolean	true：double is Integer false：double is not Integer
     */
    public static boolean isIntegerForDouble(double d){
        return d - Math.floor(d) < 0.0000000001; // 10位小数
    }
}
