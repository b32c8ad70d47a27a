/*
 * Base for command-type print requests. It stores the command code and appends it after the parent
 * frame, so subclasses call super.assembler() first and then add their payload. It also provides
 * text and number encoders for payloads and a timeout handler.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.utils.ByteUtils;

public class PrintCmdRequest<T extends PrintCmdResponse> extends PrintRequest<T> {

    private String cmd; // 功能码
    public PrintCmdRequest() {
    }

    public PrintCmdRequest(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public PrintType printType() {
        return PrintType.CMD;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler().append(cmd);
    }

    @Override
    public void timeOut() {
        // On timeout the request is resent over a CMD link from PrintFactory.init. A
        // MeterException gives the callback, if any, a failure with code 101.
        try {
            PrintFactory.getInstance().sendCmd(PrintFactory.getInstance().init(this.printType()),this);
        } catch (MeterException e) {
            e.printStackTrace();
            IPrintBack printBack = this.getPrintBack();
            if (printBack != null) {
                printBack.responseBack(PrintBackResponse.fail("101", "超时异常:" + e.getMessage()));
            }
        }
        // Runs whether or not the resend threw.
        PrintFactory.getInstance().sendSuccess();
    }

    /**
     * Example: in an ASCII-compatible charset, " AB " is trimmed and becomes 414200.
     */
    public String assemblerText(String text) {
        return ByteUtils.toHexString(text.trim().getBytes(PrintFactory.getInstance().charset())).toUpperCase() + "00";
    }

    public String int2Byte(int value) {
        return ByteUtils.int2HexWithPush(value,4);
    }
}
