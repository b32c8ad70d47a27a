/*
 * Frame type 2: a 9-byte reply whose last byte, at offset 8, is CR (0x0D).
 */
package com.dorvilin.meter.logistics;

/**
 * 协议2
 */
public class Agree2  extends Agree {

    public Agree2() {
        super("协议2", 9);
    }

    public Agree2(byte[] bytes) {
        super("协议2", 9,bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && bytes[8] == 0x0d;
    }
}
