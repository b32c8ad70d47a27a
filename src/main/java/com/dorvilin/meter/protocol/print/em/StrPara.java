/*
 * String option flags whose values are distinct single bits: 0x80, 0x40 and 0x20.
 */
package com.dorvilin.meter.protocol.print.em;

/**
 * @Description: 字符串参数
 */
public enum StrPara {
    RColor(128),
    DeleteFlag(64),
    AutoNewLine(32),
    ;
    private Integer val;

    StrPara(Integer val) {
        this.val = val;
    }

    public Integer getVal() {
        return val;
    }
}
