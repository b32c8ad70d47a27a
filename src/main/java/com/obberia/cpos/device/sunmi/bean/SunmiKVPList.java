/*
 * Pairs a name with a value, both fixed by the constructor.
 */
package com.obberia.cpos.device.sunmi.bean;

public class SunmiKVPList {
    private String name;
    private String value;

    public SunmiKVPList(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
