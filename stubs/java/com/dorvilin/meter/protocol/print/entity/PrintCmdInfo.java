// Stand-in for a missing part of the com.dorvilin scale SDK: a queued printer frame with the request it belongs to.
package com.dorvilin.meter.protocol.print.entity;

public class PrintCmdInfo {
    private String cmd;
    private PrintRequest request;

    public PrintCmdInfo() {
    }

    public PrintCmdInfo(String cmd, PrintRequest request) {
        this.cmd = cmd;
        this.request = request;
    }

    public String getCmd() {
        return cmd;
    }

    public PrintRequest getRequest() {
        return request;
    }
}
