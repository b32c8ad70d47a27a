/*
 * Request made of the command code 0000 alone, with no payload.
 */
package com.dorvilin.meter.protocol.print.entity.cmd;

public class Print0000Request extends PrintCmdRequest<Print0000Response> {

    public Print0000Request() {
        super("0000");
    }

}
