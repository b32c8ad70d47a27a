/*
 * String helpers that change the case of the first letter, mask the middle of a string, or pad to
 * a fixed length with zeros. Both privacyWithlength forms build a mask string and hand it to the
 * four-argument privacy, which does the cutting.
 */
package com.dorvilin.common.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * 首字母变小写
     */
    public static String firstToLowerCase(String str) {
        if (StringUtils.isBlank(str))
            return str;
        String first = String.valueOf(str.charAt(0));
        // Replaces the first occurrence of the first character, which is the one at index 0, so
        // "Hello" becomes "hello".
        return str.replaceFirst(first, first.toLowerCase());
    }

    /**
     * 首字母变大写
     */
    public static String firstToUpperCase(String str) {
        if (StringUtils.isBlank(str))
            return str;
        String first = String.valueOf(str.charAt(0));
        return str.replaceFirst(first, first.toUpperCase());
    }


    /**
     * 使用指定字符替换字符串文本 replacement
     * 核心方法
     */
    public static String privacy(String contet, int prelength, int sufLength, String replacement) {
        if (StringUtils.isBlank(contet)) {
            return contet;
        }
        int lenth = contet.length();

        // Too-short input is returned unmasked; "abc" with 2 and 2 needs 4 characters and comes
        // back as "abc".
        if (prelength > lenth) {
            return contet;
        } else if (lenth < prelength + sufLength) {
            return contet;
        }
        String pres = contet.substring(0, prelength);
        String sufs = contet.substring(lenth - sufLength, lenth);
        // "13812345678" with 3 and 4 gives "138" + "******" + "5678", so here the mask length does
        // not follow the number of hidden characters.
        return pres + replacement + sufs;
    }

    /**
     * 使用指定字符替换字符串文本 * 代替
     */
    public static String privacy(String contet, int prelength, int sufLength) {
        return privacy(contet, prelength, sufLength, "******");
    }

    /**
     * 可变替换设置
     */
    public static String privacyWithlength(String contet, int prelength, int sufLength, String replacement) {
        if (replacement.length() > 0) {
            // 字符长度
            int remlength = contet.length() - prelength - sufLength;
            String changStr = "";
            for (int r = 0; r < remlength; r++) {
                changStr += replacement;
            }
            return privacy(contet, prelength, sufLength, changStr);
        } else {
            // With an empty replacement the middle is simply cut out; "abcdef" with 1 and 1 gives
            // "af".
            return privacy(contet, prelength, sufLength, replacement);
        }
    }

    /**
     * 可变替换设置 * 代替
     */
    public static String privacyWithlength(String contet, int prelength, int sufLength) {
        int remlength = contet.length() - prelength - sufLength;
        String changStr = "";
        for (int r = 0; r < remlength; r++) {
            changStr += "*";
        }
        return privacy(contet, prelength, sufLength, changStr);
    }

    /**
     * 长度填充 (左补充0)
     */
    public static String completeTString(String source, int length) {
        // Blank input, including null, is treated as empty and comes back as all zeros, so "  "
        // with 3 gives "000".
        if (StringUtils.isBlank(source)) {
            source = "";
        }
        int sourcelength = source.length();
        if (sourcelength > length) {
            // 截取前length 个字符
            return source.substring(0, length);
        }
        // "42" with 5 gives "00042"; longer input is cut to its first length characters, so
        // "123456" with 3 gives "123".
        while (source.length() < length) {
            source = "0" + source;
        }
        return source;
    }

    /**
     * 长度填充 (右补充0)
     */
    public static String completeEString(String source, int length) {
        if (StringUtils.isBlank(source)) {
            source = "";
        }
        int sourcelength = source.length();
        if (sourcelength > length) {
            // 截取前length 个字符
            return source.substring(0, length);
        }
        // Works like completeTString but puts the zeros on the right, so "42" with 5 gives
        // "42000".
        while (source.length() < length) {
            source = source + "0";
        }
        return source;
    }


}
