/*
 * Frame type 8: a 10-byte reply ending in CR LF at offsets 8 and 9.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议 8
 */
public class Agree8 extends Agree {
    public Agree8() {
        super("协议8", 10);
    }

    public Agree8(byte[] bytes) {
        super("协议8", 10, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[8] == 0x0d && bytes[9] == 0x0a);
    }
}
