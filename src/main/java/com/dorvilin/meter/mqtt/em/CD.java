/*
 * Maps each command category to an integer code and to that code's two-character binary form, with
 * a lookup by either one.
 */
package com.dorvilin.meter.mqtt.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 命令定义
 */
public enum  CD{

    MODULE(0,"00","模块命令"),

    CMD(1,"01","命令\u00a0CMD"),

    DATA(2,"10","服务器数据流"),

    API(3,"11","API数据流");

    private Integer val;
    private String bit;
    private String description;

    CD(Integer val, String bit, String description) {
        this.val = val;
        this.bit = bit;
        this.description = description;
    }

    /**
     * Compares with Integer.equals, so val(2) returns DATA; a null or unmatched value returns
     * null.
     */
    public static CD val(Integer val){
        if (Objects.nonNull(val)){
            for (CD cd:values()){
                if (val.equals(cd.getVal())){
                    return cd;
                }
            }
        }
        return null;
    }

    /**
     * Needs an exact string match, so bit("10") returns DATA, while bit("1") or a blank string
     * returns null without scanning.
     */
    public static CD bit(String bit){
        if (StringUtils.isNotBlank(bit)){
            for (CD cd:values()){
                if (bit.equals(cd.getBit())){
                    return cd;
                }
            }
        }
        return null;
    }

    public Integer getVal() {
        return val;
    }

    public String getBit() {
        return bit;
    }

    public String getDescription() {
        return description;
    }
}
