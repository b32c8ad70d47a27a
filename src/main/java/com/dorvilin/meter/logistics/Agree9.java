/*
 * Frame type 9: any 15-byte reply, since only the base length check applies.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议 9
 */
public class Agree9 extends Agree {
    public Agree9() {
        super("协议9", 15);
    }

    public Agree9(byte[] bytes) {
        super("协议9", 15, bytes);
    }
}
