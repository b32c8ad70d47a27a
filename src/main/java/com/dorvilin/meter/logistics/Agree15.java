/*
 * Frame type 15: a 12-byte reply whose first seven bytes must be exactly 00 00 00 75 16 10 75 in
 * hex.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议15
 */
public class Agree15 extends Agree {

    public Agree15() {
        super("协议15", 12);
    }

    public Agree15(byte[] bytes) {
        super("协议15", 12, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x00 && bytes[1] == 0x00 && bytes[2] == 0x00 && bytes[3] == 0x75 &&
                bytes[4] == 0x16 && bytes[5] == 0x10 && bytes[6] == 0x75);
    }
}
