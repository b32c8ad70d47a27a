// Stand-in for a missing part of the com.dorvilin scale SDK: a printed frame (border thickness and box).
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

/**
 * Compiles to: type, dir, border thickness (one byte), start x, start y, width, height (two bytes
 * each, little-endian).
 */
public class FramePara extends Para {
    private Dir dir = Dir.ZERO;
    private Integer border = 1;
    private Integer start_x = 0;
    private Integer start_y = 0;
    private Integer offset_x = 0;
    private Integer offset_y = 0;

    public FramePara() {
        super(ParaType.Frame);
    }

    public FramePara set_Border(Integer border) throws MeterException {
        if (border == null || border < 0 || border > 0xFF) {
            throw new MeterException(MeterStateEnum.边框像素不合法);
        }
        this.border = border;
        return this;
    }

    public FramePara set_Dir(Dir dir) {
        this.dir = dir;
        return this;
    }

    public FramePara setStartX(Integer start_x) {
        this.start_x = start_x;
        return this;
    }

    public FramePara setStartY(Integer start_y) {
        this.start_y = start_y;
        return this;
    }

    public FramePara setOffsetX(Integer offset_x) {
        this.offset_x = offset_x;
        return this;
    }

    public FramePara setOffsetY(Integer offset_y) {
        this.offset_y = offset_y;
        return this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer sb = super.complie(charset);
        sb.append(dir.getHexVal());
        sb.append(toHex(border));
        sb.append(to2ByteHex(start_x));
        sb.append(to2ByteHex(start_y));
        sb.append(to2ByteHex(offset_x));
        sb.append(to2ByteHex(offset_y));
        return sb;
    }

    public Dir getDir() {
        return dir;
    }

    public Integer getBorder() {
        return border;
    }

    public Integer getStart_x() {
        return start_x;
    }

    public Integer getStart_y() {
        return start_y;
    }

    public Integer getOffset_x() {
        return offset_x;
    }

    public Integer getOffset_y() {
        return offset_y;
    }
}
