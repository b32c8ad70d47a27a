// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to opening the cash box; one result byte, 00 is success.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.OpenCashBoxResponse;

public class Print0300Response extends PrintCmdResponse<OpenCashBoxResponse, PrintRequest> {
    private boolean result;

    @Override
    public void analysis() {
        super.analysis();
        this.result = "00".equals(parseLength(1));
    }

    @Override
    public void responseBody(OpenCashBoxResponse response) {
        response.setResult(result);
    }

    public boolean isResult() {
        return result;
    }
}
