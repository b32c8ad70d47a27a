/*
 * Frame type 10: a 13-byte reply with 0x20 at offset 8 and CR LF (0x0D 0x0A) closing it.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议10
 */
public class Agree10 extends Agree {

    public Agree10() {
        super("协议10", 13);
    }

    public Agree10(byte[] bytes) {
        super("协议10", 13, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[8] == (byte) 0x20 && bytes[11] == (byte) 0x0d && bytes[12] == (byte) 0x0a);
    }
}
