// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to reading a card page with a password group, laid out as the 0B00 reply.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.em.CardState;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.ReadPageByPwdGroupResponse;

public class Print0A00Response extends PrintCmdResponse<ReadPageByPwdGroupResponse, PrintRequest> {
    private String result;
    private String readContent;

    @Override
    public void responseBody(ReadPageByPwdGroupResponse response) {
        response.setState(result);
        response.setContent(readContent);
    }

    @Override
    public void analysis() {
        super.analysis();
        this.result = parseLength(1);
        if (CardState.result(this.result)) {
            this.readContent = parseLength(16);
        }
    }

    public String getResult() {
        return result;
    }

    public String getReadContent() {
        return readContent;
    }
}
