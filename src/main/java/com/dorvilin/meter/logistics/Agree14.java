/*
 * Frame type 14: an 8-byte reply starting with 0x3D, the same test as type 12.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议14
 */
public class Agree14 extends Agree {

    public Agree14() {
        super("协议14", 8);
    }

    public Agree14(byte[] bytes) {
        super("协议14", 8, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && bytes[0] == 0x3d;
    }

}
