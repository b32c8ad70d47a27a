/*
 * Frame type 20: a 13-byte reply with 0x02 first, 0x03 at offset 11 and a final 0x00 byte.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议20
 */
public class Agree20 extends Agree {


    public Agree20() {
        super("协议20", 13);
    }

    public Agree20(byte[] bytes) {
        super("协议20", 13, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[11] == 0x03 && bytes[12] == 0x00);
    }
}
