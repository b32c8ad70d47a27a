/*
 * Rewrites Java-style unicode escapes in text to the characters they name.
 */
package com.obberia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncodeUtils {

    /**
     * Group 1 holds exactly four hex digits in either case. A shorter escape is not matched and
     * stays as text.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * "\u4e2d" 形式的转义还原为汉字，其他内容不变
     */
    public static String unicodeToCn(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        // Text between matches is copied by appendReplacement and appendTail. For example, x, then
        // the escape for 0041, then y becomes "xAy".
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
