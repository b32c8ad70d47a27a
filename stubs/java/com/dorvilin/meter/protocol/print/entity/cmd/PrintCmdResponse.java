// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to a printer function command; its content starts with the command code.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

public class PrintCmdResponse<T extends PrintBackResponse, U extends PrintRequest> extends PrintResponse<T, U> {
    // 功能码, 如 0000
    private String cmd;

    @Override
    public void analysis() {
        this.cmd = parseLength(2).toUpperCase();
    }

    public String getCmd() {
        return cmd;
    }
}
