// Stand-in for a missing part of the com.dorvilin scale SDK: entering or leaving temperature compensation.
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum TemplatureInExistState {
    EXIT("00", "退出温度补偿状态"),
    ENTER("01", "进入温度补偿状态");

    private String hex;
    private String description;

    TemplatureInExistState(String hex, String description) {
        this.hex = hex;
        this.description = description;
    }

    /**
     * Matches the two-digit hex code, ignoring case; blank or unknown codes give null.
     */
    public static TemplatureInExistState state(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (TemplatureInExistState item : TemplatureInExistState.values()) {
            if (hex.equalsIgnoreCase(item.getHex())) {
                return item;
            }
        }
        return null;
    }

    public String getHex() {
        return hex;
    }

    public String getDescription() {
        return description;
    }
}
