// Stand-in for a missing part of the com.dorvilin scale SDK: one slice of a bitmap printed as it is sent.
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;
import com.dorvilin.meter.protocol.print.entity.bitmap.RealBitMap;

import java.nio.charset.Charset;

/**
 * Compiles to: type, start x, start y, width in dots, height in lines (two bytes each,
 * little-endian), then the dot rows.
 */
public class RealBitmapPara extends Para {
    // Bytes the header adds in front of the dot rows
    public static final int HEAD_LENGTH = 9;

    private Integer start_x = 0;
    private Integer start_y = 0;
    private Integer sizeX = 0;
    private Integer sizeY = 0;
    private String data = "";
    private RealBitMap bitMap;

    public RealBitmapPara() {
        super(ParaType.Real_Bitmap);
    }

    public RealBitmapPara setStartX(Integer start_x) {
        this.start_x = start_x;
        return this;
    }

    public RealBitmapPara setStartY(Integer start_y) {
        this.start_y = start_y;
        return this;
    }

    public RealBitmapPara setSizeX(Integer sizeX) {
        this.sizeX = sizeX;
        return this;
    }

    public RealBitmapPara setSizeY(Integer sizeY) {
        this.sizeY = sizeY;
        return this;
    }

    public RealBitmapPara setData(String data) {
        this.data = data;
        return this;
    }

    public RealBitmapPara setBitMap(RealBitMap bitMap) {
        this.bitMap = bitMap;
        return this;
    }

    @Override
    public StringBuffer complie(Charset charset) {
        return super.complie(charset).append(to2ByteHex(start_x)).append(to2ByteHex(start_y))
                .append(to2ByteHex(sizeX)).append(to2ByteHex(sizeY)).append(data);
    }

    public Integer getStart_x() {
        return start_x;
    }

    public Integer getStart_y() {
        return start_y;
    }

    public Integer getSizeX() {
        return sizeX;
    }

    public Integer getSizeY() {
        return sizeY;
    }

    public String getData() {
        return data;
    }

    public RealBitMap getBitMap() {
        return bitMap;
    }
}
