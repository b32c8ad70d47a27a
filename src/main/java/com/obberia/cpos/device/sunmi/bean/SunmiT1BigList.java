/*
 * Holds four text parameters for one entry, all set together by the constructor and stored
 * unchanged.
 */
package com.obberia.cpos.device.sunmi.bean;

public class SunmiT1BigList {
    private String param1;
    private String param2;
    private String param3;
    private String param4;

    public SunmiT1BigList(String param1, String param2, String param3, String param4) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }
}
