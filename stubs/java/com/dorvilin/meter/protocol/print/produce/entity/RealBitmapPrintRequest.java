// Stand-in for a missing part of the com.dorvilin scale SDK: a bitmap to print at once, with where to put it and what follows.
package com.dorvilin.meter.protocol.print.produce.entity;

import com.dorvilin.meter.protocol.print.entity.bitmap.RealBitMap;
import com.dorvilin.meter.protocol.print.link.IPrintBack;

public class RealBitmapPrintRequest {
    private Integer start_x = 0;
    private Integer start_y = 0;
    private RealBitMap bitMap;
    // 发送完成后打印
    private boolean print;
    // 打印后走纸到切纸位
    private boolean paper;
    private IPrintBack printBack;

    public Integer getStart_x() {
        return start_x;
    }

    public RealBitmapPrintRequest setStartX(Integer start_x) {
        this.start_x = start_x;
        return this;
    }

    public Integer getStart_y() {
        return start_y;
    }

    public RealBitmapPrintRequest setStartY(Integer start_y) {
        this.start_y = start_y;
        return this;
    }

    public RealBitMap getBitMap() {
        return bitMap;
    }

    public RealBitmapPrintRequest setBitMap(RealBitMap bitMap) {
        this.bitMap = bitMap;
        return this;
    }

    public boolean isPrint() {
        return print;
    }

    public RealBitmapPrintRequest setPrint(boolean print) {
        this.print = print;
        return this;
    }

    public boolean isPaper() {
        return paper;
    }

    public RealBitmapPrintRequest setPaper(boolean paper) {
        this.paper = paper;
        return this;
    }

    public IPrintBack getPrintBack() {
        return printBack;
    }

    public RealBitmapPrintRequest setPrintBack(IPrintBack printBack) {
        this.printBack = printBack;
        return this;
    }
}
