/*
 * Command-0300 request whose frame is only the base frame followed by the code.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

public class Print0300Request extends PrintCmdRequest<Print0300Response> {

    public Print0300Request() {
        super("0300");
    }

    @Override
    public StringBuffer assembler() {
        return super.assembler();
    }
}
