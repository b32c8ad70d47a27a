package com.dorvilin.jhsdk.def.scales;

/**
 * 进入标定模式
 */
public class Standard {

    /**
     * 退出标定模式
     */
    public static final String STANDARD_EXIT = "00";

    /**
     * 进入标定模式
     */
    public static final String STANDARD_ENTER = "01";
}
