/*
 * Static format checks for numbers, mobile phones and passwords, plus decimal rounding to text.
 */
package com.obberia.cpos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MatcherUtil {

    /**
     * 是否为数字（整数或小数）
     */
    public static boolean isNumber(String str) {
        // "12.5" passes; "12.", ".5" and "-1" fail.
        return str != null && str.matches("[0-9]+(\\.[0-9]+)?");
    }

    /**
     * 校验手机号
     */
    public static boolean validateMobilePhone(String phone) {
        // Eleven digits in all: 1, then 3 to 9, then nine more.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * 密码须同时包含数字和字母，长度8到20位
     */
    public static boolean isConainsNumberAndStr(String str) {
        // The lookaheads require at least one digit and one letter anywhere. Any other characters
        // are allowed within the 8 to 20 length.
        return str != null && str.matches("(?=.*[0-9])(?=.*[a-zA-Z]).{8,20}");
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static String roundByScale(double value, int scale) {
        // Going through Double.toString rounds the shortest decimal text, so 2.675 becomes 2.68
        // rather than the 2.67 its exact binary value would give. NaN or infinite input throws
        // NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
