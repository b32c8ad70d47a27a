package com.dorvilin.jhsdk.def.scales;

/**
 * 输出模式
 */
public class Mode {
    /**
     * 连续输出 取决于 取样点数
     */
    public static final String MODE_CONTINUOUS = "00";
    /**
     * 稳定后输出
     */
    public static final String MODE_STABLE = "01";
    /**
     * 单次过0输出
     */
    public static final String MODE_SINGLE_ZERO = "02";
    /**
     * 单次稳定输出
     */
    public static final String MODE_SINGLE_STABLE = "03";
    /**
     * 应答式输出
     */
    public static final String MODE_RESPONSE = "05";
    /**
     * 连续输出（含皮重）
     */
    public static final String MODE_CONTINUOUS_WITH_TARE_WEIGHT = "10";
    /**
     * 稳定输出后（含皮重）
     */
    public static final String MODE_STABLE_WITH_TARE_WEIGHT = "11";
    /**
     * 单次过0输出（含皮重）
     */
    public static final String MODE_SINGLE_ZERO_WITH_TARE_WEIGHT = "12";
    /**
     * 单次稳定输出（含皮重）
     */
    public static final String MODE_SINGLE_STABLE_WITH_TARE_WEIGHT = "13";
    /**
     * 应答式输出（含皮重）
     */
    public static final String MODE_RESPONSE_WITH_TARE_WEIGHT = "15";
    /**
     * 连续输出（含毛重）
     */
    public static final String MODE_CONTINUOUS_WITH_GROSS_WEIGHT = "20";
    /**
     * 稳定输出后(含毛重)
     */
    public static final String MODE_STABLE_WITH_GROSS_WEIGHT = "21";
    /**
     * 单次过0输出（含毛重）
     */
    public static final String MODE_SINGLE_ZERO_WITH_GROSS_WEIGHT = "22";
    /**
     * 单次稳定输出（含毛重）
     */
    public static final String MODE_SINGLE_STABLE_WITH_GROSS_WEIGHT = "23";
    /**
     * 应答式输出（含毛重）
     */
    public static final String MODE_RESPONSE_WITH_GROSS_WEIGHT = "25";
}
