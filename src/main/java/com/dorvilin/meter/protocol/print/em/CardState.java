/*
 * Maps two-character card reader status codes to constants with a description; codes 00, 01 and 02
 * mean success.
 */
package com.dorvilin.meter.protocol.print.em;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description:读卡器状态解析
 */
public enum CardState {
    SUCCESS_0("00","命令成功（吉卡云加密卡）"),
    SUCCESS_1("01","命令成功（非加密卡）（内ID=空，外ID=”_”+32位HEX）"),
    SUCCESS_2("02","命令成功（未知加密卡）（内ID=空，外ID=”_”+8位HEX）"),
    NO_CARD("03","无卡"),
    PWD_ERROR("04","密码错误"),
    DEVICE_ERROR("05","设备错误"),
    CMD_ERROR("06","命令错误"),
    DELAY_STATE("07","延迟状态"),
    TIME_OUT("08","超时错误"),
    UNKNOWN("F0","未知错误")
    ;
    private String state;
    private String description;

    CardState(String state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Case-insensitive linear search; blank, null or unmatched input, and F0 itself, give UNKNOWN.
     */
    public static CardState state(String state){
        CardState[] vals = values();
        if (StringUtils.isNotBlank(state)){
            for (CardState cs : vals) {
                if (state.equalsIgnoreCase(cs.getState())){
                    return cs;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for 00, 01 or 02 in any letter case. It reads the success constants' fields, so
     * calling setState on them changes what counts as success.
     */
    public static boolean result(String state){
        return StringUtils.isNotBlank(state) && (state.equalsIgnoreCase(SUCCESS_0.state) || state.equalsIgnoreCase(SUCCESS_1.state) || state.equalsIgnoreCase(SUCCESS_2.state));
    }

    public String getState() {
        return state;
    }

    /**
     * The constants are shared, so this changes the code for every caller.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
