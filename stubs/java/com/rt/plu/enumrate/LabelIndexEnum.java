// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.enumrate;

public enum LabelIndexEnum {
    LABEL_1((byte) 0),
    LABEL_2((byte) 1),
    LABEL_3((byte) 2),
    LABEL_4((byte) 3);

    private final byte value;

    LabelIndexEnum(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    public static LabelIndexEnum getEnumByValue(byte value) {
        for (LabelIndexEnum index : values()) {
            if (index.value == value) {
                return index;
            }
        }
        return LABEL_1;
    }
}
