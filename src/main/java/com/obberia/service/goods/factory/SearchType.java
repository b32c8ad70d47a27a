/*
 * Defines the integer codes stored in SearchConfig for what kind of keyword is searched and which
 * goods the result may contain. Every code in each group is a distinct power of two: 1 up to 64
 * for keywords, and 1 up to 32 for results.
 */
package com.obberia.service.goods.factory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchType {
    /**
     * 搜索关键词的类型：其他/未定义
     */
    public static final int TYPE_KEYWORD_UNDEFINED = 1;

    /**
     * 搜索关键词的类型：GOODS_ID
     */
    public static final int TYPE_KEYWORD_GOODS_ID = 1 << 1;

    /**
     * 搜索关键词的类型：标准商品码
     */
    public static final int TYPE_KEYWORD_GOODS_CODE = 1 << 2;

    /**
     * 搜索关键词的类型：商品条码（扫描）
     */
    public static final int TYPE_KEYWORD_BAR_CODE = 1 << 3;

    /**
     * 搜索关键词的类型：PLU码
     */
    public static final int TYPE_KEYWORD_PLU_CODE = 1 << 4;

    /**
     * 搜索关键词的类型：称重码
     */
    public static final int TYPE_KEYWORD_WEIGHED_CODE = 1 << 5;

    /**
     * 搜索关键词的类型：助记码
     * 包括全拼，首字母、模糊搜索等
     */
    public static final int TYPE_KEYWORD_MNEMONIC_CODE = 1 << 6;

    /**
     * Marker annotation for keyword-type values, kept only in source; it names the group but does
     * not itself restrict which ints are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchKeywordType {}

    /**
     * 搜索结果的类型：所有商品
     *
     */
    public static final int TYPE_RESULT_GOODS_ALL = 1;

    /**
     * 搜索结果的类型：仅标品
     *  标准商品+计件打折率
     */
    public static final int TYPE_RESULT_GOODS_STANDARD = 1 << 1;

    /**
     * 搜索结果的类型：仅计件称重打折
     */
    public static final int TYPE_RESULT_GOODS_PIECE_RATE = 1 << 2;

    /**
     * 搜索结果的类型：仅称重
     */
    public static final int TYPE_RESULT_GOODS_WEIGHTED = 1 << 3;

    /**
     * 搜索结果的类型：PLU商品
     */
    public static final int TYPE_RESULT_GOODS_HAS_PLU = 1 << 4;

    /**
     * 搜索结果的类型：除称重商品以外的商品
     *  计件+打折+标准
     */
    public static final int TYPE_RESULT_GOODS_EXCLUDE_WEIGHED = 1 << 5;

    /**
     * Same marker role for the result-type codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchResultType {}

}
