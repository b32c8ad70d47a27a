// Stand-in for a missing part of the com.dorvilin scale SDK: the op code each print part starts with.
package com.dorvilin.meter.protocol.print.em;

/**
 * Print, String, Bar_Code, Temp_Bitmap and Cutting_Position use the codes the templates of this
 * SDK carry (04, 12, 14, 16, 06); the others are numbered here.
 */
public enum ParaType {
    Paper(5, "05", "走纸"),
    Print(4, "04", "打印缓冲"),
    Cutting_Position(6, "06", "走纸到切纸位"),
    Set_Draw_Site(7, "07", "设置绘制位置"),
    Change_Bit_Lines(9, "09", "切换位图行"),
    Print_Line(10, "0A", "打印线"),
    String(18, "12", "字符串"),
    Bar_Code(20, "14", "条码"),
    Temp_Bitmap(22, "16", "内置位图"),
    Frame(24, "18", "边框"),
    Real_Bitmap(26, "1A", "实时位图");

    private Integer val;
    private String hexVal;
    private String description;

    ParaType(Integer val, String hexVal, String description) {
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
