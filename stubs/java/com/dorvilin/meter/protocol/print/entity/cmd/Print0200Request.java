// Stand-in for a missing part of the com.dorvilin scale SDK: asks the printer to protect itself before an upgrade file is sent.
package com.dorvilin.meter.protocol.print.entity.cmd;

public class Print0200Request extends PrintCmdRequest<Print0200Response> {

    public Print0200Request() {
        super("0200");
    }
}
