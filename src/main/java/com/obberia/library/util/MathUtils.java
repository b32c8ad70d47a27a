/*
 * Performs decimal arithmetic on doubles by going through BigDecimal and converting back to double
 * or a plain string. Each double is turned into BigDecimal through Double.toString, so 0.1 becomes
 * exactly 0.1. Methods with a scale round the exact result at the end; the others convert the
 * exact result straight back to double. The refinedCaculationDivi methods return 0 for a zero
 * divisor, while divide throws ArithmeticException.
 */
package com.obberia.library.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、数量的精确计算（BigDecimal），需要保留小数时四舍五入
 */
public class MathUtils {

    /** 除法未指定精度时保留的小数位 */
    private static final int DEF_DIV_SCALE = 10;

    private static BigDecimal big(double value) {
        // Going through the string keeps the short decimal form; new BigDecimal(0.1) would instead
        // hold the long binary expansion of the double.
        return new BigDecimal(Double.toString(value));
    }

    public static double add(double v1, double v2, int scale) {
        // add(0.1, 0.2, 2) gives exactly 0.30, which comes back as 0.3 where plain double addition
        // gives 0.30000000000000004.
        return big(v1).add(big(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double subtract(double v1, double v2, int scale) {
        return big(v1).subtract(big(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiply(double v1, double v2, int scale) {
        return big(v1).multiply(big(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double divide(double v1, double v2, int scale) {
        // Unlike the refinedCaculationDivi methods, a zero divisor reaches BigDecimal and throws
        // ArithmeticException.
        return big(v1).divide(big(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double refinedCaculationAdd(double... values) {
        BigDecimal result = BigDecimal.ZERO;
        for (double value : values) {
            result = result.add(big(value));
        }
        // With no arguments the sum is 0.
        return result.doubleValue();
    }

    public static double refinedCaculationSubt(double v1, double v2) {
        // 1.0 - 0.9 gives exactly 0.1 here, where double subtraction gives 0.09999999999999998.
        return big(v1).subtract(big(v2)).doubleValue();
    }

    public static double refinedCaculationSubt(double v1, double v2, int scale, RoundingMode mode) {
        return big(v1).subtract(big(v2)).setScale(scale, mode).doubleValue();
    }

    public static double refinedCaculationMulti(double... values) {
        BigDecimal result = BigDecimal.ONE;
        for (double value : values) {
            result = result.multiply(big(value));
        }
        // With no arguments the product is 1.
        return result.doubleValue();
    }

    public static double refinedCaculationMulti(double v1, String v2) {
        // v2 is parsed as a decimal string and throws NumberFormatException if it is not one.
        return big(v1).multiply(new BigDecimal(v2)).doubleValue();
    }

    /**
     * @param roundingMode BigDecimal.ROUND_* 取值，如 4 四舍五入，1 舍去
     */
    public static double refinedCaculationMulti(double v1, double v2, int scale, int roundingMode) {
        // RoundingMode.valueOf maps the legacy int constant; an int outside those constants throws
        // IllegalArgumentException.
        return big(v1).multiply(big(v2)).setScale(scale, RoundingMode.valueOf(roundingMode)).doubleValue();
    }

    public static double refinedCaculationMulti(double v1, double v2, int scale, RoundingMode mode) {
        return big(v1).multiply(big(v2)).setScale(scale, mode).doubleValue();
    }

    public static double refinedCaculationDivi(double v1, double v2) {
        // Ten decimals, rounded half up: 1 / 3 gives 0.3333333333.
        return refinedCaculationDivi(v1, v2, DEF_DIV_SCALE);
    }

    /** A zero divisor gives 0 (e.g. a rate over no tables). */
    public static double refinedCaculationDivi(double v1, double v2, int scale) {
        // Also true for -0.0, which compares equal to 0.
        if (v2 == 0) {
            return 0;
        }
        return big(v1).divide(big(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * @param roundingMode BigDecimal.ROUND_* 取值，如 4 四舍五入，1 舍去
     */
    public static double refinedCaculationDivi(double v1, double v2, int scale, int roundingMode) {
        if (v2 == 0) {
            return 0;
        }
        return big(v1).divide(big(v2), scale, RoundingMode.valueOf(roundingMode)).doubleValue();
    }

    public static double hsjRefinedCaculationAdd(double v1, double v2) {
        // Fixed to two decimals, rounded half up.
        return add(v1, v2, 2);
    }

    public static double hsjRefinedCaculationSub(double v1, double v2) {
        return subtract(v1, v2, 2);
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double numberFormat(double value, int scale) {
        // 2.345 at scale 2 gives 2.35, because the string "2.345" is rounded rather than the
        // double's binary value, which is slightly below it.
        return big(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String numberStringFormat(double value, int scale) {
        // toPlainString keeps trailing zeros and never uses exponent notation: 2.5 at scale 2
        // gives "2.50".
        return big(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String number2Dec(double value, RoundingMode mode) {
        // The caller picks the mode; RoundingMode.DOWN turns 1.239 into "1.23".
        return big(value).setScale(2, mode).toPlainString();
    }

    public static String getFormatNumber2Dec(double value) {
        return numberStringFormat(value, 2);
    }

    public static String getFormatNumber3Dec(double value) {
        return numberStringFormat(value, 3);
    }

    public static String getFormatNumber3Dec(float value) {
        // Float.toString gives the float's shortest decimal, so 0.1f becomes 0.1 rather than the
        // widened 0.10000000149011612.
        return numberStringFormat(Double.parseDouble(Float.toString(value)), 3);
    }

    public static String getFormatNumber3Dec(String value) {
        // The string is parsed directly and throws NumberFormatException if it is not a number.
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    public static String save1(double value) {
        return numberStringFormat(value, 1);
    }

    public static String save2(double value) {
        return numberStringFormat(value, 2);
    }
}
