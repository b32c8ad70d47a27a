/*
 * Frame type 11: a 14-byte reply starting with 0x77 0x6E and ending in CR LF, built with a
 * nickname and state true.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议11   顺丰
 */
public class Agree11 extends Agree {

    public Agree11() {
        super("协议11", 14, "顺丰", true);
    }

    public Agree11(byte[] bytes) {
        super("协议11", 14, "顺丰", true, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == (byte) 0x77 && bytes[1] == (byte) 0x6e && bytes[12] == (byte) 0x0d && bytes[13] == (byte) 0x0a);
    }
}
