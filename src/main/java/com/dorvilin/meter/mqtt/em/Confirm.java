/*
 * Lists the confirmation modes of a message: sending with or without expecting confirmation, and
 * success or failure replies. Each mode has an integer code and that code's two-bit binary string,
 * with a lookup by either one.
 */
package com.dorvilin.meter.mqtt.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 是否向服务器确认
 */
public enum Confirm{

    NWAIT(0,"00","发送不期待确认"),

    WAIT(1,"01","发送并期待确认"),

    SUCCESS(2,"10","应答：成功"),

    FAIL(3,"11","应答：失败");

    private Integer val;
    private String bit;
    private String description;

    Confirm(Integer val, String bit, String description) {
        this.val = val;
        this.bit = bit;
        this.description = description;
    }

    /**
     * val(1) returns WAIT; null or any value outside 0–3 returns null.
     */
    public static Confirm val(Integer val){
        if (Objects.nonNull(val)){
            for (Confirm cd:values()){
                if (val.equals(cd.getVal())){
                    return cd;
                }
            }
        }
        return null;
    }

    /**
     * Exact string match: bit("11") gives FAIL, and blank input returns null without scanning.
     */
    public static Confirm bit(String bit){
        if (StringUtils.isNotBlank(bit)){
            for (Confirm cd:values()){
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
