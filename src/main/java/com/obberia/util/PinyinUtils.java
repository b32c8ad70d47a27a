/*
 * Replaces Chinese characters with the first letter of their pinyin through pinyin4j and copies
 * every other character unchanged.
 */
package com.obberia.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtils {

    /**
     * 汉字取拼音首字母（小写），其他字符原样保留，如 "中国A" 得 "zgA"
     */
    public static String getFirstSpell(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Lowercase, toneless output makes the first character of a reading a plain lowercase
        // letter.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            // Characters up to 128 skip the lookup and are copied. Larger ones that pinyin4j
            // cannot convert, or that make it throw, are copied as well.
            if (c > 128) {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (Exception e) {
                    pinyin = null;
                }
            }
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                // Only the first listed reading is used, so a character with several readings
                // takes the first one.
                sb.append(pinyin[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
