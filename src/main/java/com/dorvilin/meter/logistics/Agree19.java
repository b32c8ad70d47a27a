/*
 * Frame type 19: a 19-byte text line with commas at offsets 2 and 5, ending in CR LF, with
 * nickname and state true.
 */
package com.dorvilin.meter.logistics;

/**
 * 特殊协议
 */
public class Agree19 extends Agree {


    public Agree19() {
        super("协议19", 19, "特殊", true);
    }

    public Agree19(byte[] bytes) {
        super("协议19", 19, "特殊", true, bytes);
    }

    @Override
    public boolean check(byte[] bytes) {
        return super.check(bytes) && (bytes[2] == ',' && bytes[5] == ',' && bytes[17] == '\r' && bytes[18] == '\n');
    }
}
