/*
 * A Set_Draw_Site parameter. complie writes its type code followed by line as a four-digit hex
 * value from to2ByteHex.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

/**
 * 设置出纸绘制点
 */
public class SetDrawSitePara extends Para{

    /**
     * Must be set before complie; a null value fails when unboxed.
     */
    private Integer line;

    public SetDrawSitePara() {
        super(ParaType.Set_Draw_Site);
    }

    public SetDrawSitePara set_Line(Integer line) {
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
