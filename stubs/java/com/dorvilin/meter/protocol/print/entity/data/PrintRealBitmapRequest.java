// Stand-in for a missing part of the com.dorvilin scale SDK: sends a bitmap slice by slice, each as large as the printer's buffer allows.
package com.dorvilin.meter.protocol.print.entity.data;

import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.ScheduleState;
import com.dorvilin.meter.protocol.print.entity.para.RealBitmapPara;

public class PrintRealBitmapRequest extends PrintRequest<PrintRealBitmapResponse> {
    private RealBitmapPara para;
    private boolean print;
    private boolean paper;

    public PrintRealBitmapRequest() {
    }

    public PrintRealBitmapRequest(RealBitmapPara para, boolean print, boolean paper) {
        this.para = para;
        this.print = print;
        this.paper = paper;
    }

    @Override
    public PrintType printType() {
        return PrintType.PRINT_DATA;
    }

    /**
     * The frame body is the slice prepared by getSubContent(int), not a cut of the content.
     */
    @Override
    public String subContent() {
        return getSubContent();
    }

    /**
     * Prepares the next slice for a printer buffer of length bytes.
     */
    public void getSubContent(int length) {
        para.getBitMap().getSubContent(para, length - RealBitmapPara.HEAD_LENGTH);
        setSubContent(para.complie(PrintFactory.getInstance().charset()).toString());
    }

    /**
     * True once every line of the bitmap was sent.
     */
    public boolean checkSend() {
        return para.getBitMap().checkLine();
    }

    public ScheduleState schedule() {
        return para.getBitMap().schedule();
    }

    public RealBitmapPara getPara() {
        return para;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isPaper() {
        return paper;
    }

    public void setPaper(boolean paper) {
        this.paper = paper;
    }
}
