/*
 * Frame type 4: a 9-byte reply whose first byte is 0x3D.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议4
 */
public class Agree4 extends Agree {

    public Agree4() {
        super("协议4", 9);
    }

    public Agree4(byte[] bytes) {
        super("协议4", 9, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && bytes[0] == 0x3d;
    }
}
