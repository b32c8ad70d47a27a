// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to the upgrade protection command; one result byte, 00 is success.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;

public class Print0200Response extends PrintCmdResponse<PrintBackResponse, PrintRequest> {
    private boolean result;

    @Override
    public void analysis() {
        super.analysis();
        this.result = "00".equals(parseLength(1));
    }

    public boolean isResult() {
        return result;
    }
}
