/*
 * Computes the amount to cut off a whole-order total when the rule is ALLOUT. Any other rule, and
 * a zero amount, give 0.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import java.math.BigDecimal;

public class MolingHgjForWholeOrderDiscountUtil {
    public interface MolingRule {
        byte ALLOUT = 2;
    }
    public interface MolingDec {
        byte TEN = 1;
        byte YUAN = 2;
        byte JIAO = 4;
        byte CENT = 5;
    }
    public static double getMolingAmount(double amt, byte rule, byte dec) {
        if (amt == 0) {
            return 0.0d;
        }
        double output = 0.0d;
        switch (rule) {
            case MolingRule.ALLOUT:
                output = caculateByAllOut(amt, dec);
                break;
            default:
        }
        return output;
    }
    /**
     * Keeps a coarser value than the same dec does in MolingHgjUtil: for 123.45, YUAN keeps 120,
     * JIAO 123, CENT 123.4 and TEN 100, and an unmatched dec keeps 0. The cast binds to money
     * before the division. The result is MathUtils.refinedCaculationSubt of the amount and the
     * kept value.
     */
    public static double caculateByAllOut(double money, byte dec) {
        int v = 0;
        double returnValue = 0;
        if (dec == MolingDec.YUAN) {
            v = (int) money / 10;
            returnValue = v * 10;
        } else if (dec == MolingDec.JIAO) {
            returnValue = (int) money;
        } else if (dec == MolingDec.CENT) {
            BigDecimal bg = new BigDecimal(String.valueOf(money));
            returnValue = bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        } else if (dec == MolingDec.TEN) {
            v = (int) money / 100;
            returnValue = v * 100;
        }
        LogUtil.D("全舍后的值：" + returnValue);
        return MathUtils.refinedCaculationSubt(money, returnValue);
    }
}
