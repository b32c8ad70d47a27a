/*
 * Computes how much to wipe off (抹零) a bill using three options from the "hsj" group: CUTLEVEL is
 * the smallest bill that is wiped, AUTOCUT is the rule and CUTDEGREE is the precision.
 * getMolingAmount reads the options and turns the raw integers into MolingRule and MolingDec codes
 * through getAppMolingRule and getAppMolingDec. It then passes the bill to one of three
 * calculators. Each calculator builds a reduced amount y and returns x minus y, so the result is
 * the amount removed.
 */
package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.PosOpt;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

/**
 * 描述：HSJ 版本的抹零算法
 */
public class MolingHsjUtil {

    /**
     * 按系统设置的抹零规则和精度计算抹零金额
     *
     * @param needPay 需要支付的总金额
     * @return 抹去的金额
     */

    public static double getMolingAmount(double needPay) {
        // A zero bill returns before any option is read.
        if (needPay == 0) {
            return 0;
        }

        // Stays 0 when the CUTLEVEL row is missing or its value does not parse, so every
        // non-negative bill passes the threshold check below.
        double cutLevelValue = 0.00f;

        //判断是否在抹零金额内
        PosOpt cutLevel = CashierFunc.newInstance().selectPosOpt("CUTLEVEL", "hsj");
        if (cutLevel != null) {
            String level = cutLevel.getValue();
            if (!BaseUtil.isNull(level)) {
                cutLevelValue = NumberConvertUtils.getDoubleByString(level);
            }
        }
        // Bills under the threshold are not wiped. With CUTLEVEL 10, a 9.80 bill returns 0 while a
        // 10.00 bill goes on.
        if (needPay < cutLevelValue) {
            return 0;
        }

        // Both default to 0, which maps to no wiping and cent precision when an option is missing
        // or is not an integer.
        int molingRule = 0;
        int molingDec = 0;
        PosOpt autoCut = CashierFunc.newInstance().selectPosOpt("AUTOCUT", "hsj");
        if (autoCut != null) {
            String molingRuleValue = autoCut.getValue();
            if (!BaseUtil.isNull(molingRuleValue)) {
                molingRule = NumberConvertUtils.getIntByString(molingRuleValue);
            }
        }

        PosOpt cutDegree = CashierFunc.newInstance().selectPosOpt("CUTDEGREE", "hsj");
        if (cutDegree != null) {
            String molingDecValue = cutDegree.getValue();
            if (!BaseUtil.isNull(molingDecValue)) {
                molingDec = NumberConvertUtils.getIntByString(molingDecValue);
            }
        }

        LogUtil.D("needPay：" + needPay);

        byte appMolingRule = getAppMolingRule(molingRule);
        byte appMolingDec = getAppMolingDec(molingDec);
        // Stays 0 for the NONE rule and for any code the switch does not list.
        double otherMoney = 0;
        switch (appMolingRule) {
            case MolingRule.NONE:
                break;
            case MolingRule.ROUND:
                otherMoney = calculateByRound(needPay, appMolingDec);//计算四舍五入后抹除的值
                break;
            case MolingRule.ALL_OUT:
                otherMoney = calculateByAllOut(needPay, appMolingDec);//计算舍零头后抹除的值
                break;
            case MolingRule.ALL_OUT_TO_5:
                otherMoney = calculateByAllOutTo5(needPay, appMolingDec);//计算舍零头到5后抹除的值
                break;
            default:
                break;
        }
        return otherMoney;
    }

    //获得系统精度
    interface MolingDec {
        byte CENT = 0;  //分
        byte JIAO = 1;  //角
        byte YUAN = 2;  //元
    }

    //获得系统规则
    interface MolingRule {
        byte NONE = 0;          //不抹零
        byte ROUND = 1;         //四舍五入
        byte ALL_OUT = 2;       //舍零头
        byte ALL_OUT_TO_5 = 3;  //舍零头，尾数>=5记作5
    }

    /**
     * Any value other than 1, 2 or 3, including the 0 default, gives NONE.
     */
    public static byte getAppMolingRule(int molingRule) {
        //抹零规则 0 - 不抹零 1 - 四舍五入 2 - 舍零头 3 - 舍零头到5
        if (molingRule == 1) {
            LogUtil.D("抹零规则--》四舍五入");
            return MolingRule.ROUND;
        } else if (molingRule == 2) {
            LogUtil.D("抹零规则--》舍零头");
            return MolingRule.ALL_OUT;
        } else if (molingRule == 3) {
            LogUtil.D("抹零规则--》舍零头到5");
            return MolingRule.ALL_OUT_TO_5;
        } else {
            LogUtil.D("抹零规则--》不抹零");
            return MolingRule.NONE;
        }
    }

    /**
     * Values outside 0 to 2 fall back to CENT, the same as 0.
     */
    public static byte getAppMolingDec(int molingDec) {
        //抹零精度  0 - 分 1 -- 角 2 - 元
        if (molingDec == 0) {
            LogUtil.D("抹零精度--》分");
            return MolingDec.CENT;
        } else if (molingDec == 1) {
            LogUtil.D("抹零精度--》角");
            return MolingDec.JIAO;
        } else if (molingDec == 2) {
            LogUtil.D("抹零精度--》元");
            return MolingDec.YUAN;
        }
        return MolingDec.CENT;
    }

    //按四舍五入计算抹去的金额
    public static double calculateByRound(double x, byte cut) {
        // Rounds half up to a step set by the precision: 10 for YUAN, 1 for JIAO and 0.1 for CENT.
        // It divides by the step, applies Math.round and multiplies back. For 123.45, YUAN gives
        // 120 and wipes 3.45, and JIAO gives 123 and wipes 0.45. CENT gives 123.5, so the result
        // is -0.05 when rounding goes up.
        double y = 0;
        if (cut == MolingDec.YUAN) {
            y = MathUtils.refinedCaculationMulti(Double.parseDouble(String.valueOf((double) Math.round(MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(x)), 10.0)))), 10.0);
        } else if (cut == MolingDec.JIAO) {
            y = MathUtils.refinedCaculationMulti(Double.parseDouble(String.valueOf((double) Math.round(MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(x)), 1.0)))), 1.0);
        } else if (cut == MolingDec.CENT) {
            y = MathUtils.refinedCaculationMulti(Double.parseDouble(String.valueOf((double) Math.round(MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(x)), 0.1)))), 0.1);
        }
        LogUtil.D("四舍五入后的值：" + y);
        return MathUtils.refinedCaculationSubt(x, y);
    }

    //按舍零头计算抹去的金额
    public static double calculateByAllOut(double x, byte cut) {
        // Scales the amount to whole yuan, jiao or fen, casts it to int and clears the last digit
        // with num % 10. For 123.45, YUAN gives 120 and wipes 3.45. JIAO turns 1234 into 1230, so
        // y is 123.0 and 0.45 is wiped. CENT turns 12345 into 12340 and wipes 0.05.
        double y = 0;
        int num = 0;
        if (cut == MolingDec.YUAN) {
            num = ((int) x);
            y = Double.parseDouble(String.valueOf((num - num % 10)));
        } else if (cut == MolingDec.JIAO) {
            num = (int) MathUtils.refinedCaculationMulti(x, 10.0);
            y = MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(num - num % 10)), 10.0);
        } else if (cut == MolingDec.CENT) {
            num = (int) MathUtils.refinedCaculationMulti(x, 100.0);
            y = MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(num - num % 10)), 100.0);
        }
        LogUtil.D("舍零头后的值：" + y);
        return MathUtils.refinedCaculationSubt(x, y);
    }

    //按舍零头到5计算抹去的金额
    public static double calculateByAllOutTo5(double x, byte cut) {
        // Works like calculateByAllOut, except that a cleared digit of 5 or more is kept as 5. For
        // 12.78 at JIAO, 127 becomes 125, y is 12.5 and 0.28 is wiped. At CENT, 1278 becomes 1275
        // and 0.03 is wiped.
        int num = 0;
        double y = 0;
        if (cut == MolingDec.YUAN) {
            num = ((int) x);
            int yuanIn = num % 10;
            y = Double.parseDouble(String.valueOf(5 > yuanIn ? num - yuanIn : num - yuanIn + 5));
        } else if (cut == MolingDec.JIAO) {
            num = (int) MathUtils.refinedCaculationMulti(x, 10.0);
            int jiaoIn = num % 10;
            y = MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf((5 > jiaoIn ? num - jiaoIn : num - jiaoIn + 5))), 10.0);
        } else if (cut == MolingDec.CENT) {
            num = (int) MathUtils.refinedCaculationMulti(x, 100.0);
            int fenIn = num % 10;
            y = MathUtils.refinedCaculationDivi(Double.parseDouble(String.valueOf(5 > fenIn ? num - fenIn : num - fenIn + 5)), 100.0);
        }
        LogUtil.D("舍零头到5后的值：" + y);
        return MathUtils.refinedCaculationSubt(x, y);
    }

}
