/*
 * Frame type 13: a 24-byte reply with 0x02 at offset 0, 0x00 at 15 and 0x03 at 23.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议13
 */
public class Agree13 extends Agree {

    public Agree13() {
        super("协议13", 24);
    }

    public Agree13(byte[] bytes) {
        super("协议13", 24, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[15] == 0x00 && bytes[23] == 0x03);
    }
}
