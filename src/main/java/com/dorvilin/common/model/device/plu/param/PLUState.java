/*
 * Resolves a string status code from "0" to "5" into a product state. Matching ignores case, and a
 * blank, null or unmatched code such as "9" yields 未知 rather than null, so 未知 is both a real state
 * and the fallback.
 */
package com.dorvilin.common.model.device.plu.param;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 商品状态
 */
public enum  PLUState {
    未知("0","未知"),
    下架("1","下架"),
    正常("2","正常"),
    停售("3","停售"),
    缺货("4","缺货"),
    库存紧张("5","库存紧张")
    ;
    private String state;
    private String description;

    PLUState(String state,String description){
        this.state = state;
        this.description = description;
    }

    public static PLUState state(String state){
        if (StringUtils.isNotBlank(state)){
            for (PLUState value : PLUState.values()) {
                if(state.equalsIgnoreCase(value.getState()))
                    return value;
            }
        }
        return 未知;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }
}
