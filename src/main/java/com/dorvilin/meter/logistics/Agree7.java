/*
 * Frame type 7: an 11-byte reply with 0x02 first and 0x20 at offset 8.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议7
 */
public class Agree7 extends Agree {

    public Agree7() {
        super("协议7", 11);
    }

    public Agree7(byte[] bytes) {
        super("协议7", 11, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[0] == 0x02 && bytes[8] == 0x20);
    }
}
