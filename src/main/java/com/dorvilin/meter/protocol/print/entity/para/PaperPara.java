/*
 * A paper-feed parameter. complie writes the Paper type code followed by the line count as a
 * four-digit hex value from to2ByteHex.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

/**
 * 走纸参数
 */
public class PaperPara extends Para {
    /**
     * Must be set before complie; a null value fails when unboxed.
     */
    private Integer line;

    public PaperPara() {
        super(ParaType.Paper);
    }

    /**
     * 空行数量值
     * @param line
     * @return
     */
    public  PaperPara set_Line(Integer line) {
        this.line = line;
        return this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer sb = super.complie(charset);
        sb.append(to2ByteHex(line));
        return sb;
    }

    public Integer getLine() {
        return line;
    }

    public void setLine(Integer line) {
        this.line = line;
    }
}
