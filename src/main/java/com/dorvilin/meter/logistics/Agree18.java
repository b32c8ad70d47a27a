/*
 * Frame type 18: an 18-byte reply with 0x02 at offsets 0 and 3 and CR at offset 16.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议18
 */
public class Agree18 extends Agree {

    public Agree18() {
        super("协议18", 18);
    }

    public Agree18(byte[] bytes) {
        super("协议18", 18, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[3] == 0x02 && bytes[16] == 0x0d);
    }
}
