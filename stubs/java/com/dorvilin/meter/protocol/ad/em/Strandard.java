// Stand-in for a missing part of the com.dorvilin scale SDK: entering or leaving calibration.
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum Strandard {
    EXIT("00", "退出标定模式"),
    ENTER("01", "进入标定模式");

    private String hex;
    private String description;

    Strandard(String hex, String description) {
        this.hex = hex;
        this.description = description;
    }

    /**
     * Matches the two-digit hex code, ignoring case; blank or unknown codes give null.
     */
    public static Strandard state(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (Strandard item : Strandard.values()) {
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
