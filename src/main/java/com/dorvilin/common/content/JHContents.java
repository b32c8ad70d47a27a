/*
 * Shared constants: internationalization key prefixes, a field separator, a default language code,
 * URL scheme strings, result and log-level words, flag and content-type integers, and two
 * charsets. The interface has no methods, and its fields are implicitly public static final, so
 * code reads them directly or inherits them by implementing it.
 */
package com.dorvilin.common.content;

import java.nio.charset.Charset;

public interface JHContents {
    /**
     * The paycode and sign prefixes below repeat this text as literals instead of concatenating
     * it, so changing this value does not change them.
     */
    public static final String INTERNATIONAL_PREFIX = "JSL-";
    /**
     * 缺省国际化前缀[尾缀参照补充]
     */
    public static final String PAYCODE_INTERNATIONAL_PREFIX = "JSL-paycode";
    /**
     * 规则国际化前缀
     */
    public static final String SIGN_INTERNATIONAL_PREFIX = "JSL-sign";

    /**
     * 内容解析字段切割符
     */
    public static final String DEFAULT_SPLIT = "&&";

    /**
     * 中文
     */
    public static final String SYS_DEFAUL_LANGUAGE = "zh-CHS";

    public static final String LANGUAGE_LOST = "Translation Lost";

    /**
     * 默认邀请码
     */
    public static final Long DEFAULT_INVENT_CODE = Long.parseLong("100000000000");
    /**
     * 平台标记符号
     */
    public static final String WIN_SGIN = "win";
    public static final String LINUX_SGIN = "linux";
    /**
     * NO_INTERNATIONAL and, through it, TYPE_HTML reuse this value 0, so changing it changes both;
     * TYPE_JSON likewise reuses INTERNATIONAL.
     */
    public static final Integer DEFAULT_ADMIN_ROLE = 0;
    /**
     * 本地请求
     */
    public static final String LOCAL_HOST = "localhost";
    public static final String CONTENT_PATH = "contextPath";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    /**
     * Bare scheme names, unlike HTTP and HTTPS above, which include the "://" separator.
     */
    public static final String HTTPS_U = "https";
    public static final String HTTP_U = "http";
    //SUCCESS || FAILE
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    //记录级别[体系请保持一致]
    public static final String INFO = "INFO";
    public static final String DEBUG = "DEBUG";
    public static final String ERROR = "ERROR";
    public static final String WARN = "WARN";

    public static final String GENERAL_METHOD = "ANY";

    public static final String TECHNOLOGY = "Technology";
    public static final String PROFESSIONAL = "Professional";
    public static final String WARNING = "Warning";

    public static final String COMPANY = "Acme";
    /**
     * Concatenated from COMPANY when the interface is initialized.
     */
    public static final String DEFAUL_COMPANY = COMPANY + " 1.0";


    /**
     * 非国际化
     */
    public static final Integer NO_INTERNATIONAL = DEFAULT_ADMIN_ROLE;
    /**
     * 国际化
     */
    public static final Integer INTERNATIONAL = 1;
    /**
     * HTML
     */
    public static final Integer TYPE_HTML = NO_INTERNATIONAL;
    /**
     * JSON
     */
    public static final Integer TYPE_JSON = INTERNATIONAL;
    /**
     * XML
     */
    public static final Integer TYPE_XML = 2;
    /**
     * 文件流
     */
    public static final Integer TYPE_BYTE = 3;

    /**
     * Resolved when the interface is initialized; Charset.forName throws
     * UnsupportedCharsetException if the runtime lacks GBK, and that would make access to any of
     * these constants fail.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Charset GBK = Charset.forName("GBK");



}
