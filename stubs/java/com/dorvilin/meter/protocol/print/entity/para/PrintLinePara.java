// Stand-in for a missing part of the com.dorvilin scale SDK: prints a line of a given kind and length.
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

public class PrintLinePara extends Para {
    // 线型
    private Integer type = 0;
    // 行数
    private Integer line = 0;

    public PrintLinePara() {
        super(ParaType.Print_Line);
    }

    public PrintLinePara setType(Integer type) {
        this.type = type;
        return this;
    }

    public PrintLinePara setLine(Integer line) {
        this.line = line;
        return this;
    }

    public Integer getLineType() {
        return type;
    }

    public Integer getLine() {
        return line;
    }

    /**
     * Type code, line kind (one byte), lines (two bytes little-endian).
     */
    @Override
    public StringBuffer complie(Charset charset) {
        return super.complie(charset).append(toHex(type)).append(to2ByteHex(line));
    }
}
