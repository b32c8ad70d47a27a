// Stand-in for a missing part of the com.dorvilin scale SDK: moves the bitmap position to a line.
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

public class ChangeBitLines extends Para {
    private Integer line = 0;

    public ChangeBitLines() {
        super(ParaType.Change_Bit_Lines);
    }

    public ChangeBitLines setLine(Integer line) {
        this.line = line;
        return this;
    }

    public Integer getLine() {
        return line;
    }

    /**
     * Type, then the line as two bytes little-endian.
     */
    @Override
    public StringBuffer complie(Charset charset) {
        return super.complie(charset).append(to2ByteHex(line));
    }
}
