/*
 * Frame type 6: a 9-byte reply that starts with LF then CR (0x0A 0x0D).
 */
package com.dorvilin.meter.logistics;

/**
 * 协议6
 */
public class Agree6 extends Agree {

    public Agree6() {
        super("协议6", 9);
    }

    public Agree6(byte[] bytes) {
        super("协议6", 9, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x0a && bytes[1] == 0x0d);
    }
}
