// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.enumrate;

public enum PkgTypeEnum {
    PkgType_Normal((byte) 0),
    PkgType_QRCode((byte) 4),
    PkgType_PT((byte) 5),
    PkgType_6((byte) 6),
    PkgType_7((byte) 7);

    private final byte value;

    PkgTypeEnum(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    public static PkgTypeEnum fromValue(byte value) {
        for (PkgTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PkgType_Normal;
    }
}
