// Stand-in for a missing part of the com.dorvilin scale SDK: the back light switch of the AD board.
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum BackLight {
    CLOSE("00", "关闭背光"),
    OPEN("01", "打开背光");

    private String hex;
    private String description;

    BackLight(String hex, String description) {
        this.hex = hex;
        this.description = description;
    }

    /**
     * Matches the two-digit hex code, ignoring case; blank or unknown codes give null.
     */
    public static BackLight state(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (BackLight item : BackLight.values()) {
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
