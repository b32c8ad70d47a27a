// Stand-in for a missing part of the com.dorvilin scale SDK: the zero tracking range codes of the AD board.
package com.dorvilin.meter.protocol.ad.em;

import org.apache.commons.lang3.StringUtils;

public enum ZeroTrackRange {
    ZERO("00", "不跟踪"),
    ONE("01", "0.5d"),
    TWO("02", "1d"),
    THREE("03", "2d"),
    FOUR("04", "3d"),
    FIVE("05", "4d");

    private String hex;
    private String description;

    ZeroTrackRange(String hex, String description) {
        this.hex = hex;
        this.description = description;
    }

    /**
     * Matches the two-digit code; blank or unknown codes give null.
     */
    public static ZeroTrackRange zeroTrackRange(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (ZeroTrackRange item : ZeroTrackRange.values()) {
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
