/*
 * Chooses the wiping calculation by app flavor: HSJ uses its own option-driven rules, and any
 * other flavor passes the bill and type to MolingHgjUtil.
 */
package com.obberia.util;

/**
 * 描述：抹零的算法
 */
public class MolingUtil {

    public static double getMolingAmount(double needPay, int type) {
        if (needPay == 0) {
            return 0;
        }
        //HSJ 版本单独处理
        if (FlavorUtil.isHSJ()) {
            return MolingHsjUtil.getMolingAmount(needPay);
        } else {
            return MolingHgjUtil.getMolingAmount(needPay, type);
        }
    }

}
