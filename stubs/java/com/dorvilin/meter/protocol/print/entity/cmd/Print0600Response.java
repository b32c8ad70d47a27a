// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to counting up a member card; one CardState byte.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.JKPBasicResponse;

public class Print0600Response extends PrintCmdResponse<JKPBasicResponse, PrintRequest> {
    private String state;

    @Override
    public void analysis() {
        super.analysis();
        this.state = parseLength(1);
    }

    public String getState() {
        return state;
    }
}
