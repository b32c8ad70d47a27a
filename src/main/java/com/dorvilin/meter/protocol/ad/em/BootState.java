/*
 * Maps the one-letter boot state a scale reports: P for a normal start, H and L for a start beyond
 * the upper or lower limit.
 */
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum BootState {

    P("P", "开机成功"),
    H("H", "开机超上限"),
    L("L", "开机超下限");

    private String state;
    private String description;

    BootState(String state, String description) {
        this.state = state;
        this.description = description;
    }

    public String getState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Case-sensitive lookup; blank or unknown states give null.
     */
    public static BootState bootState(String state) {
        if (StringUtils.isBlank(state)) {
            return null;
        }
        for (BootState item : BootState.values()) {
            if (state.equals(item.getState())) {
                return item;
            }
        }
        return null;
    }
}
