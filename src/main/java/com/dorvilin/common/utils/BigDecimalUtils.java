/*
 * Static helpers for money amounts held as BigDecimal: they turn minor units (cents) into major
 * units (yuan) by dividing by 100 or by ten raised to a given digit count, and turn yuan back into
 * cents by multiplying and truncating. The digit-taking variants treat a null digit count as 2 and
 * a null amount as zero. The remaining helpers compare against zero, flip a sign, take a
 * percentage and classify a value by the smallest primitive type that holds it exactly. Every
 * division is by a power of ten, so BigDecimal.divide without a MathContext always terminates.
 */
package com.dorvilin.common.utils;

import com.dorvilin.common.em.NumberType;

import java.math.BigDecimal;
import java.util.Objects;

public class BigDecimalUtils {


    /**
     * Divisor and multiplier of 100 shared by the fixed cent/yuan conversions; it has scale 0, so
     * a quotient keeps the dividend's scale plus two, e.g. 1234 / 100 gives 12.34.
     */
    private static BigDecimal base = new BigDecimal(100);

    /**
     * Only static members, so instantiation is blocked.
     */
    private BigDecimalUtils() {

    }

    /**
     * 分转元
     *
     * @param cent
     * @return
     */
    public static BigDecimal getYuanMoney(BigDecimal cent) {

        // A null cent throws NullPointerException, unlike getMinMoney, which returns zero.
        return cent.divide(base);
    }

    public static BigDecimal centToYuan(int cent) {

        return new BigDecimal(cent).divide(base);
    }

    public static String centToYuanStr(int cent) {

        return new BigDecimal(cent).divide(base).toString();
    }

    /**
     * Divides by 10^digit, built by repeated multiplication: 1234 with digit 3 gives 1.234. A zero
     * or negative digit leaves the divisor at 1.
     */
    public static BigDecimal getMinMoney(BigDecimal cent, Integer digit) {

        if (cent == null) {
            return new BigDecimal(0);
        }
        digit = Objects.isNull(digit) ? 2 : digit;
        BigDecimal bigDecimal = new BigDecimal(1);
        for (int i = 0; i < digit; i++) {
            bigDecimal = bigDecimal.multiply(new BigDecimal(10));
        }
        return cent.divide(bigDecimal);
    }

    /**
     * Same as getMinMoney(BigDecimal, Integer) but takes an Integer amount.
     */
    public static BigDecimal getMinBigMoney(Integer cent, Integer digit) {
        if (cent == null) {
            return new BigDecimal(0);
        }
        digit = Objects.isNull(digit) ? 2 : digit;
        BigDecimal bigDecimal = new BigDecimal(1);
        for (int i = 0; i < digit; i++) {
            bigDecimal = bigDecimal.multiply(new BigDecimal(10));
        }
        return new BigDecimal(cent).divide(bigDecimal);
    }

    /**
     * Same scaling, but the exact quotient is then narrowed to a double, so 1 with digit 2 yields
     * the nearest double to 0.01.
     */
    public static double getMinMoney(Integer cent, Integer digit) {
        if (cent == null) {
            return (new BigDecimal(0)).doubleValue();
        }
        digit = Objects.isNull(digit) ? 2 : digit;
        BigDecimal bigDecimal = new BigDecimal(1);
        for (int i = 0; i < digit; i++) {
            bigDecimal = bigDecimal.multiply(new BigDecimal(10));
        }
        return new BigDecimal(cent).divide(bigDecimal).doubleValue();
    }

    /**
     * The inverse of getMinMoney: multiplies by 10^digit and truncates toward zero, so 12.349 with
     * digit 2 gives 1234.
     */
    public static BigDecimal getNormalMoney(BigDecimal cent, Integer digit) {

        if (cent == null) {
            return new BigDecimal(0);
        }
        digit = Objects.isNull(digit) ? 2 : digit;
        BigDecimal bigDecimal = new BigDecimal(1);
        for (int i = 0; i < digit; i++) {
            bigDecimal = bigDecimal.multiply(new BigDecimal(10));
        }

        return cent.multiply(bigDecimal).setScale(0, BigDecimal.ROUND_DOWN);
    }

    /**
     * Returns Integer; intValue keeps only the low 32 bits when the scaled value exceeds the int
     * range.
     */
    public static Integer getNormalMoney(Double cent, Integer digit) {


        if (cent == null) {
            return 0;
        }
        digit = Objects.isNull(digit) ? 2 : digit;
        BigDecimal bigDecimal = new BigDecimal(1);
        for (int i = 0; i < digit; i++) {
            bigDecimal = bigDecimal.multiply(new BigDecimal(10));
        }

        // Truncation applies to the shortest decimal form of the double, so 0.29 with digit 2
        // gives 29.
        return BigDecimal.valueOf(cent.doubleValue()).multiply(bigDecimal).setScale(0, BigDecimal.ROUND_DOWN).intValue();
    }

    /**
     * 元转分
     *
     * @param cent
     * @return
     */
    public static BigDecimal getDivideMoney(BigDecimal cent) {

        // Yuan to cents, truncating extra fractional digits toward zero: 12.349 gives 1234, as a
        // BigDecimal with scale 0.
        return cent.multiply(base).setScale(0, BigDecimal.ROUND_DOWN);
    }

    /**
     * 元转分
     *
     * @param yuan
     * @return
     */
    public static int yuanToCent(BigDecimal yuan) {

        // intValue drops the fraction: 12.349 becomes 1234.900 and then 1234.
        return yuan.multiply(base).intValue();
    }

    public static int strYuanToCent(String yuan) {

        // The string must be a BigDecimal literal such as "12.34", which gives 1234; otherwise
        // NumberFormatException is thrown.
        return new BigDecimal(yuan).multiply(base).intValue();
    }

    public static int compareVaule(BigDecimal now, BigDecimal old) {
        // compareTo ignores scale, so 2.0 and 2.00 compare as 0.
        return now.compareTo(old);
    }

    public static boolean compareMoreZeorValue(BigDecimal now) {
        // BigDecimal.compareTo returns only -1, 0 or 1, so == 1 means strictly greater than zero.
        return compareVaule(now, new BigDecimal(0)) == 1;
    }

    public static boolean compareZeorVaule(BigDecimal now) {
        // True for any non-zero value, negatives included.
        return compareVaule(now, new BigDecimal(0)) != 0;
    }

    public static BigDecimal changeSgin(BigDecimal value) {
        return value.multiply(new BigDecimal(-1));
    }

    public static BigDecimal getValue(BigDecimal now, BigDecimal percent) {

        // The percentage is first divided by 100 exactly: 200 with percent 15 gives 200 × 0.15 =
        // 30.00.
        return now.multiply(percent.divide(new BigDecimal(100)));
    }

    /**
     * 判断数字范围 byte   -128-127（含头尾）
     * short  -32768-32767（含头尾）
     * int   -2147483648-2147483647（含头尾）
     * long
     *
     * @param value
     * @return
     */
    public static NumberType compareNumber(BigDecimal value) {

        // Tries each narrower type in turn and keeps the first whose round trip equals the value
        // numerically. Because compareTo ignores scale, 5.0 classifies as BYTE, and 200 fails BYTE
        // (byteValue gives -56) and lands on SHORT.
        if (Objects.isNull(value)) {
            return NumberType.UNKNOW;
        }

        if (new BigDecimal(value.byteValue()).compareTo(value) == 0
                && (value.byteValue() >= -128 && value.byteValue() <= 127)) {
            return NumberType.BYTE;
        }

        if (new BigDecimal(value.shortValue()).compareTo(value) == 0
                && (value.shortValue() >= -32768 && value.shortValue() <= 32767)) {
            return NumberType.SHORT;
        }

        if (new BigDecimal(value.intValue()).compareTo(value) == 0
                && (value.intValue() >= -2147483648 && value.intValue() <= 2147483647)) {
            return NumberType.INTEGER;
        }

        // Any value with a fraction fails every integer round trip, because the narrowing
        // truncates it.
        if (new BigDecimal(value.longValue()).compareTo(value) == 0) {
            return NumberType.LONG;
        }

        // new BigDecimal(float) widens the float to double exactly, so 1.5 is FLOAT while 0.1,
        // having no exact binary form, falls through to DOUBLIE.
        if (new BigDecimal(value.floatValue()).compareTo(value) == 0) {
            return NumberType.FLOAT;
        }

        return NumberType.DOUBLIE;

    }

}
