// Stand-in for a missing part of the com.dorvilin scale SDK: the print rotation of a part.
package com.dorvilin.meter.protocol.print.em;

public enum Dir {
    ZERO(0, "00", "0°"),
    Ninety(1, "01", "90°"),
    One_Hundred_Eighty(2, "02", "180°"),
    TWO_Hundred_Seventy(3, "03", "270°");

    private Integer val;
    private String hexVal;
    private String description;

    Dir(Integer val, String hexVal, String description) {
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
}
