// Stand-in for a missing part of the com.dorvilin scale SDK: the usual weighing ranges and their division values.
package com.dorvilin.meter.protocol.ad.em;

import java.math.BigDecimal;
import java.util.Objects;

public enum RangeDivision {
    R3("3", Division.ZERO, "3kg/1g"),
    R6("6", Division.TWO, "6kg/2g"),
    R15("15", Division.FOUR, "15kg/5g"),
    R30("30", Division.SIX, "30kg/10g"),
    R60("60", Division.EIGHT, "60kg/20g"),
    R150("150", Division.TEN, "150kg/50g");

    private BigDecimal range;
    private Division division;
    private String description;

    RangeDivision(String range, Division division, String description) {
        this.range = new BigDecimal(range);
        this.division = division;
        this.description = description;
    }

    /**
     * The entry whose range equals the full scale in kg (30.000 finds R30); null when none does.
     */
    public static RangeDivision getRangeDivision(BigDecimal scale) {
        if (Objects.isNull(scale)) {
            return null;
        }
        for (RangeDivision item : RangeDivision.values()) {
            if (item.range.compareTo(scale) == 0) {
                return item;
            }
        }
        return null;
    }

    public BigDecimal getRange() {
        return range;
    }

    public Division getDivision() {
        return division;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "RangeDivision{range=" + range + ", division=" + division + ", description='" + description + "'}";
    }
}
