/*
 * Holds the settings of one barcode drawing command and turns them into a hex string with complie.
 * Chained set_ methods and plain setters fill the same fields. The output begins with the
 * inherited type code, followed by direction, the summed StrPara value and grid. Then come a zero
 * byte, four position and size values from to2ByteHex, the barcode type, the content bytes and a
 * closing zero byte. A non-blank barCode string takes the place of the barcode enum's value in
 * that output.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.em.Barcode;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.em.Grid;
import com.dorvilin.meter.protocol.print.em.ParaType;
import com.dorvilin.meter.protocol.print.em.StrPara;
import com.dorvilin.meter.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 条码参数
 */
public class BarCodePara extends Para{

    /**
     * Direction, grid and barcode type have defaults, so complie works without setting them.
     */
    private Dir dir = Dir.ZERO;
    private Grid grid = Grid.Defaul_Grid;

    private Barcode barcode = Barcode.EAN13;
    /**
     * Null until set; complieStrPara then emits "00".
     */
    private List<StrPara> paras;
    /**
     * When not blank, complie writes this string instead of barcode.getVal().
     */
    private String barCode;
    private String content;
    /**
     * These four must be non-null before complie, since to2ByteHex unboxes them.
     */
    private Integer start_x;//起始打印位置（x 轴）
    private Integer start_y;//起始打印位置（y 轴）
    private Integer offset_x;//条码宽度
    private Integer offset_y;//条码高度

    public BarCodePara() {
        super(ParaType.Bar_Code);
    }

    /**
     * Delegates to the five-argument constructor, which sets the type and position, then replaces
     * the defaults; the varargs array is wrapped in a fixed-size list.
     */
    public BarCodePara(String content,Dir dir,Grid grid,Barcode barcode,Integer start_x, Integer start_y, Integer offset_x, Integer offset_y, StrPara ... paras) {
        this(content,start_x,start_y,offset_x,offset_y);
        this.dir = dir;
        this.paras = Arrays.asList(paras);
        this.grid = grid;
        this.barcode = barcode;
    }
    /**
     * Same as above but stores a raw barcode string as given, without the 16-character check of
     * set_BarCode.
     */
    public BarCodePara(String content,Dir dir,Grid grid,String barCode,Integer start_x, Integer start_y, Integer offset_x, Integer offset_y, StrPara ... paras) {
        this(content,start_x,start_y,offset_x,offset_y);
        this.dir = dir;
        this.paras = Arrays.asList(paras);
        this.grid = grid;
        this.barCode = barCode;
    }

    /**
     * Calls this() so the Bar_Code type is set before the fields.
     */
    public BarCodePara(String content,Integer start_x, Integer start_y, Integer offset_x, Integer offset_y) {
        this();
        this.content = content;
        this.start_x = start_x;
        this.start_y = start_y;
        this.offset_x = offset_x;
        this.offset_y = offset_y;
    }

    /**
     * 条码方向
     * @param dir
     * @return
     */
    public BarCodePara set_Dir(Dir dir) {
        this.dir = dir;
        return this;
    }

    /**
     * Appends to any existing list; null or empty input leaves it unchanged.
     */
    public BarCodePara addParas(StrPara ... paras) {
        if (paras != null && paras.length > 0){
            if (this.paras == null){
                this.paras = Arrays.asList(paras);
            }else {
                // 复制为可变列表后追加
                this.paras = new ArrayList<>(this.paras);
                // The list may come from Arrays.asList, which is fixed-size, so it is first copied
                // into an ArrayList; addAll on the fixed list would throw
                // UnsupportedOperationException.
                this.paras.addAll(Arrays.asList(paras));
            }
        }
        return this;
    }

    /**
     * Replaces the list, but null or empty input keeps the current one.
     */
    public BarCodePara set_Paras(StrPara... paras) {
        if (paras != null && paras.length > 0){
            this.paras = Arrays.asList(paras);
        }
        return this;
    }

    public BarCodePara set_Grid(Grid grid) {
        this.grid = grid;
        return this;
    }

    public BarCodePara set_Barcode(Barcode barcode) {
        this.barcode = barcode;
        return this;
    }

    public BarCodePara set_BarCode(String barCode) throws MeterException {
        // Only a non-blank string of exactly 16 characters is accepted; setBarCode stores any
        // value without this check.
        if (StringUtils.isBlank(barCode) || barCode.length() != 16){
            throw new MeterException(MeterStateEnum.无效条码类型);
        }
        this.barCode = barCode;
        return this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        StringBuffer sb = super.complie(charset);
        sb.append(dir.getHexVal());
        sb.append(super.complieStrPara(paras));
        sb.append(grid.getHexVal());
        // A fixed zero byte between the grid and the start position.
        sb.append("00");
        sb.append(to2ByteHex(start_x));
        sb.append(to2ByteHex(start_y));
        sb.append(to2ByteHex(offset_x));
        sb.append(to2ByteHex(offset_y));
        sb.append(StringUtils.isNotBlank(barCode) ? barCode : barcode.getVal());
        // Content is encoded in the given charset and written as hex; null content would throw
        // here, so it must be set first.
        sb.append(ByteUtils.toHexString(content.getBytes(charset)));
        // A trailing zero byte closes the content.
        sb.append("00");
        return sb;
    }

    /**
     * 条码起始位置（x 轴）
     * @param start_x
     * @return
     */
    public BarCodePara setStartX(Integer start_x) {
        this.start_x = start_x;
        return this;
    }

    /**
     * 条码起始位置（y 轴）
     * @param start_y
     * @return
     */
    public BarCodePara setStartY(Integer start_y) {
        this.start_y = start_y;
        return this;
    }

    /**
     * 绘制条码宽度
     * @param offset_x
     * @return
     */
    public BarCodePara setOffsetX(Integer offset_x) {
        this.offset_x = offset_x;
        return this;
    }

    /**
     * 绘制条码高度
     * @param offset_y
     * @return
     */
    public BarCodePara setOffsetY(Integer offset_y) {
        this.offset_y = offset_y;
        return this;
    }

    public BarCodePara set_Content(String content) {
        this.content = content;
        return this;
    }

    public Dir getDir() {
        return dir;
    }

    public void setDir(Dir dir) {
        this.dir = dir;
    }

    public List<StrPara> getParas() {
        return paras;
    }

    public void setParas(List<StrPara> paras) {
        this.paras = paras;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
