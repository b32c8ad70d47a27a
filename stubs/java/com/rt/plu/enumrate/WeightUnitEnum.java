// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.enumrate;

public enum WeightUnitEnum {
    UNIT_KG((byte) 0, 1000),
    UNIT_G((byte) 1, 1),
    UNIT_10G((byte) 2, 1),
    UNIT_100G((byte) 3, 1),
    UNIT_50G((byte) 4, 1000),
    UNIT_500G((byte) 5, 1000),
    UNIT_600G((byte) 6, 1000),
    UNIT_LB((byte) 7, 1000),
    UNIT_OZ((byte) 8, 1000),
    UNIT_PCS_KG((byte) 9, 1);

    private final byte value;
    private final int ratio;

    WeightUnitEnum(byte value, int ratio) {
        this.value = value;
        this.ratio = ratio;
    }

    public byte getValue() {
        return value;
    }

    public int getRatio() {
        return ratio;
    }

    public static WeightUnitEnum getEnumByValue(byte value) {
        for (WeightUnitEnum unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        return UNIT_KG;
    }
}
