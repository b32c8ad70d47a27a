/*
 * Helpers for fixed-width text layout and payment input. Strings are measured in columns, with
 * wide characters counting two, then padded or cut to a target width. Amounts become a 12-digit
 * field or two-decimal text, payment auth codes are matched by prefix and length, and version
 * strings are compared part by part. Every method is static; the only shared state is the
 * last-click time kept for isFastClick.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class ContextUtil {
    public static final String REG_NUM = "1234567890";
    public static final String REG_NUM_DECIMALS = "1234567890.";
    /**
     * Same ideograph range that isChineseChar compiles inline.
     */
    private static final String REG_EX = "[\u4e00-\u9fa5]";
    /**
     * Same range that isChineseCharNew compiles inline.
     */
    private static final String REG_EX_NEW = "[\u2e80-\ufffd]";

    /**
     * Counts ideographs in U+4E00–U+9FA5 and the full-width punctuation of compileCNSpeChar as two
     * columns, everything else as one, with a null part counting zero. If the two fit within len,
     * spaces go between them so the total is exactly len; e.g. "AB", "12", len 6 gives "AB  12".
     */
    public static String mergeString(String str1, String str2, int len) {
        int lenCn = 0;
        int strLen = str1 == null ? 0 : str1.length();
        int count = 0;

        for(int i = 0; i < strLen; i++) {
            String index = str1.substring(i, i + 1);
            if(isChineseChar(index) || compileCNSpeChar(index)) {
                ++lenCn;
                count += 2;
            } else {
                ++count;
            }
        }

        strLen = str2 == null ? 0 : str2.length();

        for(int i = 0; i < strLen; i++) {
            String index = str2.substring(i, i + 1);
            if(isChineseChar(index) || compileCNSpeChar(index)) {
                ++lenCn;
                count += 2;
            } else {
                ++count;
            }
        }

        if(count <= len) {
            int padCount = len - count;
            String padding = "";

            for(strLen = 0; strLen < padCount; ++strLen) {
                padding = padding + " ";
            }

            return str1 + padding + str2;
        } else {
            // Too wide: cuts the joined text to len-1-lenCn characters, or to (len-1)/2 (at most
            // len-1 columns) when that is not above zero. Both stay below the joined length.
            return (str1 + str2).substring(0, len - lenCn > 1 ? len - 1 - lenCn : (len - 1) / 2);
        }
    }

    /**
     * A fresh Pattern is compiled on each call; with a one-character argument, find means that
     * character is one of the listed brackets or punctuation marks.
     */
    public static boolean compileCNSpeChar(String str) {
        Pattern p = Pattern.compile("[【｛（《》；：。，）、？】｝]");
        return p.matcher(str).find();
    }

    /**
     * matches needs the whole input, so only a single character in U+4E00–U+9FA5 returns true.
     */
    public static boolean isChineseChar(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        return p.matcher(str).matches();
    }

    //全角字符匹配
    public static boolean isChineseCharNew(String str){
        // Used by getStringRealLength; the range is wider than the one mergeString uses, so more
        // characters count as double width here.
        Pattern p = Pattern.compile("[\u2e80-\ufffd]");
        return p.matcher(str).matches();
    }

    /**
     * 合并/裁剪字符串
     *
     * @param str   数据字符串
     * @param fill  填充字符串
     * @param len   最大长度
     * @return
     */
    public static String mergeOrSubString(String str, String fill, int len) {
        //实际字符串长度等于最大长度
        if (getStringRealLength(str) == len) {
            return str;
        }
        //实际字符串长度小于最大长度,合并
        else if (getStringRealLength(str) < len) {
            // fill is not repeated as padding: mergeStringNew treats it as a right-hand string,
            // places it after space padding, and cuts it if it is too wide.
            return mergeStringNew(str, fill, len);
        }
        //实际字符串长度大于最大长度,裁剪
        else {
            // Drops one trailing character at a time; cutting a double-width character can
            // undershoot by one column. E.g. "ABC中" (width 5) with len 4 becomes "ABC" (width 3),
            // which is then padded, giving "ABC " when fill is empty.
            while (getStringRealLength(str) > len) {
                str = str.substring(0, str.length() - 1);
            }

            if (getStringRealLength(str) == len) {
                return str;
            } else {
                return mergeStringNew(str, fill, len);
            }
        }
    }

    /**
     * Pads with single spaces.
     */
    public static String mergeStringNew(String str1, String str2, int len) {
        return mergeStringNew(str1, str2, " ", len);
    }

    /**
     * 合并字符串
     *
     * @param str1          字符串1
     * @param str2          字符串2
     * @param lineSeperator 补齐用的间隙
     * @param len           最大长度
     */
    public static String mergeStringNew(String str1, String str2, String lineSeperator, int len) {
        // Right-aligns str2 so the joined result spans len columns, adding one copy of
        // lineSeperator per missing column; the count assumes each copy is one column wide.
        if(BaseUtil.isNull(lineSeperator)) {
            lineSeperator = " ";
        }

        //最大长度与第一个字符串实际长度的差值
        int availableCharNum = len - getStringRealLength(str1);
        // When str1 alone reaches len, str2 is dropped and str1 comes back unchanged, even if it
        // is wider than len.
        if (availableCharNum <= 0) {
            //直接返回第一个字符串
            return str1;
        }

        int str2CharNum = getStringRealLength(str2);
        if (str2CharNum == availableCharNum) {
            return str1 + str2;
        }
        else if (str2CharNum < availableCharNum) {
            StringBuilder sbmerge = new StringBuilder(str1);
            for (int i = 0; i < (availableCharNum - str2CharNum); i++) {
                sbmerge.append(lineSeperator);
            }
            sbmerge.append(str2);
            return sbmerge.toString();
        }
        else {
            // str2 is too wide. Prefixes are tried from longest to shortest, and since each step
            // removes one or two columns, the first that fits is at most one column short; that
            // gap gets one separator. E.g. "AB", "中文", len 5: three columns are free, "中" is two
            // wide, so the result is "AB 中".
            StringBuilder sbmerge = new StringBuilder(str1);
            //查找符合长度的第二个字符串
            for (int i = str2.length()-1; i >= 0; i--) {
                String str2_cut = str2.substring(0, i);
                int str2_cut_len = getStringRealLength(str2_cut);

                if (str2_cut_len > availableCharNum) {
                    continue;
                }
                else {
                    if (str2_cut_len == availableCharNum) {
                        sbmerge.append(str2_cut);
                    }
                    else {
                        sbmerge.append(lineSeperator).append(str2_cut);
                    }
                    return sbmerge.toString();
                }
            }

            return sbmerge.toString();
        }
    }

    /**
     * 获取字符串实际长度
     *
     * @param str 字符串
     * @return 长度
     */
    public static int getStringRealLength(String str) {
        // Each char in U+2E80–U+FFFD counts two, any other one, and input BaseUtil.isNull rejects
        // counts 0; e.g. "ab中" is 4.
        int count = 0;
        if (BaseUtil.isNull(str)) {
            return count;
        }
        for(int i = 0; i < str.length(); i++) {
            String index = str.substring(i, i + 1);
            if(isChineseCharNew(index)) {
                count += 2;
            } else {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 12位的金额域
     *
     * @param AMOUNT
     * @return
     */
    public static String makeFieldAmount(String AMOUNT) {
        // Produces 12 digits in cents with no point: the integer part plus exactly two fraction
        // digits (cut or padded with 0), zero-filled on the left and kept to the last 12; e.g.
        // "12.5" gives "000000001250".
        String AMT = "";
        String[] temp = AMOUNT.split("\\.");
        switch (temp.length) {
            case 2:
                String Ngslh = "";
                if (temp[1] != null && temp[1].length() >= 2) {
                    Ngslh = temp[1].substring(0, 2);
                } else {
                    Ngslh = (temp[1] + "00").substring(0, 2);
                }
                AMT = "000000000000" + temp[0] + Ngslh;
                AMT = AMT.substring(AMT.length() - 12);
                break;
            case 1:
                // Ten zeros, the amount and two zeros, minus as many leading characters as the
                // amount has, always leave 12; e.g. "35" gives "000000003500".
                AMT = ("0000000000" + AMOUNT + "00").substring(AMOUNT.length());
                break;
            case 0:
            // Three or more parts give an empty result, as does text made only of points, since
            // split drops trailing empty parts and "." yields none.
            default:
                return "";

        }
        return AMT;
    }

    /**
     * 处理建行金额格式 最后2位为小数位
     *
     * @param amount
     * @return
     */
    protected double parseCCBAmt(String amount) {
        // The last two characters are cents: "001250" gives 12 + 50/100 = 12.5. Input of two
        // characters leaves an empty integer part that parseDouble rejects, and shorter input
        // throws on substring.
        String xs = amount.substring(amount.length() - 2);
        LogUtil.D("小数位：" + xs);
        String zs = amount.substring(0, amount.length() - 2);
        LogUtil.D("整数位：" + zs);
        return Double.parseDouble(zs) + Double.parseDouble(xs) / 100;
    }

    /**
     * 判断是否是数字
     *
     * @param str 要判断的字符串
     * @return 是否是数字
     */
    public static boolean isNum(String str) {
        // Only ASCII 0-9 pass, so signs and points fail; the empty string returns true because the
        // loop never runs, and null throws.
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char chr = str.charAt(i);
            if (!(chr >= '0' && chr <= '9')) {
                return false;
            }
        }

        return true;
    }

    public static String toTwoFloat(float number) {
        // Goes through the value's string form, which the String overload parses again.
        return toTwoFloat(number + "");
    }

    public static String toTwoFloat(double number) {
        return toTwoFloat(number + "");
    }

    public static String toTwoFloat(String str) {
        try {
            // Empty text gives "", and NaN, "null" or any zero value give "0.00". Unparsable text,
            // or "Infinity" that BigDecimal rejects, falls into the catch and also gives "".
            if (str.length() < 1) {
                return "";
            }
            if ("NaN".equals(str) || str.equals("null") || Double.parseDouble(str) == 0) {
                return "0.00";
            }
            // DecimalFormat rounds half-even by default, so "1.125" gives "1.12"; the decimal mark
            // follows the default locale.
            DecimalFormat df = new DecimalFormat("0.00");
            BigDecimal bd = new BigDecimal(str);
            return df.format(bd.doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static final int FAST_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime;

    /**
     * True when under 2000 ms have passed since the previous call. The time is recorded either
     * way, so a steady run of quick calls keeps returning true, and the first call compares
     * against 0. The field is one static value shared by every caller.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 校验authCode为支付宝,微信,银联支付号
     * <p/>
     * 支付宝付款码：25、26、27、28、29、30 开头的16至24位数字
     * 微信付款码：10、11、12、13、14、15 开头的18位数字
     * 银联付款码：62 开头的19位数字
     * 翼支付付款码: 51 开头的18位数字
     * <p/>
     *
     * @param authCode
     * @return 是/否
     */
    public static boolean checkAuthCode(String authCode) {
        // At least two characters are needed; only the prefix and total length are checked, not
        // that the rest are digits.
        if (authCode == null || authCode.isEmpty() || authCode.length() < 2) {
            return false;
        } else {
            String firstFlag = authCode.substring(0, 2);
            //微信付款码：10、11、12、13、14、15 开头的18位数字
            if (("10".equals(firstFlag) || "11".equals(firstFlag) || "12".equals(firstFlag)
                    || "13".equals(firstFlag) || "14".equals(firstFlag) || "15".equals(firstFlag))
                    && authCode.length() == 18) {
                LogUtil.I(authCode + " 被校验为微信付款码");
                return true;
            }
            //支付宝付款码：25、26、27、28、29、30 开头的16至24位数字
            if (("25".equals(firstFlag) || "26".equals(firstFlag) || "27".equals(firstFlag)
                    || "28".equals(firstFlag) || "29".equals(firstFlag) || "30".equals(firstFlag))
                    && authCode.length() >= 16 && authCode.length() <= 24) {
                LogUtil.I(authCode + " 被校验为支付宝付款码");
                return true;
            } else if ("62".equals(firstFlag) && authCode.length() == 19) {
                //银联付款码：62 开头的19位数字
                LogUtil.I(authCode + " 被校验为银联付款码");
                return true;
            } else if ("51".equals(firstFlag) && authCode.length() == 18) {
                LogUtil.I(authCode + " 被校验为翼支付付款码");
                return true;
            }

            //不满足校验条件
            return false;
        }
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isInteger(String str) {
        if (BaseUtil.isNull(str)) {
            return false;
        }
        // An optional sign followed by any number of digits, so "+" or "-" alone also match, and
        // there is no limit on size.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 是否是int型的整数
     *
     * @param str
     * @return
     */
    public static boolean isInt(String str) {
        // Parses as a double, so "3.0" counts as whole and "abc" throws. intValue clamps to the
        // int range, so "3e10" compares 2147483647 with 3e10 and returns false.
        Double ss = Double.parseDouble(str);
        if (ss.intValue() - ss.doubleValue() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 用户当前版本号和最新版本号的比较
     *
     * @param userVerName 当前版本号
     * @param newVerName  最新版本号
     * @return 当前版本号小于最新版本号返回负数，
     * 相等返回0，大于返回正数
     */
    public static int compareVersion(String userVerName, String newVerName) {
        // Null on either side counts as equal. Parts are compared by length, then as text, which
        // orders parts without leading zeros numerically: "1.10" against "1.9" gives 1. When every
        // shared part matches, the version with more parts is larger, e.g. "1.2.1" over "1.2". The
        // result is a difference, not only -1, 0 or 1.
        if (userVerName == null || newVerName == null) {
            return 0;
        }
        String[] user_vers = userVerName.split("\\.");
        String[] new_vers = newVerName.split("\\.");
        int compare = 0;
        final int minLen = Math.min(user_vers.length, new_vers.length);
        for (int i = 0; i < minLen; i++) {
            compare = user_vers[i].length() - new_vers[i].length();
            if (compare != 0) {
                break;
            }
            compare = user_vers[i].compareTo(new_vers[i]);
            if (compare != 0) {
                break;
            }
        }
        if (compare == 0) {
            compare = user_vers.length - new_vers.length;
        }
        return compare;
    }
}
