/*
 * Lists the printer font sizes, each with an integer index, a two-digit code and its dot size, and
 * finds one by either key.
 */
package com.dorvilin.meter.protocol.print.em;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description:字体参数
 */
public enum Font {
    /**
     * Index and code agree for each constant, from 0 to 9.
     */
    FONT(0,"00","16*16"),
    FONT1(1,"01","24*24"),
    FONT2(2,"02","32*32"),
    FONT3(3,"03","32*16"),
    FONT4(4,"04","48*24"),
    FONT5(5,"05","64*32"),
    FONT6(6,"06","48*48"),
    FONT7(7,"07","64*64"),
    FONT8(8,"08","96*48"),
    FONT9(9,"09","96*96"),
    ;
    private Integer val;
    private String hexVal;
    private String description;

    Font(Integer val, String hexVal, String description) {
        this.val = val;
        this.hexVal = hexVal;
        this.description = description;
    }

    public Integer getVal() {
        return val;
    }

    public String getHexVal() {
        return hexVal;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Matches with equals, so a null or unmatched index, such as 10, yields null rather than a
     * default.
     */
    public static Font getFont(Integer val){
        Font[] vals = values();
        if (Objects.nonNull(val)){
            for (Font font : vals) {
                if (font.getVal().equals(val)){
                    return font;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match: "03" gives FONT3 (32*16), and a blank or unknown code returns
     * null.
     */
    public static Font getFont(String hexVal){
        Font[] vals = values();
        if (StringUtils.isNotBlank(hexVal)){
            for (Font font : vals) {
                if (font.getHexVal().equals(hexVal)){
                    return font;
                }
            }
        }
        return null;
    }
}
