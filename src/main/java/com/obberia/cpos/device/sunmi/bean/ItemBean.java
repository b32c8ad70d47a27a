/*
 * Holds three text parameters; only the second has a getter, the other two can only be set.
 */
package com.obberia.cpos.device.sunmi.bean;

public class ItemBean {
    private String param1;
    private String param2;
    private String param3;

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }
}
