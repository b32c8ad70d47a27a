/*
 * Frame type 12: an 8-byte reply whose first byte is 0x3D, created with a nickname and state true.
 */
package com.dorvilin.meter.logistics;

/**
 * 中通 协议12
 */
public class Agree12 extends Agree {
    public Agree12() {
        super("协议12", 8, "中通", true);
    }

    public Agree12(byte[] bytes) {
        super("协议12", 8, "中通", true, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && bytes[0] == 0x3d;
    }
}
