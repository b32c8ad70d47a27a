/*
 * Reads two "hsj" options through CashierFunc: GZRCountn as an int and GZPosClose as a flag. A
 * missing row or blank value gives 0 or false, and a non-integer count gives 0. The flag is true
 * only for exactly "YES", case-sensitive.
 */
package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;

public class PosOptUtil {


    public static int getGZRCountn() {
        PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("GZRCountn", "hsj");
        if (posOpt != null) {
            String value = posOpt.getValue();
            if (!BaseUtil.isNull(value)) {
                return NumberConvertUtils.getIntByString(value);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static boolean getGZPosClose() {
        PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("GZPosClose", "hsj");
        if (posOpt != null) {
            String value = posOpt.getValue();
            if (!BaseUtil.isNull(value)) {
                return "YES".equals(value);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
