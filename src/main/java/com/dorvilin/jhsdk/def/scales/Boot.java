package com.dorvilin.jhsdk.def.scales;

/**
 * 开机返回结果
 */
public class Boot {

    /**
     * 开机成功
     */
    public static final String BOOT_SUCCESS = "P";

    /**
     * 开机超过上限
     */
    public static final String BOOT_UPPER_LIMIT = "H";

    /**
     * 开机低于下限
     */
    public static final String BOOT_LOWER_LIMIT = "L";
}
