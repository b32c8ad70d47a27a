/*
 * Converts amount strings from yuan to fen.
 */
package com.obberia.library.util;

import java.math.BigDecimal;

/**
 * 金额单位换算
 */
public class AmountUtil {

    /**
     * 元转分，如 "12.34" 得 "1234"
     */
    public static String changeY2F(String amount) {
        // movePointRight(2) multiplies by 100 exactly, and remaining decimals round half up:
        // "1.235" gives "124"; a non-numeric string throws NumberFormatException.
        return new BigDecimal(amount).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
