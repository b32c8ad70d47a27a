/*
 * Frame type 5: a 12-byte reply framed by 0x02 at the start and 0x03 at the end.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议5
 */
public class Agree5 extends Agree {

    public Agree5() {
        super("协议5", 12);
    }

    public Agree5(byte[] bytes) {
        super("协议5", 12, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[11] == 0x03);
    }
}
