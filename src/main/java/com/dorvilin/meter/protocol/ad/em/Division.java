/*
 * Lists the scale-division settings 0 to 10, each with a two-character hex code, a type label and
 * its allowed values as comma-separated text. Constants are found by number or by hex code, and
 * divisionVals() parses the value text into integers. Entries labelled 单分度 hold one value, and
 * those labelled 双分度 hold two.
 */
package com.dorvilin.meter.protocol.ad.em;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public enum Division {
    ZERO(0, "00", "单分度", "1"),
    ONE(1, "01", "双分度", "1,2"),
    TWO(2, "02", "单分度", "2"),
    THREE(3, "03", "双分度", "2,5"),
    FOUR(4, "04", "单分度", "5"),
    FIVE(5, "05", "双分度", "5,10"),
    SIX(6, "06", "单分度", "10"),
    SEVEN(7, "07", "双分度", "10,20"),
    EIGHT(8, "08", "单分度", "20"),
    NINE(9, "09", "双分度", "20,50"),
    TEN(10, "0A", "单分度", "50");

    private int division;
    private String hex;
    private String type;
    private String vals;

    Division(int division, String hex, String type, String vals) {
        this.division = division;
        this.hex = hex;
        this.type = type;
        this.vals = vals;
    }

    /**
     * Returns the constant with that number, e.g. 3 gives THREE; null input or a number outside
     * 0–10 gives null.
     */
    public static Division division(Integer division) {
        if (Objects.isNull(division)) {
            return null;
        }
        for (Division divi : Division.values()) {
            if (divi.getDivision() == division.intValue()) {
                return divi;
            }
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive, so "0A" finds TEN while "0a" returns null, as does
     * blank input.
     */
    public static Division division(String hex) {
        if (StringUtils.isBlank(hex)) {
            return null;
        }
        for (Division divi : Division.values()) {
            if (hex.equals(divi.hex)) {
                return divi;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, e.g. "5,10" gives [5, 10]; a part that fails to parse is
     * printed as a stack trace and left out.
     */
    public List<Integer> divisionVals() {
        String[] split = vals.split(",");
        if (split != null && split.length > 0) {
            List<Integer> logList = new ArrayList<>();
            for (String s : split) {
                try {
                    logList.add(Integer.parseInt(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return logList;
        }
        return Collections.emptyList();

    }

    public int getDivision() {
        return this.division;
    }

    public String getHex() {
        return this.hex;
    }

    public String getType() {
        return type;
    }

    public String getVals() {
        return vals;
    }
}
