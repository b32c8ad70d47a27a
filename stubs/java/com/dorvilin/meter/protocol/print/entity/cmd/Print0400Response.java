// Stand-in for a missing part of the com.dorvilin scale SDK: the reply to reading a member card; a CardState byte, then on success the inner and outer id as text.
package com.dorvilin.meter.protocol.print.entity.cmd;

import com.dorvilin.meter.protocol.print.em.CardState;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.produce.entity.JKPInfoResponse;

public class Print0400Response extends PrintCmdResponse<JKPInfoResponse, PrintRequest> {
    private String state;
    private String innerId;
    private String outerId;

    @Override
    public void analysis() {
        super.analysis();
        this.state = parseLength(1);
        if (CardState.result(this.state)) {
            this.innerId = parseTextWithOutCharset();
            this.outerId = parseTextWithOutCharset();
        }
    }

    @Override
    public void responseBody(JKPInfoResponse response) {
        response.setState(state);
        response.setInnerId(innerId);
        response.setOuterId(outerId);
    }

    public String getState() {
        return state;
    }

    public String getInnerId() {
        return innerId;
    }

    public String getOuterId() {
        return outerId;
    }
}
