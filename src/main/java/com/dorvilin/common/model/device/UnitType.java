/*
 * Product unit kinds: 计重 with value 1 and 计件 with value 2. Each kind can be found by its
 * description through a prebuilt map or by its numeric value through a linear scan.
 */
package com.dorvilin.common.model.device;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public enum UnitType {
    计重(1, "计重"),
    计件(2, "计件");

    /**
     * Filled once in the static block below, keyed by description.
     */
    private static final Map<String, UnitType> MAP = new HashMap<>();

    static {
        for (UnitType type : values()) {
            MAP.put(type.description, type);
        }
    }

    private Integer val;

    private String description;

    UnitType(Integer val, String description) {
        this.val = val;
        this.description = description;
    }

    public Integer getVal() {
        return val;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Double quotes are stripped first, so "\"计件\"" finds 计件. An unknown name returns null, and a
     * null name throws NullPointerException.
     */
    public static UnitType valueOfName(String name) {
        return MAP.get(name.replace("\"", ""));
    }

    /**
     * Compares values with equals, so 2 returns 计件 while null or 3 return null.
     */
    public static UnitType getUnitType(Integer val) {
        if (Objects.isNull(val)) {
            return null;
        }
        for (UnitType unit : UnitType.values()) {
            if (unit.getVal().equals(val)) {
                return unit;
            }
        }
        return null;
    }
}
