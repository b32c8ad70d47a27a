/*
 * Frame type 17: a 12-byte reply beginning with 0x02 and ending with CR LF at offsets 10 and 11.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议17
 */
public class Agree17 extends Agree {

    public Agree17() {
        super("协议17", 12);
    }

    public Agree17(byte[] bytes) {
        super("协议17", 12, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[10] == 0x0d && bytes[11] == 0x0a);
    }
}
