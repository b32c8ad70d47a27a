/*
 * Frame type 16: a 12-byte reply whose first seven bytes must be 68 00 00 00 68 10 03 in hex; the
 * remaining five are not checked.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议16
 */
public class Agree16 extends Agree {

    public Agree16() {
        super("协议16", 12);
    }

    public Agree16(byte[] bytes) {
        super("协议16", 12, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == (byte) 0x68 && bytes[1] == (byte) 0x00 && bytes[2] == (byte) 0x00 && bytes[3] == (byte) 0x00 &&
                bytes[4] == (byte) 0x68 && bytes[5] == (byte) 0x10 && bytes[6] == (byte) 0x03);
    }
}
