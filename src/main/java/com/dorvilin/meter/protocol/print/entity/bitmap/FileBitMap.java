/*
 * Builds a stored bitmap: a header of number, width and height, a fixed filler string, then the
 * packed rows, all as one hex string. bulid also records the byte length and the number of
 * 4096-byte pages, and nextNumber and numbers give the numbers those pages use, starting at
 * number. setNumber should be called before bulid, since number is written into the header.
 */
package com.dorvilin.meter.protocol.print.entity.bitmap;

import com.dorvilin.meter.protocol.print.dither.DitherVal;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class FileBitMap extends BitMap<FileBitMap> {
    //文本编号
    private Integer number;
    //文本长度
    private Integer length;
    //文本内容
    private String content;
    //文本大小
    private Integer size;
    //文本顶部字符串 不能变
    private static final String TOP = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
    /**
     * Page size in bytes; size is length divided by this, rounded up, e.g. 5000 bytes gives 2
     * pages.
     */
    private static final int BITMAP_MAX_SIZE = 4096;


    /**
     * Leaves content, length and size unchanged when preterate produced no dot data.
     */
    @Override
    public FileBitMap bulid() {
        DitherVal ditherVal = super.getDitherVal();
        if (ditherVal != null && ditherVal.getData() != null && ditherVal.getData().length > 0) {
            //计算分页的数据
            int[] appends = append();
            StringBuffer ch = new StringBuffer();
            ch.append(ByteUtils.completeBytes(number, 4));
            ch.append(ByteUtils.completeBytes(ditherVal.getWidth(), 2));
            ch.append(ByteUtils.completeBytes(ditherVal.getHeight(), 2));
            ch.append(TOP);
            StringBuffer bitMapBuffer = copyOfRange(ditherVal, appends);
            ch.append(bitMapBuffer);
            length = ch.length() / 2;
            size = (length % BITMAP_MAX_SIZE) == 0 ? (length / BITMAP_MAX_SIZE) : (length / BITMAP_MAX_SIZE + 1);
            this.content = ch.toString();
        }
        return this;
    }

    //插入数据 为了分页
    public FileBitMap setNumber(int number) {
        this.number = number;
        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getSize() {
        return size;
    }

    /**
     * Number right after this bitmap's pages, e.g. number 3 with size 2 gives 5; falls back to 1
     * and 0 when unset.
     */
    public Integer nextNumber() {
        int p_number = number != null ? number : 1;
        int p_size = size != null ? size : 0;
        return p_number + p_size;
    }

    /**
     * Lists number up to nextNumber minus one; empty until both setNumber and bulid have set
     * values.
     */
    public Integer[] numbers() {
        List<Integer> numbers = new ArrayList<Integer>();
        if (number != null && size != null) {
            for (int i = number; i < nextNumber(); i++) {
                numbers.add(i);
            }
        }
        return numbers.toArray(new Integer[numbers.size()]);
    }

    public String getContent() {
        return content;
    }



}
