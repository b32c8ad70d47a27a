/*
 * Packs dithered rows without any header and hands them out in row chunks for real-time printing.
 * bulid must run before getSubContent, since it sets content and the row byte count from append.
 * Each getSubContent call fills a RealBitmapPara with the next rows, and checkLine and schedule
 * report progress through the image.
 */
package com.dorvilin.meter.protocol.print.entity.bitmap;

import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.protocol.print.em.Dir;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.entity.para.RealBitmapPara;

import java.io.File;

public class RealBitMap extends BitMap<RealBitMap> {
    private String content;
    private int length;
    /**
     * nowline counts rows already handed out; lastLine is the row count of the latest chunk.
     */
    private int nowline = 0;
    private int lastLine = 0;

    @Override
    public RealBitMap rotate(Dir dir) {
        return super.rotate(dir);
    }

    @Override
    public RealBitMap rotate(Dir dir, File rotate) {
        return super.rotate(dir, rotate);
    }

    @Override
    public RealBitMap bulid() {
        DitherVal ditherVal = super.getDitherVal();
        if (ditherVal != null && ditherVal.getData() != null && ditherVal.getData().length > 0) {
            //计算分页的数据
            int[] appends = append();
            StringBuffer ch = copyOfRange(ditherVal, appends);
            this.content = ch.toString();
            this.length = ch.length() / 2;
        }
        return this;
    }


    public String getContent() {
        return content;
    }

    public int getLength() {
        return length;
    }

    /**
     * 判断是否已取完全部行
     *
     * @return boolean
     */
    public boolean checkLine() {
        // True once every row of the dot data has been handed out.
        return super.getDitherVal().getHeight() == nowline;
    }

    /**
     * 获取分页的数据
     *
     * @param para
     * @param subLength
     * @return void
     */
    public void getSubContent(RealBitmapPara para, int subLength) {
        // The Y start is shifted by the previous chunk's row count, which is zero on the first
        // call.
        para.setStartX(para.getStart_x()).setStartY(para.getStart_y() + lastLine);
        //行数等于可用字节长度除以每一行占的字节长度
        int height = subLength / super.getLineLength();
        if(nowline+height>super.getDitherVal().getHeight()){
            this.lastLine = super.getDitherVal().getHeight()-nowline;
        }else{
            this.lastLine = height;
        }
        // Offsets are in hex characters, two per byte: with 2 bytes per row, rows 0 to 50 span
        // characters 0 to 200.
        int begin = nowline * super.getLineLength() * 2;
        this.nowline = nowline + lastLine;
        int end = nowline * super.getLineLength() * 2;
        para
                .setSizeX(super.getDitherVal().getWidth())
                .setSizeY(lastLine)
                .setData(content.substring(begin, end));
    }

    public ScheduleState schedule(){
        return new ScheduleState(nowline,super.getDitherVal().getHeight());
    }

}
