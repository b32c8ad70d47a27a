/*
 * Frame type 3: an 18-byte reply ending in CR LF, with nickname and state true.
 */
package com.dorvilin.meter.logistics;

/**
 * 协议 3
 */
public class Agree3 extends Agree {

    public Agree3() {
        super("协议3", 18, "德邦", true);
    }

    public Agree3(byte[] bytes) {
        super("协议3", 18, "德邦", true, bytes);
    }


    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[16] == 0x0d && bytes[17] == 0x0a);
    }


    @Override
    public StringBuffer assembler(String id) {
        // Appends the text ID, then the given id, then CR LF to the empty buffer from the base.
        return super.assembler(id).append("ID").append(id).append("\r\n");
    }

}
