/*
 * Normalizes a money string with BigDecimal, rounding half-up to two decimal places.
 */
package com.obberia.voiceplay;

import com.obberia.library.helper.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * 金额保留两位小数并去掉末尾的 0，如 "12.50" 得 "12.5"；无法解析时返回 "0"
     */
    public static String getMoney(String money) {
        try {
            BigDecimal value = new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            // toPlainString keeps "1200" from printing as 1.2E+3 after stripping. "12.345" gives
            // "12.35". Null or non-numeric input is logged and gives "0".
            return value.compareTo(BigDecimal.ZERO) == 0 ? "0" : value.toPlainString();
        } catch (Exception e) {
            LogUtil.w("money format error: " + money);
            return "0";
        }
    }
}
