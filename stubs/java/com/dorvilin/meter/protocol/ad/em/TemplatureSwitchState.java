// Stand-in for a missing part of the com.dorvilin scale SDK: the temperature compensation switch.
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum TemplatureSwitchState {
    CLOSE("00", "关闭温度补偿"),
    OPEN("01", "打开温度补偿");

    private String hex;
    private String description;

    TemplatureSwitchState(String hex, String description) {
        this.hex = hex;
        this.description = description;
    }

    /**
     * Matches the two-digit hex code, ignoring case; blank or unknown codes give null.
     */
    public static TemplatureSwitchState state(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (TemplatureSwitchState item : TemplatureSwitchState.values()) {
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
