// Stand-in for a missing part of the com.dorvilin scale SDK: a text part of a print job.
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Font;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.ParaType;
import com.dorvilin.meter.protocol.print.em.StrPara;
import com.dorvilin.meter.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Compiles to: type, dir, text flags, grid, font, start x, start y, width, height (two bytes
 * each, little-endian), then the text in the charset ended by 00, the layout the templates of
 * this SDK use.
 */
public class StringPara<T extends StringPara> extends Para {
    private Dir dir = Dir.ZERO;
    private Grid grid = Grid.Defaul_Grid;
    private Font font = Font.FONT1;
    private List<StrPara> paras;
    private Integer start_x = 0;//起始打印位置（x 轴）
    private Integer start_y = 0;//起始打印位置（y 轴）
    private Integer offset_x = 0;//宽度
    private Integer offset_y = 0;//高度
    private String content;

    public StringPara() {
        super(ParaType.String);
    }

    public T set_Font(Font font) {
        this.font = font;
        return (T) this;
    }

    public T set_Dir(Dir dir) throws MeterException {
        setDir(dir);
        return (T) this;
    }

    public T set_Grid(Grid grid) throws MeterException {
        setGrid(grid);
        return (T) this;
    }

    public T setStartX(Integer start_x) throws MeterException {
        setStart_x(start_x);
        return (T) this;
    }

    public T setStartY(Integer start_y) throws MeterException {
        setStart_y(start_y);
        return (T) this;
    }

    public T setOffsetX(Integer offset_x) throws MeterException {
        setOffset_x(offset_x);
        return (T) this;
    }

    public T setOffsetY(Integer offset_y) throws MeterException {
        setOffset_y(offset_y);
        return (T) this;
    }

    public T set_Content(String content) {
        this.content = content;
        return (T) this;
    }

    /**
     * Replaces the text flags; none keeps the current ones.
     */
    public T set_Paras(StrPara... paras) {
        if (paras != null && paras.length > 0) {
            this.paras = new ArrayList<>(Arrays.asList(paras));
        }
        return (T) this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer sb = super.complie(charset);
        sb.append(dir.getHexVal());
        sb.append(super.complieStrPara(paras));
        sb.append(grid.getHexVal());
        sb.append(font.getHexVal());
        sb.append(to2ByteHex(start_x));
        sb.append(to2ByteHex(start_y));
        sb.append(to2ByteHex(offset_x));
        sb.append(to2ByteHex(offset_y));
        if (Objects.nonNull(content)) {
            sb.append(ByteUtils.toHexString(content.getBytes(charset)).toUpperCase());
        }
        sb.append("00");
        return sb;
    }

    private static Integer checkRange(Integer value) throws MeterException {
        if (Objects.isNull(value) || value < 0 || value > 65535) {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
        return value;
    }

    public Dir getDir() {
        return dir;
    }

    public void setDir(Dir dir) throws MeterException {
        if (Objects.isNull(dir)) {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
        this.dir = dir;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) throws MeterException {
        if (Objects.isNull(grid)) {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
        this.grid = grid;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public List<StrPara> getParas() {
        return paras;
    }

    public void setParas(List<StrPara> paras) {
        this.paras = paras;
    }

    public Integer getStart_x() {
        return start_x;
    }

    public void setStart_x(Integer start_x) throws MeterException {
        this.start_x = checkRange(start_x);
    }

    public Integer getStart_y() {
        return start_y;
    }

    public void setStart_y(Integer start_y) throws MeterException {
        this.start_y = checkRange(start_y);
    }

    public Integer getOffset_x() {
        return offset_x;
    }

    public void setOffset_x(Integer offset_x) throws MeterException {
        this.offset_x = checkRange(offset_x);
    }

    public Integer getOffset_y() {
        return offset_y;
    }

    public void setOffset_y(Integer offset_y) throws MeterException {
        this.offset_y = checkRange(offset_y);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) throws MeterException {
        this.content = content;
    }
}
