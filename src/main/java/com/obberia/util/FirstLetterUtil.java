/*
 * Uppercases the whole result of getFirstSpell, Latin letters included; null text gives "".
 */
package com.obberia.util;

import java.util.Locale;

public class FirstLetterUtil {

    /**
     * 汉字取拼音首字母（大写），如 "中国" 得 "ZG"
     */
    public static String getFirstLetter(String text) {
        return PinyinUtils.getFirstSpell(text).toUpperCase(Locale.ROOT);
    }
}
