/*
 * Four-state status enum keyed by an integer, with lookups from either an Integer or its decimal
 * string.
 */
package com.dorvilin.common.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 是否可行
 * */
public enum  Enable {
    /**
     * 未知
     * */
    UNABLE(0),ENABLE(1),SAFEGUARD(2),DISABLE(3);
    private Integer val;

    Enable(Integer val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }

    /**
     * Blank input and any unmatched text, such as " 1" or "01", fall back to UNABLE, which is also
     * the state for 0, so an UNABLE result cannot tell those cases apart.
     */
    public static Enable enable(String val){
        if (StringUtils.isBlank(val)){
            return UNABLE;
        }
        Enable[] values = values();
        for (Enable enable: values){
            if (val.equals(enable.val.toString())){
                return enable;
            }
        }
        return UNABLE;
    }

    public static Enable enable(Integer val){
        if (Objects.isNull(val)){
            return UNABLE;
        }
        Enable[] values = values();
        for (Enable enable: values){
            if (val.equals(enable.val)){
                return enable;
            }
        }
        return UNABLE;
    }

    /**
     * Prints only the number, so enable(e.toString()) returns e.
     */
    @Override
    public String toString() {
        return String.valueOf(val);
    }
}
