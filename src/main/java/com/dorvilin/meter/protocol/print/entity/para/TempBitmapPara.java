/*
 * A temporary-bitmap parameter that holds placement settings and a bitmap number, filled by
 * chained setters and turned into hex by complie. The output order is the Temp_Bitmap type code,
 * direction, a zero byte, grid and another zero byte. After these come start x, start y, width,
 * height and the bitmap number, each passed through to2ByteHex.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.ParaType;

import java.nio.charset.Charset;

/**
 * 临时位图参数
 */
public class TempBitmapPara extends Para {

    /**
     * Defaults come from the constructor: Dir.ZERO and Grid.Defaul_Grid.
     */
    private Dir dir;
    private Grid grid;

    /**
     * These and innerBitmapNumber have no default and must be set before complie, or unboxing them
     * throws NullPointerException.
     */
    private Integer start_x;//起始打印位置（x 轴）
    private Integer start_y;//起始打印位置（y 轴）
    private Integer offset_x;//宽度
    private Integer offset_y;//高度
    private Integer innerBitmapNumber;//内置位图编码

    /**
     * The type is passed to Para first so complie can begin with its code.
     */
    public TempBitmapPara() {
        super(ParaType.Temp_Bitmap);
        dir = Dir.ZERO;
        grid = Grid.Defaul_Grid;
    }

    /**
     * 位图 方向
     * @param dir
     * @return
     */
    public TempBitmapPara set_Dir(Dir dir) {
        this.dir = dir;
        return this;
    }

    /**
     * 位图 框线
     * @param grid
     * @return
     */
    public TempBitmapPara set_Grid(Grid grid) {
        this.grid = grid;
        return this;
    }

    /**
     * 打印 起始位置（x轴）
     * @param start_x
     * @return
     */
    public TempBitmapPara setStartX(Integer start_x) {
        this.start_x = start_x;
        return this;
    }

    /**
     * 打印 起始位置（y轴）
     * @param start_y
     * @return
     */
    public TempBitmapPara setStartY(Integer start_y) {
        this.start_y = start_y;
        return this;
    }

    /**
     * 打印 宽度偏移
     * @param offset_x
     * @return
     */

    public TempBitmapPara setOffsetX(Integer offset_x) {
        this.offset_x = offset_x;
        return this;
    }

    /**
     * 打印 高度偏移
     * @param offset_y
     * @return
     */
    public TempBitmapPara setOffsetY(Integer offset_y) {
        this.offset_y = offset_y;
        return this;
    }

    /**
     * 位图编码
     * @param innerBitmapNumber
     * @return
     */
    public TempBitmapPara set_InnerBitmapNumber(Integer innerBitmapNumber) {
        this.innerBitmapNumber = innerBitmapNumber;
        return this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer sb = super.complie(charset);
        sb.append(dir.getHexVal());
        // Unlike BarCodePara, which writes the StrPara sum in this slot, this is a fixed zero
        // byte.
        sb.append("00");
        sb.append(grid.getHexVal());
        // A second zero byte separates grid from the start position.
        sb.append("00");
        sb.append(to2ByteHex(start_x));
        sb.append(to2ByteHex(start_y));
        sb.append(to2ByteHex(offset_x));
        sb.append(to2ByteHex(offset_y));
        // Written last, in the same to2ByteHex form as the positions.
        sb.append(to2ByteHex(innerBitmapNumber));
        return sb;
    }

    public Dir getDir() {
        return dir;
    }

    public void setDir(Dir dir) {
        this.dir = dir;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Integer getStart_x() {
        return start_x;
    }

    public void setStart_x(Integer start_x) {
        this.start_x = start_x;
    }

    public Integer getStart_y() {
        return start_y;
    }

    public void setStart_y(Integer start_y) {
        this.start_y = start_y;
    }

    public Integer getOffset_x() {
        return offset_x;
    }

    public void setOffset_x(Integer offset_x) {
        this.offset_x = offset_x;
    }

    public Integer getOffset_y() {
        return offset_y;
    }

    public void setOffset_y(Integer offset_y) {
        this.offset_y = offset_y;
    }

    public Integer getInnerBitmapNumber() {
        return innerBitmapNumber;
    }

    public void setInnerBitmapNumber(Integer innerBitmapNumber) {
        this.innerBitmapNumber = innerBitmapNumber;
    }
}
