/*
 * Frame type 1: a 6-byte reply whose first byte is 0xFF.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议1
 */
public class Agree1 extends Agree {

    public Agree1() {
        super("协议1", 6);
    }

    public Agree1(byte[] bytes) {
        super("协议1", 6, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        // Length is tested first, so index 0 exists.
        return super.check(bytes) && (bytes[0] == (byte) 0xff);
    }
}
