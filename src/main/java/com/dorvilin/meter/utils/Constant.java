/*
 * Holds shared charset names, hex framing markers, deduction-failure codes and flags, and a
 * time-correction flag as implicitly static final interface fields.
 */
package com.dorvilin.meter.utils;

public interface Constant {
    /** 默认字符集 */
    public static final String DEFAULT_CHARSET = "GBK";
    /** 兼容字符集 */
    public static final String COMPATIBLE_CHARSET = "gb2312";

    /** 开始数据包 */
    public static final String TOP = "02";
    /** 结束数据包 */
    public static final String END = "03";
    /** 修饰 */
    public static final String CALL_TOP = "9C";
    /** 结束 */
    public static final String CALL_END = "8B";

    /**
     * Equal to CALL_END followed by CALL_TOP.
     */
    public static final String CALL_SPLIT = "8B9C";

    public static final String PAY_ERR_CODE = "195";//扣费失败

    /**
     * PAY_ERR_CODE as eight big-endian hex digits, four bytes.
     */
    public static final String PAY_ERR_HEX_CODE = "000000C3";//扣费失败 C3 = 195 = 1100 0011

    public static final String KNOW_PAY= "0";  //扣费可知    
    
    public static final String UNKNOW_PAY= "1";	//扣费未知    

    //校时0未校1校
    String DATA_UNREVISE = "0";
    String DATE_REVISE = "1";
}
