/*
 * Checks EAN-13 barcode strings by length and then checksum, delegating the digit check to
 * EAN13CheckDigit and logging each result.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;
import com.obberia.util.apache.checkdigit.EAN13CheckDigit;

public class EANCodeCheckUtils {
    /**
     * 非strict模式的EAN校验
     * @param code 条码字符串
     * @return boolean
     */
    public static boolean isEANCodeValid(String code) {
        return isEANCodeValid(code, false);
    }

    /**
     * @param code 条码字符串
     * @param strict 是否是精密模式，会判断条码长度是否等于 13
     * @return boolean
     */
    public static boolean isEANCodeValid(String code, boolean strict) {
        //判断空字符串
        if (code == null || code.isEmpty() || code.length() < 13) {
            LogUtil.I("EAN13校验 条码为空或长度小于13返回 false");
            return false;
        }
        //精密模式
        if (strict && code.length() != 13) {
            // Shorter codes were already rejected, so strict mode only adds rejection of codes
            // longer than 13; non-strict passes them to EAN13CheckDigit.
            LogUtil.I("EAN13校验 strict = true 模式下，条码长度不等于13返回 false");
            return false;
        }

        boolean valid = new EAN13CheckDigit().isValid(code);
        LogUtil.I("条码： " + code + "  isEANCodeValid: " + valid);
        return valid;
    }
}
