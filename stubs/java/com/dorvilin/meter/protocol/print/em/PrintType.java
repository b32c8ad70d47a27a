// Stand-in for a missing part of the com.dorvilin scale SDK: the frame kinds of the printer protocol (three bits of the mark).
package com.dorvilin.meter.protocol.print.em;

public enum PrintType {
    CMD(0, "000", "功能命令"),
    PRINT_DATA(1, "001", "打印数据"),
    BIT_MAP(2, "010", "位图文件"),
    FONT(3, "011", "字库文件"),
    UPGRADE(4, "100", "固件升级");

    private int cmdVal;
    private String bitVal;
    private String description;

    PrintType(int cmdVal, String bitVal, String description) {
        this.cmdVal = cmdVal;
        this.bitVal = bitVal;
        this.description = description;
    }

    public int getCmdVal() {
        return cmdVal;
    }

    public String getBitVal() {
        return bitVal;
    }

    public String getDescription() {
        return description;
    }
}
