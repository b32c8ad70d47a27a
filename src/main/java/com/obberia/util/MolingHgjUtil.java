/*
 * Works out the rounding-off amount for a sale. The rule and precision come from the sale config
 * or the barcode weight config. One of three calculators then finds the kept value and returns
 * MathUtils.refinedCaculationSubt of the amount and that value. getMolingAmount ties these steps
 * together; the rule mapping is shared, while the precision mapping depends on
 * MyResManager.isCpos().
 */
package com.obberia.util;

import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.ConfigBean;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import java.math.BigDecimal;

public class MolingHgjUtil {
    public interface MolingRule {
        byte NONE = 4;
        byte ROUND = 1;
        byte ALLOUT = 2;
        byte ALLIN = 3;
    }

    public interface MolingDec {
        byte TEN = 1;
        byte YUAN = 2;
        byte WUJIAO = 3;
        byte JIAO = 4;
        byte CENT = 5;
    }
    /**
     * A from of 0 reads the sale config, and any other value reads the barcode weight config. Only
     * the chosen bean is dereferenced.
     */
    public static byte getAppMolingRule(ConfigBean configBean, BarCodeWeightConfig weighRuleBean, int from) {
        int truncRules;
        if (from == 0) {
            truncRules = configBean.getTruncRules();
        } else {
            truncRules = weighRuleBean.getTruncRules();
        }
        // configured values: 0 round, 1 all out, 2 all in, anything else none
        if (truncRules == 0) {
            LogUtil.D("抹零规则--》四舍五入");
            return MolingRule.ROUND;
        } else if (truncRules == 1) {
            LogUtil.D("抹零规则--》全舍");
            return MolingRule.ALLOUT;
        } else if (truncRules == 2) {
            LogUtil.D("抹零规则--》全入");
            return MolingRule.ALLIN;
        } else {
            LogUtil.D("抹零规则--》不抹零");
            return MolingRule.NONE;
        }
    }
    /**
     * Maps the configured value as 4 to CENT, 3 to JIAO, 2 to WUJIAO, 1 to YUAN and 0 to TEN; any
     * other value keeps the CENT default. The source bean is chosen by from, as in
     * getAppMolingRule.
     */
    public static byte getAppMolingDec(ConfigBean configBean, BarCodeWeightConfig weighRuleBean, int from) {
        Byte byteS = MolingDec.CENT;
        int truncDec;
        if (from == 0) {
            truncDec = configBean.getTruncDec();
        } else {
            truncDec = weighRuleBean.getTruncDec();
        }
        if (truncDec == 4) {
            LogUtil.D("抹零精度--》分");
            byteS = MolingDec.CENT;
        } else if (truncDec == 3) {
            LogUtil.D("抹零精度--》角");
            byteS = MolingDec.JIAO;
        } else if (truncDec == 2) {
            LogUtil.D("抹零精度--》五角");
            byteS = MolingDec.WUJIAO;
        } else if (truncDec == 1) {
            LogUtil.D("抹零精度--》元");
            byteS = MolingDec.YUAN;
        } else if (truncDec == 0) {
            LogUtil.D("抹零精度--》十元");
            byteS = MolingDec.TEN;
        }
        return byteS;
    }
    /**
     * Always reads the sale config. Here 4 gives WUJIAO, 3 CENT, 2 JIAO, 1 YUAN and 0 TEN, and
     * other values keep CENT.
     */
    public static byte getMposMolingDec(ConfigBean configBean) {
        Byte byteS = MolingDec.CENT;
        int truncDec = configBean.getTruncDec();
        // the mpos configuration numbers the precisions differently from the app one
        if (truncDec == 4) {
            LogUtil.D("抹零精度--》五角");
            byteS = MolingDec.WUJIAO;
        } else if (truncDec == 3) {
            LogUtil.D("抹零精度--》分");
            byteS = MolingDec.CENT;
        } else if (truncDec == 2) {
            LogUtil.D("抹零精度--》角");
            byteS = MolingDec.JIAO;
        } else if (truncDec == 1) {
            LogUtil.D("抹零精度--》元");
            byteS = MolingDec.YUAN;
        } else if (truncDec == 0) {
            LogUtil.D("抹零精度--》十元");
            byteS = MolingDec.TEN;
        }
        return byteS;
    }

    /**
     * A zero amount returns before any config is read. When isCpos() is false, the precision comes
     * from the sale config even if from selects the weight config for the rule. NONE and unknown
     * rules leave the output at 0.
     */
    public static double getMolingAmount(double amt, int from) {
        if (amt == 0) {
            return 0.0d;
        }
        ConfigBean configBean = BaseUtil.getSaleConfig();
        BarCodeWeightConfig weighRuleBean = BaseUtil.getBarCodeConfig();
        byte rule = getAppMolingRule(configBean, weighRuleBean, from);
        byte dec = MyResManager.getInstance().isCpos() ?
                getAppMolingDec(configBean, weighRuleBean, from) : getMposMolingDec(configBean);

        double output = 0.0d;
        switch (rule) {
            case MolingRule.ALLOUT :
                output = caculateByAllOut(amt, dec);
                break;
            case MolingRule.ALLIN :
                output = caculateByAllIn(amt, dec);
                break;
            case MolingRule.ROUND :
                output = caculateByRound(amt, dec);
                break;
            case MolingRule.NONE:
            default:
        }
        return output;
    }

    /**
     * Kept values for 12.35: YUAN keeps 12, JIAO 12.4 and CENT 12.35. TEN looks only at the
     * integer part, so 125.9 becomes 125, and its last digit 5 rounds it up to 130, while 124.9
     * keeps 120. WUJIAO keeps the amount unchanged, and an unmatched dec keeps 0.
     */
    public static double caculateByRound(double money, byte dec) {
        double returnValue = 0;
        if (dec == MolingDec.YUAN) {
            returnValue = Math.round(money);
        } else if (dec == MolingDec.JIAO) {
            // Building the BigDecimal from String.valueOf scales the decimal text, such as 12.35,
            // rather than the exact binary value of the double.
            BigDecimal bg1 = new BigDecimal(String.valueOf(money));
            returnValue = bg1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else if (dec == MolingDec.CENT) {
            BigDecimal bg1 = new BigDecimal(String.valueOf(money));
            returnValue = bg1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else if (dec == MolingDec.TEN) {
            int v = (int) money;
            LogUtil.D("去除小数部分：" + v);
            int mid = v % 10;
            v = v / 10;
            if (mid >= 5) {
                v ++;
            }
            returnValue = v * 10;
        } else if (dec == MolingDec.WUJIAO) {
            returnValue = money;
        }
        LogUtil.D("四舍五入后的值：" + returnValue);
        return MathUtils.refinedCaculationSubt(money, returnValue);
    }
    /**
     * Keeps a value at or below the amount: 127.68 keeps 127 for YUAN, 127.6 for JIAO, 127.68 for
     * CENT and 120 for TEN.
     */
    public static double caculateByAllOut(double money, byte dec) {
        int v = 0;
        double returnValue = 0;
        if (dec == MolingDec.YUAN) {
            v = (int) money;
            returnValue = v;
        } else if (dec == MolingDec.WUJIAO) {
            // Splits the decimal text at the point: 12.7 keeps 12.5, 12.3 keeps 12.0, and 12.5
            // stays as it is. Text in E notation, which Double.toString uses for very large or
            // tiny values, is reformatted first so that a point can be found.
            String money1 = "" + money;
            if(money1.contains("E")){
                money1 = MathUtils.getFormatNumber2Dec(money);
            }
            String zs = money1.substring(0, money1.indexOf("."));
            Double xs = Double.parseDouble(money1.substring(money1.indexOf(".")));
            if(xs < 0.5){
                xs = 0d;
            } else if(xs > 0.5){
                xs = 0.5;
            }
            returnValue = Double.parseDouble(zs) + xs;
        } else if (dec == MolingDec.JIAO) {
            BigDecimal bg = new BigDecimal(String.valueOf(money));
            returnValue = bg.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
        } else if (dec == MolingDec.CENT) {
            BigDecimal bg = new BigDecimal(String.valueOf(money));
            returnValue = bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        } else if (dec == MolingDec.TEN) {
            v = (int) money / 10;
            returnValue = v * 10;
        }
        LogUtil.D("全舍后的值：" + returnValue);
        return MathUtils.refinedCaculationSubt(money, returnValue);
    }
    /**
     * YUAN adds one to the integer part when a fraction remains: 12.3 keeps 13 and 12.0 keeps 12.
     * A negative amount with a fraction keeps 0. JIAO and CENT round away from zero, so 12.31
     * becomes 12.4 and 12.301 becomes 12.31.
     */
    public static double caculateByAllIn(double money, byte dec) {
        double returnValue = 0;
        if (dec == MolingDec.YUAN) {
            int v = (int) money;
            returnValue = money - v > 0 ?  v + 1 : (money - v == 0 ? v : 0);
        } else if (dec == MolingDec.WUJIAO) {
            // Raises the fraction to the next half: 12.3 keeps 12.5 and 12.7 keeps 13, while 12.0
            // and 12.5 are unchanged.
            String money1 = "" + money;
            if(money1.contains("E")){
                money1 = MathUtils.getFormatNumber2Dec(money);
            }
            String zs = money1.substring(0, money1.indexOf("."));
            Double xs = Double.parseDouble(money1.substring(money1.indexOf(".")));
            if(xs > 0 && xs < 0.5){
                xs = 0.5;
            } else if(xs > 0.5){
                xs = 1d;
            }
            returnValue = Double.parseDouble(zs) + xs;
        } else if (dec == MolingDec.JIAO) {
            BigDecimal bg = new BigDecimal(String.valueOf(money));
            returnValue = bg.setScale(1, BigDecimal.ROUND_UP).doubleValue();
        } else if (dec == MolingDec.CENT) {
            BigDecimal bg = new BigDecimal(String.valueOf(money));
            returnValue = bg.setScale(2, BigDecimal.ROUND_UP).doubleValue();
        } else if (dec == MolingDec.TEN) {
            // Exact multiples of 10 are left alone, and anything else moves up to the next one:
            // 121 and 120.5 both keep 130.
            if (money % 10 == 0) {
                returnValue = money;
            } else {
                int v = (int) money / 10 + 1;
                returnValue = v * 10;
            }
        }
        LogUtil.D("全入后的值：" + returnValue);
        return MathUtils.refinedCaculationSubt(money, returnValue);
    }
}
