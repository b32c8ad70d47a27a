package com.dorvilin.common.internatonal;

import org.apache.commons.lang3.StringUtils;

public interface InternationalAdapter {
    /**
     * 获取国际化信息 并 提供默认值
     * @param language 翻译文件标识
     * @param jsl 翻译key
     * @param val 缺省值
     * @return
     */
    default String translationDefualVal(String language, String jsl, String val){
        // Fallback order: the translation, then val if it is not blank, then the key itself. If
        // both the key and val are blank, the blank key is returned.
        String msg = translation(language,jsl);
        if (StringUtils.isBlank(msg)) {
            if (StringUtils.isNotBlank(val)) {
                msg = val;
            }else {
                msg = jsl;
            }
        }
        return msg;
    }

    /**
     * 获取国际化信息 并 提供默认无信息值
     * @param language 翻译文件标识
     * @param jsl 翻译key
     * @return
     */
    default String translationDefualVal(String language, String jsl){
        // Missing translations read "Translation Lost" instead of the key.
        return translationDefualVal(language, jsl, "Translation Lost");
    }

    /**
     * 无法找到国际化数据则缺省为源key
     * @param language
     * @param jsl
     * @return
     */
    default String translationDefualKeyVal(String language, String jsl) {
        // The key doubles as the default, so a missing translation returns the key itself.
        return translationDefualVal(language, jsl, jsl);
    }

    default String translationDefaulLanguage(String jsl, String val) {
        // Language is fixed to "zh-CHS". Only the key and the default vary.
        return translationDefualVal("zh-CHS", jsl, val);
    }

    default String translationDefaulLanguage(String jsl) {
        return translationDefualVal("zh-CHS", jsl);
    }

    /**
     * 翻译国际化信息 会出现翻译不成功的情况
     *
     * @param language
     * @param jsl
     * @return
     */
    String translation(String language, String jsl);
}
