// Stand-in for a missing part of the com.dorvilin scale SDK: whether a printer setting survives power-off.
package com.dorvilin.meter.protocol.print.em;

public enum PrintParamSave {
    TEMP("00", "临时设置"),
    FOREVER("01", "掉电保存");

    private String code;
    private String description;

    PrintParamSave(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
