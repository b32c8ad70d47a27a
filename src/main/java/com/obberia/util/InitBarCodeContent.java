/*
 * Builds the text of scale-style barcodes for a chosen item from its goods code and amounts, with
 * the layout read from "hsj" KgtOpt options through CashierFunc. init13 writes the prefix, the
 * goods code and an amount field sized so the body is 12 characters long, then appends what
 * ENAUtils.ena13 returns for that body. init18 writes the prefix, the goods code, a weight field
 * and an amount field in the order set by ScaleBarMode, then a status digit. Both call
 * AppHandler.showUIToast and return null when the goods code length differs from ScalePluLength,
 * and both return null on any exception. Both are static synchronized, so calls on this class run
 * one at a time.
 */
package com.obberia.util;

import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.KgtOpt;
import com.obberia.handler.AppHandler;
import com.obberia.library.util.MathUtils;

// 称重条码是13位，18位
public class InitBarCodeContent {

    /**
     * 按价格码13位
     * prefix(开头) + pcode(codeLength码位) + 金额 + ENA(13位最后一个)
     *
     * @param item
     * @return
     */
    public static synchronized String[] init13(HaveChooseItem item) {
        // Index 0 gets the barcode and index 1 the rounded amount as text; callers get null
        // instead when the length check fails or anything throws.
        String[] strs = new String[2];
        String pcode = item.getGoods().getGoods_code();
        double showAll = item.getOrgPayAmt();

        try {
            // 称重条码开头  "ScalePreFlag"  hsj
            KgtOpt IHplu = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
            // Without a ScalePreFlag option the prefix defaults to "27"; its length, not its
            // value, later sizes the amount field.
            String prefixStr = "";
            if (IHplu != null) {
                prefixStr = IHplu.getValue();
            } else {
                prefixStr = "27";
            }

            String prefix = "" + prefixStr;
            //称重条码长度 "ScalePluLength"
            KgtOpt LENplu = CashierFunc.newInstance().selectKgtOpt("ScalePluLength", "hsj");
            // The goods code must have exactly ScalePluLength characters, or 5 when the option is
            // missing or empty; a non-numeric option makes Integer.valueOf throw, which the catch
            // turns into null.
            String codeLength = "5";
            if (LENplu != null) {
                codeLength = LENplu.getValue();
                if (TextUtils.isEmpty(codeLength)) {
                    codeLength = "5";
                }
                if (pcode.length() != Integer.valueOf(codeLength)) {
                    AppHandler.showUIToast("商品条码长度不符合");
                    return null;
                }
            } else {
                if (pcode.length() != Integer.valueOf(codeLength)) {
                    AppHandler.showUIToast("商品条码长度不符合");
                    return null;
                }
            }

            prefix = prefix + pcode;
            //设置 条码内含秤的 金额单位  "ScaleBARDEGREE"
            KgtOpt IBplu = CashierFunc.newInstance().selectKgtOpt("ScaleBARDEGREE", "hsj");
            String atr;
            Double tmp = 0d;
            int sum = 1;
            int weightByDegree;
            // sum converts the rounded amount into an integer count of the chosen unit: 100 for 分
            // or an empty value, 10 for 角, 1 for 元; any other text leaves sum at 1 and tmp at 0,
            // so the field encodes 0.
            if (IBplu != null) {
                //方式一选择 分角元
                atr = IBplu.getValue();
                if (TextUtils.isEmpty(atr)) {
                    sum = 100;
                    tmp = DoubleUtils.round(showAll, 2);
                } else if ("分".equals(atr)) {
                    sum = 100;
                    tmp = DoubleUtils.round(showAll, 2);
                } else if ("角".equals(atr)) {
                    sum = 10;
                    tmp = DoubleUtils.round(showAll, 1);
                } else if ("元".equals(atr)) {
                    sum = 1;
                    tmp = DoubleUtils.round(showAll, 0);
                }
            } else {
                sum = 100;
                tmp = DoubleUtils.round((showAll), 2);
            }

            // For example, 12.34 under 分 gives 1234 and 12.3 under 角 gives 123; the int cast drops
            // any fraction left after MathUtils.multiply.
            weightByDegree = (int) MathUtils.multiply(tmp, sum, 2);

            // With the default prefix length 2 and code length 5, the amount field is 12 - 2 - 5 =
            // 5 wide, so the body before the ENAUtils.ena13 suffix is 12 characters.
            String code = prefix + (DoubleUtils.format(12 - prefixStr.length() - Integer.valueOf(codeLength), weightByDegree));  //内含金额条码 金额(长度12 - 开头 - 码位)
            strs[0] = code + ENAUtils.ena13(code); //13位条码校验码
            strs[1] = "" + tmp; //显示金额
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return strs;

    }

    /**
     * 按价格码18位
     * prefix(开头) + pcode(codeLength码位) + 重量与金额(顺序由 ScaleBarMode 决定) + 状态位（1）
     *
     * @param item
     * @return
     */
    public static synchronized String[] init18(HaveChooseItem item) {
        // Index 0 gets the barcode, index 1 the rounded amount and index 2 the rounded weight, all
        // as text; callers get null on a length mismatch or any exception.
        String[] strs = new String[3];

        try {
            String pcode = item.getGoods().getGoods_code();
            double tmpNum = item.getAmount();//默认为数量
            double showAll = item.getOrgPayAmt();

            KgtOpt IHplu = CashierFunc.newInstance().selectKgtOpt("ScalePreFlag", "hsj");
            String prefixStr = "";
            if (IHplu != null) {
                prefixStr = IHplu.getValue();
            } else {
                prefixStr = "27";
            }
            String prefix = "" + prefixStr;
            //称重条码长度 "ScalePluLength"
            KgtOpt LENplu = CashierFunc.newInstance().selectKgtOpt("ScalePluLength", "hsj");
            String codeLength = "5";
            if (LENplu != null) {
                codeLength = LENplu.getValue();
                if (TextUtils.isEmpty(codeLength)) {
                    codeLength = "5";
                }
                if (pcode.length() != Integer.valueOf(codeLength)) {
                    AppHandler.showUIToast("商品条码长度不符合");
                    return null;
                }
            } else {
                if (pcode.length() != Integer.valueOf(codeLength)) {
                    AppHandler.showUIToast("商品条码长度不符合");
                    return null;
                }
            }

            prefix = prefix + pcode;
            // sum first holds the weight multiplier, 10 to the power of the decimal count chosen
            // by ScaleWeightDegree; without that option it stays at 3 decimals and 1000.
            int sum = 1000;
            String weightAtr = "3";// 重量小数位数
            //数量
            KgtOpt IPplu = CashierFunc.newInstance().selectKgtOpt("ScaleWeightDegree", "hsj");
            if (IPplu != null) {
                weightAtr = IPplu.getValue();
                if (TextUtils.isEmpty(weightAtr)) {
                    sum = 1000;
                    weightAtr = "3";
                } else if ("1位小数".equals(weightAtr)) {
                    sum = 10;
                    weightAtr = "1";
                } else if ("2位小数".equals(weightAtr)) {
                    sum = 100;
                    weightAtr = "2";
                } else if ("3位小数".equals(weightAtr)) {
                    sum = 1000;
                    weightAtr = "3";
                } else if ("4位小数".equals(weightAtr)) {
                    sum = 10000;
                    weightAtr = "4";
                }
            }
            double tmpDouble;

            tmpDouble = DoubleUtils.round(tmpNum, Integer.valueOf(weightAtr)); //四舍五入
            KgtOpt IUplu = CashierFunc.newInstance().selectKgtOpt("ScalWeightLen", "hsj");
            // Example: a quantity of 0.75 with 3 decimals becomes 750, which DoubleUtils.format
            // writes into a field unitLen wide, 5 unless ScalWeightLen sets another width.
            int unitLen = 5;
            if (IUplu != null) {
                String unitLenStr = IUplu.getValue();
                unitLen = Integer.valueOf(unitLenStr);
            }
            //计重条码 重量  设置计重条码重量长度
            String tmpDoubleStr = DoubleUtils.format(unitLen, sum * tmpDouble);

            //设置 金额单位  "ScaleBARDEGREE"
            KgtOpt IBplu = CashierFunc.newInstance().selectKgtOpt("ScaleBARDEGREE", "hsj");
            String atr;
            Double tmp = 0d;
            // sum is reassigned here for the amount unit; the weight field was already built, so
            // this reuse does not change it. The units map as in init13, except that 元 rounds with
            // Math.round.
            if (IBplu != null) {
                //选择 分角元
                atr = IBplu.getValue();
                if (TextUtils.isEmpty(atr)) {
                    tmp = DoubleUtils.round(showAll, 2);
                    sum = 100;
                } else if ("分".equals(atr)) {
                    sum = 100;
                    tmp = DoubleUtils.round(showAll, 2);
                } else if ("角".equals(atr)) {
                    sum = 10;
                    tmp = DoubleUtils.round(showAll, 1);
                } else if ("元".equals(atr)) {
                    sum = 1;
                    tmp = (double) Math.round(showAll);
                }
            } else {
                sum = 100;
                tmp = DoubleUtils.round((showAll), 2);
            }

            // 金额长度：12 - 开头长度 - 码位长度
            String context = DoubleUtils.format(12 - prefixStr.length() - Integer.valueOf(codeLength), tmp * sum);//内含汇总金额条码
            // The amount field uses the same width rule as init13 (12 minus prefix length minus
            // code length), so with every default the total is 2 + 5 + 5 + 5 + 1 = 18 characters.
            String code;

            //设置条码含秤的组成方式 ScaleBarMode
            KgtOpt IJplu = CashierFunc.newInstance().selectKgtOpt("ScaleBarMode", "hsj");

            String barMode = "0";
            if (IJplu != null) {
                barMode = IJplu.getValue();
            }

            // Mode "0", or no ScaleBarMode option at all, puts the weight before the amount; any
            // other value puts the amount first.
            if ("0".equals(barMode)) {
                code = prefix + tmpDoubleStr + context;  // 含秤条码模式＝重量+金额
            } else {
                code = prefix + context + tmpDoubleStr;  // 含秤条码模式＝金额+重量
            }

            //净重/毛重
            code = code + "1";
            // The last character is a fixed 1 that no option changes, and unlike init13 nothing is
            // appended after it.
            strs[0] = code;//净重/毛重，"",0:normal;1:net")
            strs[1] = "" + tmp; //显示金额
            strs[2] = "" + tmpDouble; //显示重量
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return strs;
    }

}
