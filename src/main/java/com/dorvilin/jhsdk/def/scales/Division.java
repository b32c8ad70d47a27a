package com.dorvilin.jhsdk.def.scales;

/**
 * 分频设置
 */
public class Division {
    /**
     * 1/2 分频系数
     */
    public static final String DIVISION_ONE = "01";

    /**
     * 1/3 分频系数
     */
    public static final String DIVISION_TWO = "02";

    /**
     * 1/4 分频系数
     */
    public static final String DIVISION_THREE = "03";

    /**
     * 1/5 分频系数
     */
    public static final String DIVISION_FOUR = "04";

    /**
     * 1/6 分频系数
     */
    public static final String DIVISION_FIVE = "05";

    /**
     * 1/7 分频系数
     */
    public static final String DIVISION_SIX = "06";

    /**
     * 1/8 分频系数
     */
    public static final String DIVISION_SEVEN = "07";

    /**
     * 1/9 分频系数
     */
    public static final String DIVISION_EIGHT = "08";

    /**
     * 1/10 分频系数
     */
    public static final String DIVISION_NINE = "09";

    /**
     * 1/12 分频系数
     */
    public static final String DIVISION_TEN = "0A";

    /**
     * 1/1 分频系数
     */
    public static final String DIVISION_ZERO = "00";

}
